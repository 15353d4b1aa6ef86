/*
 * Builds four menu slots at construction: each has three layered sprites and one entity from
 * SwordGame.atlas, sized by initLayout and placed by show. onTick renders the spinning sprite
 * layers, the bobbing marker and the clouds, then draws the entities according to two flags:
 * exiting is set by a slice in touchDragged, and finished by the back key or a tap inside the
 * first cloud. A slice records selectedIndex and queues the sliced entity's children in
 * pendingSprites, and the level opens once that list empties. Finishing lets all four entities
 * animate out and then returns to the main state.
 */
package unnamed;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu screen with four spinning slots. Each slot is a stack of three rotating sprites plus a
 * sliceable entity from the shared atlas. Slicing a slot plays out its pieces and then opens the
 * level in that slot's mode. The back path drops all four entities and returns to the main state.
 */
public class ModeSelectScreen extends GameScreen {
   float bobY;
   /**
    * Slot and marker sizes and positions below are all filled by initLayout from the screen width;
    * no slot value depends on the screen height.
    */
   float sideWidth;
   float sideHeight;
   float buttonWidth;
   float buttonHeight;
   float pointWidth;
   float pointHeight;
   float lineWidth;
   float lineHeight;
   float bobWidth;
   float bobHeight;
   float bobX;
   float bobMinY;
   float bobMaxY;
   float bobSpeed;
   /**
    * bobDirection is +1 while the marker rises and -1 while it falls; drawBob flips it at each end
    * of the range.
    */
   float bobDirection;
   /**
    * Each array holds one slot's layers: index 0 is the base, 1 the top layer and 2 the glow;
    * entries past 2 stay null.
    */
   private ScreenEffect[] buttonSprites;
   private ScreenEffect[] pointSprites;
   private ScreenEffect[] lineSprites;
   private ScreenEffect[] sideSprites;
   private ScreenEffect bobSprite;
   /**
    * Raw list of GameEntity pieces from a sliced entity; touchDragged fills it, the exiting path
    * of onTick drains it, and show clears it.
    */
   private volatile List pendingSprites;
   /**
    * Slot origins; each entity is centred at its origin plus half its slot's width and height.
    */
   Vector2 buttonPos;
   Vector2 pointPos;
   Vector2 linePos;
   Vector2 sidePos;
   /**
    * Entities borrowed from SwordGame.atlas; releaseButtons hands them back and sets them to null,
    * and show takes new ones when it finds them null.
    */
   private GameEntity buttonEntity;
   private GameEntity pointEntity;
   private GameEntity lineEntity;
   private GameEntity sideEntity;
   /**
    * exiting selects the slice path and finished the leave-to-menu path; onTick tests exiting
    * first, and touchUp and keyDown act only while both are false.
    */
   private boolean exiting;
   private boolean finished;
   /**
    * Slot chosen by the last slice: 0 to 3 in left-to-right order, passed to startLevel.
    */
   int selectedIndex;
   float screenWidth;
   float screenHeight;
   float halfWidth;
   float halfHeight;

   public ModeSelectScreen() {
      // Only indices 0 to 2 are filled below, so getMaxMisses() must be at least 3.
      this.buttonSprites = new ScreenEffect[GameConfig.getMaxMisses()];
      this.pointSprites = new ScreenEffect[GameConfig.getMaxMisses()];
      this.lineSprites = new ScreenEffect[GameConfig.getMaxMisses()];
      this.sideSprites = new ScreenEffect[GameConfig.getMaxMisses()];
      this.pendingSprites = new ArrayList();
      this.buttonPos = new Vector2();
      this.pointPos = new Vector2();
      this.linePos = new Vector2();
      this.sidePos = new Vector2();
      this.exiting = false;
      this.finished = false;
      this.selectedIndex = 0;
      this.screenWidth = Engine.graphics.getWidth();
      this.screenHeight = Engine.graphics.getHeight();
      this.halfWidth = this.screenWidth / 2.0F;
      this.halfHeight = this.screenHeight / 2.0F;
      this.buttonSprites[0] = new ScreenEffect(GameAssets.buttonSetAA[0]);
      this.pointSprites[0] = new ScreenEffect(GameAssets.buttonSetAB[0]);
      this.lineSprites[0] = new ScreenEffect(GameAssets.buttonSetAC[0]);
      this.bobSprite = new ScreenEffect(GameAssets.newFeatureTexture);
      this.sideSprites[0] = new ScreenEffect(GameAssets.buttonSetAD[0]);
      // Layout must run after bobSprite exists, because the bob width is derived from that
      // texture's proportions.
      this.initLayout();
      // All three layers of a slot get the same rectangle, so they turn over one another in place.
      Layout.placeSprite(this.buttonSprites[0], this.buttonPos.x, this.buttonPos.y, this.buttonWidth, this.buttonHeight);
      Layout.placeSprite(this.pointSprites[0], this.pointPos.x, this.pointPos.y, this.pointWidth, this.pointHeight);
      Layout.placeSprite(this.lineSprites[0], this.linePos.x, this.linePos.y, this.lineWidth, this.lineHeight);
      Layout.placeSprite(this.sideSprites[0], this.sidePos.x, this.sidePos.y, this.sideWidth, this.sideHeight);
      // Layer 1 uses index 1 of the same set; onTick tints it to match the slot's entity and turns
      // it backward.
      this.buttonSprites[1] = new ScreenEffect(GameAssets.buttonSetAA[1]);
      this.pointSprites[1] = new ScreenEffect(GameAssets.buttonSetAB[1]);
      this.lineSprites[1] = new ScreenEffect(GameAssets.buttonSetAC[1]);
      this.sideSprites[1] = new ScreenEffect(GameAssets.buttonSetAD[1]);
      Layout.placeSprite(this.buttonSprites[1], this.buttonPos.x, this.buttonPos.y, this.buttonWidth, this.buttonHeight);
      Layout.placeSprite(this.pointSprites[1], this.pointPos.x, this.pointPos.y, this.pointWidth, this.pointHeight);
      Layout.placeSprite(this.lineSprites[1], this.linePos.x, this.linePos.y, this.lineWidth, this.lineHeight);
      Layout.placeSprite(this.sideSprites[1], this.sidePos.x, this.sidePos.y, this.sideWidth, this.sideHeight);
      // Layer 2 of every slot uses the same largeIcon texture; only the per-frame tint from the
      // slot's entity tells them apart.
      this.buttonSprites[2] = new ScreenEffect(GameAssets.largeIcon);
      this.pointSprites[2] = new ScreenEffect(GameAssets.largeIcon);
      this.lineSprites[2] = new ScreenEffect(GameAssets.largeIcon);
      this.sideSprites[2] = new ScreenEffect(GameAssets.largeIcon);
      Layout.placeSprite(this.buttonSprites[2], this.buttonPos.x, this.buttonPos.y, this.buttonWidth, this.buttonHeight);
      Layout.placeSprite(this.pointSprites[2], this.pointPos.x, this.pointPos.y, this.pointWidth, this.pointHeight);
      Layout.placeSprite(this.lineSprites[2], this.linePos.x, this.linePos.y, this.lineWidth, this.lineHeight);
      Layout.placeSprite(this.sideSprites[2], this.sidePos.x, this.sidePos.y, this.sideWidth, this.sideHeight);
      // The fields are still null here, so the atlas supplies all four now; the same null tests in
      // show then find them set and take nothing more.
      if (this.buttonEntity == null) {
         this.buttonEntity = SwordGame.atlas.takeNext();
      }

      if (this.pointEntity == null) {
         this.pointEntity = SwordGame.atlas.takeNext();
      }

      if (this.lineEntity == null) {
         this.lineEntity = SwordGame.atlas.takeBody(7);
      }

      if (this.sideEntity == null) {
         this.sideEntity = SwordGame.atlas.takeBody(6);
      }

      // show() places the entities and resets the flags, so the screen is usable right after
      // construction.
      this.show();
   }

   protected void initLayout() {
      // Slots are a fifth of the width with 2% gaps. At width 800 they start at x 16, 192, 368 and
      // 544, each 160 wide.
      float w = Engine.graphics.getWidth();
      this.buttonWidth = Engine.graphics.getWidth() / 5;
      // Height ratios are 0.94, 0.9, 0.95 and 0.94 of the shared width, so at width 800 the slots
      // are 150.4, 144, 152 and 150.4 tall.
      this.buttonHeight = 0.94F * this.buttonWidth;
      this.buttonPos.set(w * 0.02F, 20.0F);
      this.pointWidth = Engine.graphics.getWidth() / 5;
      this.pointHeight = 0.9F * this.pointWidth;
      // The point and side slots are raised to 80% of their own height, which staggers the row. At
      // width 800 the point slot sits at y 115.2.
      this.pointPos.set(this.buttonPos.x + w * 0.02F + this.pointWidth, this.pointHeight * 0.8F);
      this.lineWidth = Engine.graphics.getWidth() / 5;
      this.lineHeight = 0.95F * this.lineWidth;
      this.linePos.set(this.pointPos.x + w * 0.02F + this.lineWidth, 20.0F);
      this.bobHeight = this.lineHeight * 0.3F;
      // This keeps the texture's proportions unless the cap below applies. The cap narrows the
      // marker without changing its height.
      this.bobWidth = this.bobHeight * this.bobSprite.getWidth() / this.bobSprite.getHeight();
      // At width 800 the cap is 147.2; a texture four times wider than tall would give 182.4 here
      // and be cut to 147.2.
      if (this.bobWidth > this.lineWidth * 0.92F) {
         this.bobWidth = this.lineWidth * 0.92F;
      }

      // the bobbing marker sits just above the third button
      this.bobX = this.linePos.x + this.lineWidth / 2.0F - this.bobWidth / 2.0F;
      // At width 800 the range runs from y 174 (20 + 152 + 2) to 196.8.
      this.bobMinY = this.linePos.y + this.lineHeight + 2.0F;
      this.bobMaxY = this.bobMinY + this.bobHeight * 0.5F;
      // The marker covers its travel range in 0.85 seconds. With a line height of 152 it is 45.6
      // tall and bobs over 22.8 units.
      this.bobSpeed = (this.bobMaxY - this.bobMinY) / 0.85F;
      // Starting at the bottom with direction +1 makes the marker rise first, at about 26.8 units
      // per second for the numbers above.
      this.bobDirection = 1.0F;
      this.bobY = this.bobMinY;
      this.sideWidth = Engine.graphics.getWidth() / 5;
      this.sideHeight = 0.94F * this.sideWidth;
      // The side slot is raised the same way, to y 120.32 at width 800.
      this.sidePos.set(w * 0.02F + this.linePos.x + this.sideWidth, this.sideHeight * 0.8F);
   }

   /**
    * Called once per idle frame from onTick after the button and line top layers and before the
    * point and side ones, so the marker draws over the former and under the latter.
    */
   protected void drawBob(Canvas canvas, float delta) {
      // Overshoot is clamped to the end and the direction flips, so bobY always stays between
      // bobMinY and bobMaxY.
      this.bobY += this.bobDirection * this.bobSpeed * delta;
      if (this.bobY > this.bobMaxY) {
         this.bobY = this.bobMaxY;
         this.bobDirection = -1.0F;
      } else if (this.bobY < this.bobMinY) {
         this.bobY = this.bobMinY;
         this.bobDirection = 1.0F;
      }

      // The sprite is re-placed every frame because bobY changes while x and size stay fixed.
      Layout.placeSprite(this.bobSprite, this.bobX, this.bobY, this.bobWidth, this.bobHeight);
      this.bobSprite.draw(canvas);
   }

   @Override
   public void show() {
      // Runs on every entry, the constructor's call included; the ad is shown first because the
      // banner below is laid out with its height.
      GameScreen.game.showAd();
      GameScreen.game.alignAdRight();
      // The banner goes 5 units above the highest top among the button, point and line slots.
      float maxY = Math.max(this.buttonPos.y + this.buttonHeight, this.pointPos.y + this.pointHeight);
      maxY = Math.max(this.linePos.y + this.lineHeight, maxY);
      // At width 800 those tops are 170.4, 259.2 and 172, so the banner is placed at 264.2.
      ResultBanner.show(GameScreen.game.getAdHeight(), maxY + 5.0F, true);
      if (this.buttonEntity == null) {
         this.buttonEntity = SwordGame.atlas.takeNext();
      }

      // Each entity is centred in its slot and fitted with half the slot height, 75.2 for this
      // slot at width 800.
      Layout.placeButton(this.buttonEntity, this.buttonPos.x + this.buttonWidth / 2.0F, this.buttonPos.y + this.buttonHeight / 2.0F);
      this.buttonEntity.fitScale(this.buttonHeight * 0.5F);
      if (this.pointEntity == null) {
         this.pointEntity = SwordGame.atlas.takeNext();
      }

      Layout.placeButton(this.pointEntity, this.pointPos.x + this.pointWidth / 2.0F, this.pointPos.y + this.pointHeight / 2.0F);
      this.pointEntity.fitScale(this.pointHeight * 0.5F);
      if (this.lineEntity == null) {
         // If the atlas has no entity of the requested type, a plain one is used, so the slot is
         // never left null.
         this.lineEntity = SwordGame.atlas.takeBody(7);
         if (this.lineEntity == null) {
            this.lineEntity = SwordGame.atlas.takeNext();
         }
      }

      Layout.placeButton(this.lineEntity, this.linePos.x + this.lineWidth / 2.0F, this.linePos.y + this.lineHeight / 2.0F);
      this.lineEntity.fitScale(this.lineHeight * 0.5F);
      // Same fallback as the line slot, trying type 6 first.
      if (this.sideEntity == null) {
         this.sideEntity = SwordGame.atlas.takeBody(6);
         if (this.sideEntity == null) {
            this.sideEntity = SwordGame.atlas.takeNext();
         }
      }

      Layout.placeButton(this.sideEntity, this.sidePos.x + this.sideWidth / 2.0F, this.sidePos.y + this.sideHeight / 2.0F);
      this.sideEntity.fitScale(this.sideHeight * 0.5F);
      // Re-entry starts from the idle state with no leftover pieces.
      this.exiting = false;
      this.finished = false;
      this.pendingSprites.clear();
      shaderProgram.update();
   }

   @Override
   public void onTick(float delta) {
      // Banner, spinning layers, marker and clouds are drawn only while idle; once a slice or
      // finish starts, only the entities or pieces below are drawn.
      if (!this.exiting && !this.finished) {
         renderer.begin();
         ResultBanner.update(delta);
         // Each slot draws three layers in order. The base turns forward at the first rate. The
         // tinted glow turns forward at the second rate and is drawn faded. The top layer turns
         // backward at the second rate.
         ScreenEffect sprite = this.buttonSprites[0];
         float dt = delta * GameConfig.spinRates[0];
         sprite.rotate(dt);
         this.buttonSprites[0].draw(renderer);
         sprite = this.lineSprites[0];
         dt = delta * GameConfig.spinRates[0];
         sprite.rotate(dt);
         this.lineSprites[0].draw(renderer);
         sprite = this.pointSprites[0];
         dt = delta * GameConfig.spinRates[0];
         sprite.rotate(dt);
         this.pointSprites[0].draw(renderer);
         sprite = this.sideSprites[0];
         dt = delta * GameConfig.spinRates[0];
         sprite.rotate(dt);
         this.sideSprites[0].draw(renderer);
         sprite = this.buttonSprites[2];
         dt = delta * GameConfig.spinRates[1];
         sprite.rotate(dt);
         // The glow and top layer share a tint picked by the entity's type, so the slot colour
         // follows whichever entity the atlas handed out.
         this.buttonSprites[2].setColor(Palette.colors[FruitSpawner.slotTypes[this.buttonEntity.getType()]]);
         this.buttonSprites[1].setColor(Palette.colors[FruitSpawner.slotTypes[this.buttonEntity.getType()]]);
         // The glow is drawn faded with Palette.dimAlpha, while the top layer tinted with it is
         // drawn later with plain draw, over all four glows.
         this.buttonSprites[2].drawFaded(renderer, Palette.dimAlpha);
         sprite = this.lineSprites[2];
         dt = delta * GameConfig.spinRates[1];
         sprite.rotate(dt);
         this.lineSprites[2].setColor(Palette.colors[FruitSpawner.slotTypes[this.lineEntity.getType()]]);
         this.lineSprites[1].setColor(Palette.colors[FruitSpawner.slotTypes[this.lineEntity.getType()]]);
         this.lineSprites[2].drawFaded(renderer, Palette.dimAlpha);
         sprite = this.pointSprites[2];
         dt = delta * GameConfig.spinRates[1];
         sprite.rotate(dt);
         this.pointSprites[2].setColor(Palette.colors[FruitSpawner.slotTypes[this.pointEntity.getType()]]);
         this.pointSprites[1].setColor(Palette.colors[FruitSpawner.slotTypes[this.pointEntity.getType()]]);
         this.pointSprites[2].drawFaded(renderer, Palette.dimAlpha);
         sprite = this.sideSprites[2];
         dt = delta * GameConfig.spinRates[1];
         sprite.rotate(dt);
         this.sideSprites[2].setColor(Palette.colors[FruitSpawner.slotTypes[this.sideEntity.getType()]]);
         this.sideSprites[1].setColor(Palette.colors[FruitSpawner.slotTypes[this.sideEntity.getType()]]);
         this.sideSprites[2].drawFaded(renderer, Palette.dimAlpha);
         sprite = this.buttonSprites[1];
         dt = -delta * GameConfig.spinRates[1];
         sprite.rotate(dt);
         this.buttonSprites[1].draw(renderer);
         sprite = this.lineSprites[1];
         dt = -delta * GameConfig.spinRates[1];
         sprite.rotate(dt);
         this.lineSprites[1].draw(renderer);
         this.drawBob(renderer, delta);
         sprite = this.pointSprites[1];
         dt = -delta * GameConfig.spinRates[1];
         sprite.rotate(dt);
         this.pointSprites[1].draw(renderer);
         sprite = this.sideSprites[1];
         dt = -delta * GameConfig.spinRates[1];
         sprite.rotate(dt);
         this.sideSprites[1].draw(renderer);
         renderer.end();
         // The clouds go through the additive batch only after the sprite pass has ended, so one
         // batch is closed before the other begins.
         SwordGame.additiveBatch.begin();
         SceneSetup.clouds[0].draw(SwordGame.additiveBatch);
         SceneSetup.clouds[1].draw(SwordGame.additiveBatch);
         SwordGame.additiveBatch.end();
      }

      // The GL setup here and the cleanup after the entity pass are chosen by the same isGl20
      // test.
      if (!Engine.graphics.isGl20()) {
         glState.glTexEnvf(8960, 8704, 7681.0F);
         glState.glEnable(2884);
         glState.glCullFace(1029);
         shaderProgram.update();
         shaderProgram.apply(glState);
      } else {
         Engine.gl.glEnable(2929);
         SharedRenderer.instance.apply();
         RenderSetup.renderer.begin();
      }

      int s;
      // There are three states. Idle spins the entities, finished lets all four fall away, and
      // exiting plays out only the sliced pieces.
      if (!this.exiting) {
         if (!this.finished) {
            // drawTumbling takes no frame time, unlike drawWithYaw in the other two paths.
            this.buttonEntity.drawTumbling();
            this.pointEntity.drawTumbling();
            this.lineEntity.drawTumbling();
            this.sideEntity.drawTumbling();
         } else {
            // Each result is kept in its own variable so all four drawWithYaw calls run every
            // frame, even after one of them returns true.
            boolean bStill = this.buttonEntity.drawWithYaw(delta);
            boolean sStill = this.pointEntity.drawWithYaw(delta);
            boolean fStill = this.lineEntity.drawWithYaw(delta);
            boolean lStill = this.sideEntity.drawWithYaw(delta);
            // All four entities must report they are done before they are released and the screen
            // leaves.
            if (!bStill && !sStill && !fStill && !lStill) {
               // releaseButtons nulls the four fields, so the idle and finish paths need show to
               // run again before they draw.
               this.releaseButtons();
               GameScreen.game.showMainState();
            }
         }
      } else {
         // finished pieces are removed by swapping in the last element
         for(s = this.pendingSprites.size() - 1; s >= 0; --s) {
            GameEntity entity = (GameEntity)this.pendingSprites.get(s);
            // An entity already off screen is dropped without drawing; otherwise drawWithYaw draws
            // it and a false result drops it. Null entries are skipped.
            if (entity != null && (entity.isOffscreen() || !entity.drawWithYaw(delta))) {
               int last = this.pendingSprites.size() - 1;
               if (s != last) {
                  GameEntity lastFruit = (GameEntity)this.pendingSprites.get(last);
                  this.pendingSprites.set(s, lastFruit);
               }

               // Removing the last index avoids shifting the elements before it.
               this.pendingSprites.remove(last);
            }
         }

         // The level opens only once every piece has finished.
         if (this.pendingSprites.size() <= 0) {
            GameScreen.game.startLevel(this.selectedIndex);
         }
      }

      if (!Engine.graphics.isGl20()) {
         glState.glDisable(2884);
      } else {
         Engine.gl.glDisable(2884);
      }

   }

   /**
    * Hands all four entities back to the atlas; called after a slice and once the finish animation
    * ends.
    */
   protected void releaseButtons() {
      SwordGame.atlas.recycle(this.buttonEntity);
      SwordGame.atlas.recycle(this.pointEntity);
      SwordGame.atlas.recycle(this.lineEntity);
      SwordGame.atlas.recycle(this.sideEntity);
      // Released entities belong to the atlas again, so show takes new ones.
      this.buttonEntity = null;
      this.pointEntity = null;
      this.lineEntity = null;
      this.sideEntity = null;
   }

   @Override
   public boolean touchUp(int x, int y, int pointer, int button) {
      // Touch y arrives top-down and is flipped to bottom-up to match the cloud bounds. Both the
      // press and the release must fall inside the cloud, once, and not after a slice.
      y = Engine.graphics.getHeight() - y;
      // With a screen height of 480, a release at y 100 is tested as y 380.
      if (!this.finished && !this.exiting && SceneSetup.clouds[0].containsBothPoints(x, y, GameScreen.game.touchCoords.x, GameScreen.game.touchCoords.y)) {
         this.finishGame();
      }

      return false;
   }

   @Override
   public boolean touchDragged(int x, int y, int pointer) {
      // Ignored while the banner logo still animates or after a slot has already been sliced.
      if (!ResultBanner.logoSprite.isMoving() && !this.exiting) {
         GameEntity fruit = null;
         // Slots are tested in the order button, line, point, side, so where two overlap the
         // earlier one wins; selectedIndex still records the slot's left-to-right place.
         if (this.buttonEntity.containsScreenPoint(x, y)) {
            fruit = this.buttonEntity;
            this.selectedIndex = 0;
         } else if (this.lineEntity.containsScreenPoint(x, y)) {
            fruit = this.lineEntity;
            this.selectedIndex = 2;
         } else if (this.pointEntity.containsScreenPoint(x, y)) {
            fruit = this.pointEntity;
            this.selectedIndex = 1;
         } else if (this.sideEntity.containsScreenPoint(x, y)) {
            fruit = this.sideEntity;
            this.selectedIndex = 3;
         }

         if (fruit != null) {
            // The entity's transformed bounds feed both the effect here and the slash position
            // below.
            tempVector.set(fruit.getTransformedBounds());
            GameScreen.game.addEffectAt(tempVector, FruitSpawner.capTypes[fruit.getType()], pointer);
            // The pieces are arranged by this pointer's swipe angle before being queued.
            fruit.arrangeChildrenSpaced(GameScreen.game.computeSwipeAngle(pointer));
            // Children may be null. In that case nothing is queued, and the empty list opens the
            // level on the next tick.
            if (fruit.getChildren() != null) {
               this.pendingSprites.addAll(fruit.getChildren());
            }

            GameScreen.game.addSlashByType(fruit, tempVector.x, tempVector.y, pointer);
            // All four entities go back to the atlas at once; only the queued pieces keep
            // animating.
            this.releaseButtons();
            // exiting blocks any second slice and stops the sprite layers from the next tick on.
            this.exiting = true;
         }
      }

      return false;
   }

   protected void finishGame() {
      // Each entity gets its default vertical speed and is marked on screen so drawWithYaw animates
      // it out. Setting finished then switches onTick to that path.
      this.buttonEntity.startRising();
      this.buttonEntity.setOffscreen(false);
      this.pointEntity.startRising();
      this.pointEntity.setOffscreen(false);
      this.lineEntity.startRising();
      this.sideEntity.startRising();
      this.sideEntity.setOffscreen(false);
      this.lineEntity.setOffscreen(false);
      this.finished = true;
   }

   @Override
   public boolean keyDown(int keycode) {
      // Acts only once; finishGame is not repeated after the screen is finished or a slice.
      if (!this.finished && !this.exiting && keycode == KeyEvent.KEYCODE_BACK) {
         this.finishGame();
      }

      return false;
   }
}
