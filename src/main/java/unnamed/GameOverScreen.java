/*
 * Lays out ranking and replay buttons, each drawn as three spinning, tinted 2D sprite layers over
 * a tumbling 3D entity taken from the atlas. setMode must run before onTick, since it fetches the
 * entities and resets the flags that onTick reads. A slice in touchDragged fills children with the
 * sliced entity's pieces, and the back key starts a fall-away exit. When the pieces are gone or
 * the exit finishes, onTick hands off to replay, ranking or the main menu.
 */
package unnamed;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * End-of-game screen with two sliceable buttons and the score. Slicing one plays out its pieces
 * and then replays the level or opens the ranking screen.
 */
public class GameOverScreen extends GameScreen {
   float buttonWidth;
   float buttonHeight;
   float smallButtonWidth;
   float smallButtonHeight;
   float scoreY;
   private GameEntity rankingEntity;
   private GameEntity replayEntity;
   private ScreenEffect[] rankingSprites;
   private ScreenEffect[] replaySprites;
   private List children;
   Vector2 rankingPos;
   Vector2 replayPos;
   /**
    * While false, onTick draws nothing; it goes false only after all sliced pieces have left.
    */
   private boolean active;
   /**
    * Set by a slice; once set, no code path touches the button entities, which releaseButtons has
    * nulled.
    */
   private boolean childrenSpawned;
   private boolean exiting;
   int mode;
   /**
    * 0 for the replay entity, 1 for ranking; read when the last piece is gone.
    */
   private int pressedIndex;
   private SwordGame game;
   ScoreHud scoreHud;
   float screenWidth;
   float screenHeight;
   float halfWidth;
   float halfHeight;

   public GameOverScreen(SwordGame game) {
      // Slots 0 to 2 are filled below, so getMaxMisses must be at least 3.
      this.rankingSprites = new ScreenEffect[GameConfig.getMaxMisses()];
      this.replaySprites = new ScreenEffect[GameConfig.getMaxMisses()];
      this.children = new ArrayList();
      this.rankingPos = new Vector2();
      this.replayPos = new Vector2();
      this.active = true;
      this.childrenSpawned = false;
      this.exiting = false;
      this.mode = 0;
      this.pressedIndex = 0;
      this.game = game;
      this.scoreHud = SwordGame.scoreHud;
      this.screenWidth = Engine.graphics.getWidth();
      this.screenHeight = Engine.graphics.getHeight();
      this.halfWidth = this.screenWidth / 2.0F;
      this.halfHeight = this.screenHeight / 2.0F;
      // Must run before the sprites are placed, since it sets the positions and sizes they use.
      this.initLayout();
      // For each button, layers 0 and 1 come from its button set and layer 2 is the large icon,
      // all scaled to the same rectangle.
      this.rankingSprites[0] = new ScreenEffect(GameAssets.buttonSetAE[0]);
      Layout.placeSprite(this.rankingSprites[0], this.rankingPos.x, this.rankingPos.y, this.buttonWidth, this.buttonHeight);
      this.replaySprites[0] = new ScreenEffect(GameAssets.buttonSetAF[0]);
      Layout.placeSprite(this.replaySprites[0], this.replayPos.x, this.replayPos.y, this.smallButtonWidth, this.smallButtonHeight);
      this.rankingSprites[1] = new ScreenEffect(GameAssets.buttonSetAE[1]);
      Layout.placeSprite(this.rankingSprites[1], this.rankingPos.x, this.rankingPos.y, this.buttonWidth, this.buttonHeight);
      this.replaySprites[1] = new ScreenEffect(GameAssets.buttonSetAF[1]);
      Layout.placeSprite(this.replaySprites[1], this.replayPos.x, this.replayPos.y, this.smallButtonWidth, this.smallButtonHeight);
      this.rankingSprites[2] = new ScreenEffect(GameAssets.largeIcon);
      Layout.placeSprite(this.rankingSprites[2], this.rankingPos.x, this.rankingPos.y, this.buttonWidth, this.buttonHeight);
      this.replaySprites[2] = new ScreenEffect(GameAssets.largeIcon);
      Layout.placeSprite(this.replaySprites[2], this.replayPos.x, this.replayPos.y, this.smallButtonWidth, this.smallButtonHeight);
   }

   protected void initLayout() {
      // At width 800 the buttons are 200 wide. Ranking sits at (20, 30) and is 190 tall; replay sits at
      // (390, 50) and is 178 tall. That makes scoreY 228.
      this.buttonWidth = Engine.graphics.getWidth() / 4;
      this.buttonHeight = 0.95F * this.buttonWidth;
      this.rankingPos.set(20.0F, 30.0F);
      this.smallButtonWidth = Engine.graphics.getWidth() / 4;
      this.smallButtonHeight = 0.89F * this.smallButtonWidth;
      this.replayPos.set(Engine.graphics.getWidth() / 2 - 10, 50.0F);
      this.scoreY = Math.max(this.rankingPos.y + this.buttonHeight, this.replayPos.y + this.smallButtonHeight);
   }

   public void setMode(int mode) {
      this.game.showAd();
      ResultBanner.show(this.game.getAdHeight(), 0.0F, false);
      // Any mode outside 0 to 4 is ignored and the previous mode is kept.
      if (mode >= 0 && mode <= 4) {
         this.mode = mode;
      }

      // Entities are reused between calls and requested from the atlas only when missing or
      // released.
      if (this.rankingEntity == null) {
         this.rankingEntity = SwordGame.atlas.takeNext();
      }

      if (this.replayEntity == null) {
         this.replayEntity = SwordGame.atlas.takeNext();
      }

      // Centres each entity in its button rectangle, in normalized coordinates, and fits it to
      // half the button height.
      Layout.placeButton(this.rankingEntity, this.rankingPos.x + this.buttonWidth / 2.0F, this.rankingPos.y + this.buttonHeight / 2.0F);
      this.rankingEntity.fitScale(this.buttonHeight * 0.5F);
      Layout.placeButton(this.replayEntity, this.replayPos.x + this.smallButtonWidth / 2.0F, this.replayPos.y + this.smallButtonHeight / 2.0F);
      this.replayEntity.fitScale(this.smallButtonHeight * 0.5F);
      this.scoreHud.computeBarSizes();
      shaderProgram.update();
      // Clearing these returns the screen to its idle state, with the buttons tumbling and the
      // sprites shown.
      this.children.clear();
      this.exiting = false;
      this.childrenSpawned = false;
      this.active = true;
   }

   protected void drawScore(float delta) {
      float stageY = SwordGame.screenSize.y - this.game.getAdHeight();
      float panelWidth = ResultBanner.getPanelWidth();
      // The title starts 20 scaled units to the right of the banner panel.
      float boostX = 20.0F * Layout.scale + panelWidth;
      // Mode 0 shows only the score; other modes add the best, so score 12 and best 30 give
      // "12:30".
      String scoreText = this.mode == 0 ? String.valueOf(Score.getScore()) : String.valueOf(Score.getScore()) + ":" + String.valueOf(Score.getBest());
      this.scoreHud.drawTitle(boostX, this.scoreY, stageY, delta, scoreText);
   }

   @Override
   public void onTick(float delta) {
      if (this.active) {
         // The 2D layers show only while the buttons are idle; after a slice or during the exit,
         // only the 3D pass below runs.
         if (!this.childrenSpawned && !this.exiting) {
            SwordGame.spriteBatch.begin();
            ScreenEffect sprite = this.rankingSprites[0];
            // Layer 0 spins at spinRates[0], layer 2 at spinRates[1], and layer 1 at the same rate
            // in reverse.
            float dt = delta * GameConfig.spinRates[0];
            sprite.rotate(dt);
            this.rankingSprites[0].draw(SwordGame.spriteBatch);
            sprite = this.replaySprites[0];
            dt = delta * GameConfig.spinRates[0];
            sprite.rotate(dt);
            this.replaySprites[0].draw(SwordGame.spriteBatch);
            sprite = this.rankingSprites[2];
            dt = delta * GameConfig.spinRates[1];
            sprite.rotate(dt);
            // Layers 1 and 2 take the palette colour mapped from the entity's type through
            // slotTypes; layer 2 is drawn faded under layer 1.
            this.rankingSprites[2].setColor(Palette.colors[FruitSpawner.slotTypes[this.rankingEntity.getType()]]);
            this.rankingSprites[1].setColor(Palette.colors[FruitSpawner.slotTypes[this.rankingEntity.getType()]]);
            this.rankingSprites[2].drawFaded(SwordGame.spriteBatch, Palette.dimAlpha);
            sprite = this.replaySprites[2];
            dt = delta * GameConfig.spinRates[1];
            sprite.rotate(dt);
            this.replaySprites[2].setColor(Palette.colors[FruitSpawner.slotTypes[this.replayEntity.getType()]]);
            this.replaySprites[1].setColor(Palette.colors[FruitSpawner.slotTypes[this.replayEntity.getType()]]);
            this.replaySprites[2].drawFaded(SwordGame.spriteBatch, Palette.dimAlpha);
            sprite = this.rankingSprites[1];
            dt = -delta * GameConfig.spinRates[1];
            sprite.rotate(dt);
            this.rankingSprites[1].draw(SwordGame.spriteBatch);
            sprite = this.replaySprites[1];
            dt = -delta * GameConfig.spinRates[1];
            sprite.rotate(dt);
            this.replaySprites[1].draw(SwordGame.spriteBatch);
            // The score is drawn only on ticks where ResultBanner.update returns true.
            if (ResultBanner.update(delta)) {
               this.drawScore(delta);
            }

            SwordGame.spriteBatch.end();
            SwordGame.additiveBatch.begin();
            SceneSetup.clouds[0].draw(SwordGame.additiveBatch);
            SceneSetup.clouds[1].draw(SwordGame.additiveBatch);
            SwordGame.additiveBatch.end();
         }

         // GL10 gets the world camera applied to its fixed pipeline; GL20 applies the shared
         // renderer state and begins the renderer.
         if (!Engine.graphics.isGl20()) {
            Engine.gl10.glTexEnvf(8960, 8704, 7681.0F);
            Engine.gl10.glEnable(2884);
            Engine.gl10.glCullFace(1029);
            SwordGame.worldCamera.update();
            SwordGame.worldCamera.apply(Engine.gl10);
         } else {
            Engine.gl.glEnable(2929);
            SharedRenderer.instance.apply();
            RenderSetup.renderer.begin();
         }

         int s;
         if (!this.childrenSpawned) {
            if (!this.exiting) {
               this.rankingEntity.drawTumbling();
               this.replayEntity.drawTumbling();
            } else {
               // Each call returns false once that entity has finished; the screen leaves only
               // when both have, and it releases them to the atlas first.
               boolean bStill = this.rankingEntity.drawWithYaw(delta);
               boolean spriteStill = this.replayEntity.drawWithYaw(delta);
               if (!bStill && !spriteStill) {
                  this.releaseButtons();
                  this.exitToMenu();
               }
            }
         } else {
            // finished pieces are removed by swapping in the last element
            for(s = this.children.size() - 1; s >= 0; --s) {
               GameEntity entity = (GameEntity)this.children.get(s);
               // Walking backward means the element swapped in from the end was already checked
               // this tick. With three pieces and index 0 finished, the piece at 2 moves to 0 and
               // slot 2 is removed.
               if (entity != null && (entity.isOffscreen() || !entity.drawWithYaw(delta))) {
                  int last = this.children.size() - 1;
                  if (s != last) {
                     GameEntity lastSprite = (GameEntity)this.children.get(last);
                     this.children.set(s, lastSprite);
                  }

                  this.children.remove(last);
               }
            }

            // Setting active to false first stops later ticks from repeating the navigation.
            if (this.children.size() <= 0) {
               this.active = false;
               // pressedIndex 0 comes from the replay entity and replays the level; 1 comes from the
               // ranking entity and opens the ranking.
               if (this.pressedIndex == 0) {
                  this.game.startLevel(this.mode);
               } else if (this.pressedIndex == 1) {
                  this.game.showRanking(this.mode);
               }
            }
         }

         // Turned off after every pass, whichever branch ran.
         if (!Engine.graphics.isGl20()) {
            Engine.gl10.glDisable(2884);
         } else {
            Engine.gl.glDisable(2884);
         }

      }
   }

   protected void releaseButtons() {
      // touchDragged calls this after copying the pieces into children, so those pieces stay in
      // that list.
      SwordGame.atlas.recycle(this.replayEntity);
      SwordGame.atlas.recycle(this.rankingEntity);
      // Released entities belong to the atlas again, so setMode takes new ones.
      this.replayEntity = null;
      this.rankingEntity = null;
   }

   protected void exitToMenu() {
      this.game.showMainState();
   }

   @Override
   public boolean touchUp(int x, int y, int pointer, int button) {
      // Flips y to a bottom-left origin for the hit test.
      y = Engine.graphics.getHeight() - y;
      // Both this release point and the stored game.touchCoords must fall inside cloud 0, and only
      // after the score bar is full.
      if (this.scoreHud.isBarFull() && SceneSetup.clouds[0].containsBothPoints(x, y, this.game.touchCoords.x, this.game.touchCoords.y)) {
         this.exitToMenu();
      }

      return false;
   }

   @Override
   public boolean touchDragged(int x, int y, int pointer) {
      // Slicing is ignored until the score bar is full, and after the first slice.
      if (!this.scoreHud.isBarFull() || this.childrenSpawned) {
         return false;
      } else {
         GameEntity fruit = null;
         // Replay is tested first, so a point inside both buttons selects replay.
         if (this.replayEntity.containsScreenPoint(x, y)) {
            fruit = this.replayEntity;
            this.pressedIndex = 0;
         } else if (this.rankingEntity.containsScreenPoint(x, y)) {
            fruit = this.rankingEntity;
            this.pressedIndex = 1;
         }

         if (fruit != null) {
            // The effect and slash use the entity's transformed bounds; the pieces are spread
            // along this pointer's swipe angle before being taken into children.
            tempVector.set(fruit.getTransformedBounds());
            this.game.addEffectAt(tempVector, FruitSpawner.capTypes[fruit.getType()], pointer);
            fruit.arrangeChildrenSpaced(this.game.computeSwipeAngle(pointer));
            this.children.addAll(fruit.getChildren());
            this.game.addSlashByType(fruit, tempVector.x, tempVector.y, pointer);
            // Released after the pieces are collected; childrenSpawned then keeps every other
            // handler away from the nulled fields.
            this.releaseButtons();
            this.childrenSpawned = true;
         }

         // Each handler returns false, leaving the event unconsumed.
         return false;
      }
   }

   @Override
   public boolean keyDown(int keycode) {
      // Starts the fall-away exit once, and not after a slice released both entities. onTick then
      // calls exitToMenu when both entities have finished.
      if (this.scoreHud.isBarFull() && !this.exiting && !this.childrenSpawned && keycode == KeyEvent.KEYCODE_BACK) {
         // Both entities rise and are marked as on screen; onTick then draws them with yaw until
         // each reports done.
         this.rankingEntity.startRising();
         this.rankingEntity.setOffscreen(false);
         this.replayEntity.startRising();
         this.replayEntity.setOffscreen(false);
         this.exiting = true;
      }

      return false;
   }
}
