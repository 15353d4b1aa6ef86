/*
 * Runs the classic mode, where lost entities count as strikes and the round ends once strikes
 * reach GameConfig.getMaxMisses(). onEntityLost() adds a strike and spawns a pooled Bounds
 * indicator, update() advances those indicators and recycles finished ones, and drawOverlay()
 * slides a row of strike icons down from the top edge, drawing struck slots with a second
 * animation. reset() zeroes the strikes, restarts the slide and recycles leftover indicators.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class StrikeMode implements GameMode {
  /**
   * Slide-in state for the strike icons: targetY is where they stop, currentY is where they are
   * drawn now, and scrollSpeed is the movement per second (negative, downward); computeLayout()
   * sets all three.
   */
  float               targetY;

  float               currentY;

  float               scrollSpeed;

  int                 strikes = 0;

  List                sprites = new ArrayList();

  LevelScreen         game;

  Canvas              renderer;

  Animation           sceneA;

  Animation           sceneB;

  ScreenEffect        batch;

  float               itemWidth;

  float               itemHeight;

  /**
   * One position per strike icon, placed right to left from the screen's right edge; it must hold
   * at least getMaxMisses() entries, because drawOverlay() indexes it up to that count.
   */
  Vector2[]           slots;

  public StrikeMode(LevelScreen game) {
    this.game = game;

    // Falls back to a scale of screen width over 800 if none is set yet; for example, a
    // 480-pixel-wide screen gives 0.6.
    if (Layout.scale <= 0) {
      Layout.scale = Engine.graphics.getWidth() / 800f;
    }

    renderer = SwordGame.spriteBatch;
    sceneA = new Animation(GameAssets.smallIconY);
    sceneB = new Animation(GameAssets.smallIconZ);
    batch = new ScreenEffect(sceneA);

    float screenWidth = Engine.graphics.getWidth();
    float screenHeight = Engine.graphics.getHeight();
    itemWidth = GameAssets.smallIconY.getWidth() * Layout.scale;
    itemHeight = GameAssets.smallIconY.getHeight() * Layout.scale;
    float startY = screenHeight - itemHeight - 2 * Layout.scale;

    slots = new Vector2[3];
    for (int i = 0; i < slots.length; i++) {
      slots[i] = new Vector2();
    }

    // The rightmost slot sits 3*scale from the right edge, and each earlier slot is itemWidth +
    // 2*scale further left; at width 800, scale 1 and itemWidth 40, x is 757, 715 and 673.
    slots[2].set(screenWidth - itemWidth - 3 * Layout.scale, startY);

    for (int i = 1; i >= 0; i--) {
      slots[i].set(slots[i + 1].x - itemWidth - 2 * Layout.scale, startY);
    }
  }

  protected void computeLayout() {
    float hideLevel = SwordGame.screenSize.y;

    // The icons start at the top edge and reach their resting row in 0.3 s; with screen height
    // 480, itemHeight 40 and scale 1, targetY is 438 and scrollSpeed is -140 per second.
    currentY = hideLevel;
    targetY = SwordGame.screenSize.y - itemHeight - 2 * Layout.scale;

    float duration = 0.3f;
    scrollSpeed = (targetY - currentY) / duration;
  }

  @Override
  public void reset() {
    strikes = 0;
    computeLayout();
    clearSprites();
  }

  private void clearSprites() {
    // Walks from the end so each removal takes the last element, and returns each indicator to the
    // pool through Bounds.recycle().
    for (int i = sprites.size() - 1; i >= 0; i--) {
      Bounds indicator = (Bounds) sprites.get(i);

      if (i != sprites.size() - 1) {
        sprites.set(i, sprites.get(sprites.size() - 1));
      }

      Bounds.recycle(indicator);
      sprites.remove(sprites.size() - 1);
    }
  }

  @Override
  public boolean isFinished() {
    return strikes >= GameConfig.getMaxMisses();
  }

  @Override
  public void onEntityLost(GameEntity entity) {
    // Entities of type 16 never count as strikes.
    if (entity.getType() != 16) {
      strikes++;
      // A strike past the limit is clamped back and spawns no indicator or sound.
      if (strikes > GameConfig.getMaxMisses()) {
        strikes = GameConfig.getMaxMisses();
        return;
      }

      // The miss sound plays only below the limit, so the strike that ends the round makes no
      // sound here.
      if (strikes < GameConfig.getMaxMisses()) {
        MusicController.playSound(GameAssets.missSound);
      }

      Bounds failure = Bounds.obtain(3);
      failure.restart();

      float size = failure.sprite.getWidth() * Layout.scale;
      float spriteWidth = size;
      float spriteHeight = spriteWidth * failure.sprite.getHeight() / failure.sprite.getWidth();
      // Each strike places its indicator further right; at scale 1 with sprite width 60, strike 1
      // gives x = 50 + 75 = 125.
      float x = 50 * Layout.scale + strikes * (spriteWidth + 15 * Layout.scale);
      float y = Engine.graphics.getHeight() / 4;
      Layout.placeSprite(failure.sprite, x, y, spriteWidth, spriteHeight);
      sprites.add(failure);
    }
  }

  @Override
  public void update(float delta) {
    int i = sprites.size() - 1;
    SwordGame.spriteBatch.begin();
    // Because the loop runs backwards, the element swapped into slot i comes from a higher index
    // that was already updated this frame, so no indicator is skipped or advanced twice.
    for (; i >= 0; i--) {
      Bounds indicator = (Bounds) sprites.get(i);
      if (!indicator.update(SwordGame.spriteBatch, delta)) {
        if (i != sprites.size() - 1) {
          sprites.set(i, sprites.get(sprites.size() - 1));
        }

        Bounds.recycle(indicator);
        sprites.remove(sprites.size() - 1);
      }
    }

    SwordGame.spriteBatch.end();
  }

  @Override
  public void draw(Canvas canvas, float delta) {
    canvas.begin();
    game.gameOverText.advance(canvas, delta);
    canvas.end();
  }

  @Override
  public void drawOverlay(float delta) {
    // Moves the icons down until they pass targetY, then clamps them there; after that they stay
    // put.
    if (currentY > targetY) {
      currentY += scrollSpeed * delta;
      if (currentY <= targetY) {
        currentY = targetY;
      }
    }

    int i = 0;
    // The first strikes slots use sceneB and the remaining slots up to getMaxMisses() use sceneA,
    // with i carried over from the first loop to the second.
    batch.setRegion(sceneB);
    for (; i < strikes; i++) {
      Layout.placeSprite(batch, slots[i].x, currentY, itemWidth, itemHeight);
      batch.draw(renderer);
    }

    batch.setRegion(sceneA);
    for (; i < GameConfig.getMaxMisses(); i++) {
      Layout.placeSprite(batch, slots[i].x, currentY, itemWidth, itemHeight);
      batch.draw(renderer);
    }
  }

  @Override
  public void onTouchDragged(int x, int y, int pointer) {
  }

  @Override
  public void onKeyDown(int keyCode) {
  }
}
