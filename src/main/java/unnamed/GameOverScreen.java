package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * End-of-game screen with two sliceable buttons and the score. Slicing one plays out its pieces
 * and then opens the HUD or the options screen.
 */
public class GameOverScreen extends GameScreen {
   float buttonWidth;
   float buttonHeight;
   float smallButtonWidth;
   float smallButtonHeight;
   float scoreY;
   private GameEntity playEntity;
   private GameEntity menuEntity;
   private ScreenEffect[] playSprites;
   private ScreenEffect[] menuSprites;
   private List children;
   Vector2 playPos;
   Vector2 menuPos;
   private boolean active;
   private boolean childrenSpawned;
   private boolean exiting;
   int mode;
   private int pressedIndex;
   private SwordGame game;
   ScoreHud scoreHud;
   float screenWidth;
   float screenHeight;
   float halfWidth;
   float halfHeight;

   public GameOverScreen(SwordGame game) {
      // Only indices 0 to 2 are filled, so getMaxMisses() must be at least 3.
      this.playSprites = new ScreenEffect[GameConfig.getMaxMisses()];
      this.menuSprites = new ScreenEffect[GameConfig.getMaxMisses()];
      this.children = new ArrayList();
      this.playPos = new Vector2();
      this.menuPos = new Vector2();
      this.active = true;
      this.childrenSpawned = false;
      this.exiting = false;
      this.mode = 0;
      this.pressedIndex = 0;
      this.game = game;
      this.scoreHud = SwordGame.world;
      this.screenWidth = Engine.graphics.getWidth();
      this.screenHeight = Engine.graphics.getHeight();
      this.halfWidth = this.screenWidth / 2.0F;
      this.halfHeight = this.screenHeight / 2.0F;
      this.initLayout();
      this.playSprites[0] = new ScreenEffect(GameAssets.buttonSetAE[0]);
      Layout.placeSprite(this.playSprites[0], this.playPos.x, this.playPos.y, this.buttonWidth, this.buttonHeight);
      this.menuSprites[0] = new ScreenEffect(GameAssets.buttonSetAF[0]);
      Layout.placeSprite(this.menuSprites[0], this.menuPos.x, this.menuPos.y, this.smallButtonWidth, this.smallButtonHeight);
      this.playSprites[1] = new ScreenEffect(GameAssets.buttonSetAE[1]);
      Layout.placeSprite(this.playSprites[1], this.playPos.x, this.playPos.y, this.buttonWidth, this.buttonHeight);
      this.menuSprites[1] = new ScreenEffect(GameAssets.buttonSetAF[1]);
      Layout.placeSprite(this.menuSprites[1], this.menuPos.x, this.menuPos.y, this.smallButtonWidth, this.smallButtonHeight);
      this.playSprites[2] = new ScreenEffect(GameAssets.largeIcon);
      Layout.placeSprite(this.playSprites[2], this.playPos.x, this.playPos.y, this.buttonWidth, this.buttonHeight);
      this.menuSprites[2] = new ScreenEffect(GameAssets.largeIcon);
      Layout.placeSprite(this.menuSprites[2], this.menuPos.x, this.menuPos.y, this.smallButtonWidth, this.smallButtonHeight);
   }

   protected void initLayout() {
      // At width 800 the buttons are 200 wide. Play sits at (20, 30) and is 190 tall; menu sits at
      // (390, 50) and is 178 tall. That makes scoreY 228.
      this.buttonWidth = Engine.graphics.getWidth() / 4;
      this.buttonHeight = 0.95F * this.buttonWidth;
      this.playPos.set(20.0F, 30.0F);
      this.smallButtonWidth = Engine.graphics.getWidth() / 4;
      this.smallButtonHeight = 0.89F * this.smallButtonWidth;
      this.menuPos.set(Engine.graphics.getWidth() / 2 - 10, 50.0F);
      this.scoreY = Math.max(this.playPos.y + this.buttonHeight, this.menuPos.y + this.smallButtonHeight);
   }

   public void setMode(int mode) {
      this.game.showAd();
      ResultBanner.show(this.game.getAdHeight(), 0.0F, false);
      // An out-of-range mode keeps the previous mode.
      if (mode >= 0 && mode <= 4) {
         this.mode = mode;
      }

      // Entities are reused between calls and requested from the atlas only when missing or
      // released.
      if (this.playEntity == null) {
         this.playEntity = SwordGame.atlas.takeNext();
      }

      if (this.menuEntity == null) {
         this.menuEntity = SwordGame.atlas.takeNext();
      }

      Layout.placeButton(this.playEntity, this.playPos.x + this.buttonWidth / 2.0F, this.playPos.y + this.buttonHeight / 2.0F);
      this.playEntity.fitScale(this.buttonHeight * 0.5F);
      Layout.placeButton(this.menuEntity, this.menuPos.x + this.smallButtonWidth / 2.0F, this.menuPos.y + this.smallButtonHeight / 2.0F);
      this.menuEntity.fitScale(this.smallButtonHeight * 0.5F);
      this.scoreHud.computeBarSizes();
      shaderProgram.update();
      // Clears the pieces and flags so a reused screen starts idle.
      this.children.clear();
      this.exiting = false;
      this.childrenSpawned = false;
      this.active = true;
   }

   protected void drawScore(float delta) {
      float stageY = SwordGame.screenSize.y - this.game.getAdHeight();
      float panelWidth = ResultBanner.getPanelWidth();
      float boostX = 20.0F * Layout.scale + panelWidth;
      // Mode 0 shows the score alone; other modes show score and best, for example "12:30".
      String scoreText = this.mode == 0 ? String.valueOf(Score.getScore()) : String.valueOf(Score.getScore()) + ":" + String.valueOf(Score.getBest());
      this.scoreHud.drawTitle(boostX, this.scoreY, stageY, delta, scoreText);
   }

   @Override
   public void onTick(float delta) {
      // After the last piece finishes, active is cleared and later ticks draw nothing until
      // setMode runs again.
      if (this.active) {
         if (!this.childrenSpawned && !this.exiting) {
            SwordGame.spriteBatch.begin();
            ScreenEffect sprite = this.playSprites[0];
            float dt = delta * GameConfig.spinRates[0];
            sprite.rotate(dt);
            this.playSprites[0].draw(SwordGame.spriteBatch);
            sprite = this.menuSprites[0];
            dt = delta * GameConfig.spinRates[0];
            sprite.rotate(dt);
            this.menuSprites[0].draw(SwordGame.spriteBatch);
            sprite = this.playSprites[2];
            dt = delta * GameConfig.spinRates[1];
            sprite.rotate(dt);
            this.playSprites[2].setColor(Palette.colors[FruitSpawner.slotTypes[this.playEntity.getType()]]);
            this.playSprites[1].setColor(Palette.colors[FruitSpawner.slotTypes[this.playEntity.getType()]]);
            this.playSprites[2].drawFaded(SwordGame.spriteBatch, Palette.dimAlpha);
            sprite = this.menuSprites[2];
            dt = delta * GameConfig.spinRates[1];
            sprite.rotate(dt);
            this.menuSprites[2].setColor(Palette.colors[FruitSpawner.slotTypes[this.menuEntity.getType()]]);
            this.menuSprites[1].setColor(Palette.colors[FruitSpawner.slotTypes[this.menuEntity.getType()]]);
            this.menuSprites[2].drawFaded(SwordGame.spriteBatch, Palette.dimAlpha);
            sprite = this.playSprites[1];
            dt = -delta * GameConfig.spinRates[1];
            sprite.rotate(dt);
            this.playSprites[1].draw(SwordGame.spriteBatch);
            sprite = this.menuSprites[1];
            dt = -delta * GameConfig.spinRates[1];
            sprite.rotate(dt);
            this.menuSprites[1].draw(SwordGame.spriteBatch);
            if (ResultBanner.update(delta)) {
               this.drawScore(delta);
            }

            SwordGame.spriteBatch.end();
            SwordGame.additiveBatch.begin();
            SceneSetup.clouds[0].draw(SwordGame.additiveBatch);
            SceneSetup.clouds[1].draw(SwordGame.additiveBatch);
            SwordGame.additiveBatch.end();
         }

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
         // There are three states. Idle spins the buttons, exiting lets both fall away and then
         // goes to the main state, and a slice plays out its pieces.
         if (!this.childrenSpawned) {
            if (!this.exiting) {
               this.playEntity.drawTumbling();
               this.menuEntity.drawTumbling();
            } else {
               boolean bStill = this.playEntity.drawWithYaw(delta);
               boolean spriteStill = this.menuEntity.drawWithYaw(delta);
               if (!bStill && !spriteStill) {
                  this.releaseButtons();
                  this.exitToMenu();
               }
            }
         } else {
            // finished pieces are removed by swapping in the last element
            for(s = this.children.size() - 1; s >= 0; --s) {
               GameEntity entity = (GameEntity)this.children.get(s);
               if (entity != null && (entity.isOffscreen() || !entity.drawWithYaw(delta))) {
                  int last = this.children.size() - 1;
                  if (s != last) {
                     GameEntity lastSprite = (GameEntity)this.children.get(last);
                     this.children.set(s, lastSprite);
                  }

                  this.children.remove(last);
               }
            }

            if (this.children.size() <= 0) {
               this.active = false;
               // pressedIndex 0 comes from the menu entity and opens the HUD; 1 comes from the
               // play entity and opens options.
               if (this.pressedIndex == 0) {
                  this.game.startLevel(this.mode);
               } else if (this.pressedIndex == 1) {
                  this.game.showRanking(this.mode);
               }
            }
         }

         if (!Engine.graphics.isGl20()) {
            Engine.gl10.glDisable(2884);
         } else {
            Engine.gl.glDisable(2884);
         }

      }
   }

   protected void releaseButtons() {
      SwordGame.atlas.recycle(this.menuEntity);
      SwordGame.atlas.recycle(this.playEntity);
      // Released entities belong to the atlas again, so setMode takes new ones.
      this.menuEntity = null;
      this.playEntity = null;
   }

   protected void exitToMenu() {
      this.game.showMainState();
   }

   @Override
   public boolean touchUp(int x, int y, int pointer, int button) {
      y = Engine.graphics.getHeight() - y;
      // Requires a full bar, and both touch-down and touch-up must fall inside the first cloud. y
      // has already been flipped to bottom-up.
      if (this.scoreHud.isBarFull() && SceneSetup.clouds[0].containsBothPoints(x, y, this.game.touchCoords.x, this.game.touchCoords.y)) {
         this.exitToMenu();
      }

      return false;
   }

   @Override
   public boolean touchDragged(int x, int y, int pointer) {
      // No slicing until the bar is full, and only one slice per showing.
      if (!this.scoreHud.isBarFull() || this.childrenSpawned) {
         return false;
      } else {
         GameEntity fruit = null;
         if (this.menuEntity.containsScreenPoint(x, y)) {
            fruit = this.menuEntity;
            this.pressedIndex = 0;
         } else if (this.playEntity.containsScreenPoint(x, y)) {
            fruit = this.playEntity;
            this.pressedIndex = 1;
         }

         if (fruit != null) {
            tempVector.setFrom(fruit.getTransformedBounds());
            this.game.addEffectAt(tempVector, FruitSpawner.capTypes[fruit.getType()], pointer);
            fruit.arrangeChildrenSpaced(this.game.computeSwipeAngle(pointer));
            this.children.addAll(fruit.getChildren());
            this.game.addSlashByType(fruit, tempVector.x, tempVector.y, pointer);
            // Both entities return to the atlas; only the collected pieces keep animating.
            this.releaseButtons();
            this.childrenSpawned = true;
         }

         return false;
      }
   }

   @Override
   public boolean keyDown(int keycode) {
      // Starts the fall-away exit once, and not after a slice released both entities. onTick then
      // calls exitToMenu when both entities have finished.
      if (this.scoreHud.isBarFull() && !this.exiting && !this.childrenSpawned && keycode == 4) {
         this.playEntity.startRising();
         this.playEntity.setOffscreen(false);
         this.menuEntity.startRising();
         this.menuEntity.setOffscreen(false);
         this.exiting = true;
      }

      return false;
   }
}
