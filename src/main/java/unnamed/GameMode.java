package unnamed;

public interface GameMode {

  /**
   * Read once when the interface initializes; later changes to SwordGame.spriteBatch are not seen
   * here.
   */
  public static Canvas sharedRenderer = SwordGame.spriteBatch;

  /**
   * Resets any internal state the game mode may have to start a new game
   */
  public void reset();

  public boolean isFinished();

  public void onEntityLost(GameEntity entity);

  public void update(float delta);

  public void onKeyDown(int keyCode);

  public void onTouchDragged(int x, int y, int pointer);

  public void draw(Canvas canvas, float delta);

  public void drawOverlay(float delta);
}
