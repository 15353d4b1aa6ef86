/*
 * Shows the top ten scores of a mode as a cascade. A title slides in from the left, and when it
 * reaches the centre the first row starts; each later row starts once the one above arrives.
 * loadRanking resets the animation and must run whenever the mode changes; the constructor calls
 * it with mode 0. Touching cloud 0 goes to the main state, and the back key, once the list is
 * complete, returns to the results.
 */
package unnamed;

import android.view.KeyEvent;

public class RankingScreen extends GameScreen {
   float titleTargetX;
   float labelScale;
   float rowScale;
   float titleY;
   float titleX;
   private boolean exitRequested;
   boolean listStarted;
   float titleSpeed;
   TextBuffer[] rows;
   TextBuffer titleLabel;
   int titleWidth;
   /**
    * Per-row slide state, with ten slots matching rows; a slot is set up only when its row starts.
    */
   boolean[] rowArrived;
   float[] rowY;
   float[] rowX;
   float[] rowTargetX;
   float[] rowSpeed;
   Color[] rowColors;
   float rowSpacing;
   int mode;
   Canvas canvas;
   TextLabel font;
   float footerHeight;
   float fontHeight;
   float screenWidth;
   float screenHeight;
   float halfWidth;
   float halfHeight;
   ScoreTable scores;

   public RankingScreen() {
      this.rows = new TextBuffer[10];
      this.titleLabel = new TextBuffer("Ranking");
      this.titleWidth = 0;
      this.rowArrived = new boolean[10];
      this.rowY = new float[10];
      this.rowX = new float[10];
      this.rowTargetX = new float[10];
      this.rowSpeed = new float[10];
      this.rowColors = new Color[10];
      this.rowSpacing = 4.0F;
      this.mode = 0;
      this.canvas = SwordGame.spriteBatch;
      this.font = GameAssets.arialFont;
      // Measured at the current font scale here; initLabels measures again at label scale.
      this.titleWidth = TextLayout.measureWidth(this.titleLabel, this.font);
      this.footerHeight = 22.0F * Layout.scale;
      this.fontHeight = this.font.getLineHeight();
      this.screenWidth = Engine.graphics.getWidth();
      this.screenHeight = Engine.graphics.getHeight();
      this.halfWidth = this.screenWidth / 2.0F;
      this.halfHeight = this.screenHeight / 2.0F;

      int i;
      for(i = 0; i < this.rows.length; ++i) {
         this.rows[i] = new TextBuffer();
      }

      this.scores = ScoreTable.getInstance();
      // The top three ranks get their own colours, and ranks four to ten share one.
      this.rowColors[0] = Color.rankFirst;
      this.rowColors[1] = Color.rankSecond;
      this.rowColors[2] = Color.rankThird;

      for(i = 3; i < 10; ++i) {
         this.rowColors[i] = Color.rankOther;
      }

      this.loadRanking(0);
   }

   public void loadRanking(int mode) {
      GameScreen.game.alignAdRight();
      ResultBanner.show(GameScreen.game.getAdHeight(), 0.0F, false);
      // This replaces the footer height set in the constructor and also depends on the ad height.
      this.footerHeight = 20.0F * Layout.scale + GameScreen.game.getAdHeight();
      this.mode = mode;
      int[] vals = this.scores.getScores(this.mode);

      // getScores must supply at least ten values, one per row.
      for(int i = 0; i < this.rows.length; ++i) {
         this.rows[i].setNumber(vals[i]);
      }

      // Clearing these flags restarts the title slide and hides every row until its turn.
      this.exitRequested = false;
      this.initLabels();
      this.listStarted = false;

      for(int i = 0; i < this.rowArrived.length; ++i) {
         this.rowArrived[i] = false;
      }

   }

   protected void initAnimation() {
      this.rowScale = 1.0F * Layout.scale;
      this.font.setScale(this.rowScale);
      this.font.setColor(Color.rankFirst);
      // Row 0 starts just off the left edge and ends centred. Text 100 wide with halfScreen.x 400
      // starts at -100, ends at 350 and moves 450 / 0.2 = 2250 per unit of delta.
      this.rowX[0] = 0 - TextLayout.measureWidth(this.rows[0], this.font);
      this.rowTargetX[0] = SwordGame.halfScreen.x - TextLayout.measureWidth(this.rows[0], this.font) / 2;
      this.rowSpeed[0] = (this.rowTargetX[0] - this.rowX[0]) / 0.2F;
      // Places the row below the top by fontHeight at label scale, plus the footer and 12 more
      // units.
      this.rowY[0] = Engine.graphics.getHeight() - this.fontHeight * this.labelScale - this.footerHeight - 12.0F;
   }

   protected void initLabels() {
      this.font.setColor(Color.title);
      this.labelScale = 1.5F * Layout.scale;
      this.font.setScale(this.labelScale);
      this.titleWidth = TextLayout.measureWidth(this.titleLabel, this.font);
      this.titleTargetX = Engine.graphics.getWidth() / 2 - this.titleWidth / 2;
      this.titleX = 0 - this.titleWidth;
      this.titleSpeed = (this.titleTargetX - this.titleX) / 0.2F;
      // The title's y is the screen height less the footer, which includes the ad height.
      this.titleY = Engine.graphics.getHeight() - this.footerHeight;
   }

   protected void drawLabel(float delta) {
      this.font.setColor(Color.title);
      this.font.setScale(this.labelScale);
      if (this.titleX < this.titleTargetX) {
         this.titleX += this.titleSpeed * delta;
         // Only a step that passes the target clamps it and starts the list, so initAnimation runs
         // once per loadRanking.
         if (this.titleX > this.titleTargetX) {
            this.titleX = this.titleTargetX;
            this.listStarted = true;
            this.initAnimation();
         }
      }

      this.font.draw(this.canvas, this.titleLabel, this.titleX, this.titleY);
   }

   protected void drawRow(int index, float delta) {
      this.font.setColor(this.rowColors[index]);
      this.font.setScale(this.rowScale);
      if (this.rowX[index] < this.rowTargetX[index]) {
         this.rowX[index] += this.rowSpeed[index] * delta;
         // Unlike the title, reaching the target exactly also counts as arrival.
         if (this.rowX[index] >= this.rowTargetX[index]) {
            this.rowX[index] = this.rowTargetX[index];
            this.rowArrived[index] = true;
            // once a row has arrived, the next one starts sliding in below it
            if (index < this.rows.length - 1) {
               this.rowX[index + 1] = 0 - TextLayout.measureWidth(this.rows[index + 1], this.font);
               this.rowTargetX[index + 1] = SwordGame.halfScreen.x - TextLayout.measureWidth(this.rows[index + 1], this.font) / 2;
               this.rowSpeed[index + 1] = (this.rowTargetX[index + 1] - this.rowX[index + 1]) / 0.2F;
               // Measured after setScale(rowScale), so each row sits one scaled line plus the
               // scaled spacing below the previous row.
               this.rowY[index + 1] = this.rowY[index] - (this.font.getLineHeight() + this.rowSpacing * Layout.scale);
            }
         }
      }

      this.font.draw(this.canvas, this.rows[index], this.rowX[index], this.rowY[index]);
   }

   @Override
   public void onTick(float delta) {
      this.canvas.begin();
      if (ResultBanner.update(delta)) {
         this.drawLabel(delta);
         if (this.listStarted) {
            this.drawRow(0, delta);
         }

         // Row i draws only once row i - 1 has arrived, which also means its slide state has been
         // set.
         for(int i = 1; i < this.rows.length; ++i) {
            if (this.rowArrived[i - 1]) {
               this.drawRow(i, delta);
            }
         }
      }

      this.canvas.end();
   }

   @Override
   public boolean touchUp(int x, int y, int pointer, int button) {
      // y is flipped to a bottom-left origin before testing cloud 0.
      if (SceneSetup.clouds[0].containsPoint(x, Engine.graphics.getHeight() - y)) {
         GameScreen.game.showMainState();
      }

      return false;
   }

   @Override
   public boolean touchDragged(int x, int y, int pointer) {
      return false;
   }

   @Override
   public boolean keyDown(int keycode) {
      // Back works only after the last row has arrived, and only once per loadRanking.
      if (this.rowArrived[this.rows.length - 1] && !this.exitRequested && keycode == KeyEvent.KEYCODE_BACK) {
         GameScreen.game.showResults(this.mode);
         this.exitRequested = true;
      }

      return false;
   }
}
