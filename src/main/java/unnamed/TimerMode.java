/*
 * Runs a 60-second countdown mode: update() subtracts frame time from remainingMillis,
 * isFinished() is true once it reaches zero or below, and lost entities never end the round.
 */
package unnamed;

public class TimerMode implements GameMode {
  int   remainingMillis = 60000;

  /**
   * Elapsed time in seconds
   */
  float elapsedSeconds;

  private LevelScreen game;

  public TimerMode(LevelScreen game) {
    this.game = game;
  }

  @Override
  public void reset() {
    remainingMillis = 60000;
    elapsedSeconds = 0;
    game.scoreHud.reset();
  }

  @Override
  public boolean isFinished() {
    return remainingMillis <= 0;
  }

  @Override
  public void onEntityLost(GameEntity entity) {
  }

  @Override
  public void update(float delta) {
    elapsedSeconds += delta;
    // The int -= float assignment truncates the result, so 60000 minus a 16.6 ms frame leaves
    // 59983.
    remainingMillis -= delta * 1000f;
  }

  @Override
  public void draw(Canvas canvas, float delta) {
    canvas.begin();
    game.timeUpText.advance(canvas, delta);
    canvas.end();
  }

  @Override
  public void drawOverlay(float delta) {
    game.scoreHud.drawTimer(remainingMillis, delta);
  }

  @Override
  public void onTouchDragged(int x, int y, int pointer) {
  }

  @Override
  public void onKeyDown(int keyCode) {
  }
}
