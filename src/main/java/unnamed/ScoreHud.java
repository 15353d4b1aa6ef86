/*
 * Keeps the in-game HUD geometry and animation state as fields, derived in the constructor from
 * Layout.scale and font line heights. Callers set up a slide with computeSlideRange or
 * computeTimerLayout, then call updateAndDraw or drawTimer each frame with the elapsed time; each
 * call moves currentY or timerY toward its resting value and clamps it there. drawTitle, driven by
 * the same per-frame time, grows the score text through the range set by computeBarSizes and, once
 * active and past one time unit, places and pulses the rotated new-record image. scoreText is
 * shared, so drawTitle draws the value last given to updateAndDraw.
 */
package unnamed;

/**
 * Draws the score banner, best score, timer and the new-record title. Sizes are computed once from
 * Layout.scale in the constructor.
 */
public class ScoreHud {
	/**
	 * Shared scratch point returned by getTitlePosition; the next call overwrites it.
	 */
	static Vector2 tempPoint = new Vector2();
	/**
	 * Where drawTitle centers the new-record image; it is fixed on the first frame the image
	 * qualifies.
	 */
	static Vector2 titlePosition = new Vector2();
	float scrollOffset;
	/**
	 * startY is passed as the icon's x in updateAndDraw; endY is the resting y of the sliding
	 * banner and currentY its present y.
	 */
	float startY;
	float endY;
	float currentY;
	float slideSpeed;
	boolean titleShown;
	boolean pulseStarted;
	boolean pulseFlipped;
	float pulseSpeed;
	float elapsedTime;
	float shownTime;
	float titleOffset;
	/**
	 * The font scale drawTitle uses for the score, grown from barMinWidth to targetBarWidth.
	 */
	float barWidth;
	float barGrowthRate;
	float targetBarWidth;
	/**
	 * Size factor of the new-record image, changed by pulseDirection * pulseSpeed per time unit.
	 */
	float pulseScale;
	/**
	 * Slides down to timerStartY at timerSpeed, both set by computeTimerLayout.
	 */
	float timerY;
	float timerStartY;
	float timerSpeed;
	int seconds;
	int minutes;
	float padding;
	float spacing;
	float gap;
	float fontSize;
	float marginX;
	float marginY;
	float lineSpacing;
	TextBuffer titleText;
	TextBuffer scoreText;
	TextBuffer bestScoreText;
	TextBuffer timeText;
	TextBuffer singleDigit;
	TextBuffer twoDigit;
	TextBuffer twoDigitB;
	TextBuffer twoDigitC;
	final TextBuffer colon;
	final TextBuffer bestLabel;
	TextBuffer labelText;
	boolean active;
	float pulseDirection;
	float rotationAngle;
	float barMinWidth;
	/**
	 * Prebuilt texts and their widths ("00" to "59" for seconds, "0" to "8" for minutes), so
	 * drawTimer does no string work.
	 */
	TextBuffer[] secondTexts;
	TextBuffer[] minuteTexts;
	float[] secondWidths;
	float[] minuteWidths;
	float colonWidth;
	Canvas fillColor;
	Canvas projection;
	MovingSprite titleImage;
	TextLabel timerFont;
	TextLabel titleFont;
	/**
	 * Line height per unit of font scale, so titleFontScale * s is the line height at scale s;
	 * scoreFontScale works the same way for scoreFont.
	 */
	float titleFontScale;
	TextLabel scoreFont;
	float scoreFontScale;
	float timerBaseY;
	/**
	 * The score's line height at padding scale plus 10%; it also sets the side of the square icon.
	 */
	float bannerHeight;
	/**
	 * Used as the x of the score text and of getTitlePosition, not as a y.
	 */
	float panelY;
	float textY;
	float bestY;
	float bestLabelWidth;
	public FrameAnimation iconSprite;
	public ScreenEffect badgeSprite;
	/**
	 * Font scale for drawBest, 0.65 times Layout.scale.
	 */
	final float textScale;

	public ScoreHud() {
		this.lineSpacing = 1.0F;
		this.active = false;
		this.pulseDirection = 1.0F;
		this.rotationAngle = 35.0F;
		this.barMinWidth = 0.2F;
		this.secondTexts = new TextBuffer[60];
		this.minuteTexts = new TextBuffer[9];
		this.secondWidths = new float[60];
		this.minuteWidths = new float[9];
		this.colonWidth = 0.0F;
		this.titleText = new TextBuffer();
		this.scoreText = new TextBuffer();
		this.bestScoreText = new TextBuffer();
		this.timeText = new TextBuffer(2);
		this.singleDigit = new TextBuffer(1);
		this.twoDigit = new TextBuffer(2);
		this.twoDigitB = new TextBuffer(2);
		this.twoDigitC = new TextBuffer(2);
		this.colon = new TextBuffer(':');
		this.bestLabel = new TextBuffer("Best:");
		this.labelText = new TextBuffer();
		// Must run first, since it sets Layout.scale and GameConfig.hudMargin, which every
		// later size uses.
		this.computeSizes();
		this.fillColor = SwordGame.additiveBatch;
		this.projection = SwordGame.spriteBatch;
		this.titleImage = new MovingSprite(GameAssets.newRecordTexture);
		this.timerFont = GameAssets.digitsFontThick;
		// The scale must be set before buildDigitTables measures the digit widths with this font.
		this.timerFont.setScale(this.fontSize);
		this.timerFont.setColor(Color.WHITE);
		this.buildDigitTables();
		this.titleFont = GameAssets.digitsFont;
		this.titleFontScale = this.titleFont.getLineHeight() / this.titleFont.getScale();
		this.scoreFont = GameAssets.arialFont;
		this.scoreFontScale = this.scoreFont.getLineHeight() / this.scoreFont.getScale();
		this.timerBaseY = this.computeRowY(this.fontSize, this.marginY);
		this.bannerHeight = this.titleFontScale * this.padding * 1.1F;
		this.panelY = GameConfig.hudMargin + this.bannerHeight + this.gap;
		// Score baseline: half the banner below the top margin, raised by 0.85 of a line at
		// padding scale; updateAndDraw recomputes it while sliding.
		this.textY = Engine.graphics.getHeight() - GameConfig.hudMargin - this.bannerHeight / 2.0F + this.titleFontScale * this.padding * 0.85F;
		// The Best row sits 4 * Layout.scale below the banner's bottom.
		this.bestY = Engine.graphics.getHeight() - GameConfig.hudMargin - this.bannerHeight - Layout.scale * 2.0F;
		this.bestY -= Layout.scale * 2.0F;
		this.bestLabelWidth = TextLayout.measureWidth(this.bestLabel, GameAssets.arialFont);
		this.iconSprite = new FrameAnimation(GameAssets.buttonFrames);
		this.iconSprite.setLoops(true);
		// Square icon of side bannerHeight in the top-left corner, inside hudMargin.
		this.iconSprite.placeAt(GameConfig.hudMargin, Engine.graphics.getHeight() - GameConfig.hudMargin - this.bannerHeight, this.bannerHeight, this.bannerHeight);
		this.badgeSprite = new ScreenEffect(GameAssets.wordScoreTexture);
		// Needs titleImage, which is created above.
		this.computeTitleLayout();
		this.textScale = Layout.scale * 0.65F;
	}

	protected void computeSizes() {
		// All sizes scale with screen width against an 800-pixel reference: a width of 1600 gives
		// scale 2, padding 1.6, margins 16 and hudMargin 10.
		Layout.scale = Engine.graphics.getWidth() / 800.0F;
		this.padding = 0.8F * Layout.scale;
		this.spacing = 4.0F * Layout.scale;
		this.gap = Layout.scale * 8.0F;
		this.marginX = Layout.scale * 8.0F;
		this.marginY = Layout.scale * 8.0F;
		this.fontSize = 0.65F * Layout.scale;
		this.lineSpacing = 0.88F * Layout.scale;
		GameConfig.hudMargin = 5.0F * Layout.scale;
	}

	public float getLabelY() {
		// One line of scoreFont at lineSpacing scale below bestY.
		return this.bestY - this.scoreFontScale * this.lineSpacing;
	}

	public void applyWhite() {
		this.scoreFont.setColor(Color.WHITE);
		this.titleFont.setColor(Color.WHITE);
	}

	/**
	 * Clears the new-record state so drawTitle again waits one time unit before showing the image;
	 * activate must be called for the image to show.
	 */
	public void reset() {
		this.active = false;
		this.titleShown = false;
		this.pulseStarted = false;
		this.pulseFlipped = false;
		this.elapsedTime = 0.0F;
		this.shownTime = 0.0F;
	}

	public void activate() {
		this.active = true;
	}

	public void setValue(int score) {
		this.bestScoreText.setNumber(score);
	}

	public void setColor(Color color) {
		this.scoreFont.setColor(color);
	}

	public void setOffsetX(float offsetx) {
		this.scrollOffset = offsetx;
	}

	public void computeSlideRange() {
		// The banner rests with its top hudMargin below screenSize.y and starts above the screen
		// by one scoreFont line plus 9 * Layout.scale. The negative speed makes the drop take 0.3
		// time units: screenSize.y 480, scale 1, bannerHeight 40 and a 20-unit line give endY 435,
		// start 509 and speed about -246.7.
		this.startY = GameConfig.hudMargin;
		this.endY = SwordGame.screenSize.y - GameConfig.hudMargin - this.bannerHeight;
		this.currentY = SwordGame.screenSize.y;
		this.currentY += 4.0F * Layout.scale + this.scoreFontScale * this.lineSpacing;
		this.currentY += 5.0F * Layout.scale;
		this.slideSpeed = (this.endY - this.currentY) / 0.3F;
	}

	public Vector2 getTitlePosition() {
		// x is the banner's center measured from panelY, and y its center at the resting endY.
		tempPoint.set(this.panelY + this.bannerHeight / 2.0F, this.endY + this.bannerHeight / 2.0F);
		return tempPoint;
	}

	public void updateAndDraw(int value, float delta) {
		// Until computeSlideRange runs, currentY and endY are both 0, so nothing slides and the
		// constructor's textY and bestY stay in use. After that, each call moves currentY by
		// slideSpeed * delta and clamps it at endY.
		if (this.currentY > this.endY) {
			this.currentY += this.slideSpeed * delta;
			if (this.currentY <= this.endY) {
				this.currentY = this.endY;
			}

			this.iconSprite.placeAt(this.startY, this.currentY, this.bannerHeight, this.bannerHeight);
			this.textY = this.currentY + this.bannerHeight / 2.0F + this.titleFontScale * this.padding * 0.85F;
			// Keeps the same 4 * Layout.scale gap below the banner's bottom as the constructor.
			this.bestY = this.currentY - Layout.scale * 2.0F - Layout.scale * 2.0F;
		}

		this.iconSprite.updateAndDraw(this.projection, delta);
		this.titleFont.setColor(Color.SCORE);
		this.titleFont.setScale(this.padding);
		this.scoreText.setNumber(value);
		this.titleFont.draw(this.projection, this.scoreText, this.panelY, this.textY);
		this.scoreFont.setScale(this.lineSpacing);
		// Measured on every call because the label width depends on the scale just set.
		this.bestLabelWidth = TextLayout.measureWidth(this.bestLabel, this.scoreFont);
		this.scoreFont.draw(this.projection, this.bestLabel, GameConfig.hudMargin, this.bestY);
		// The best value starts 10 * Layout.scale after the label.
		float bestScoreX = GameConfig.hudMargin + this.bestLabelWidth + 10.0F * Layout.scale;
		this.scoreFont.draw(this.projection, this.bestScoreText, bestScoreX, this.bestY);
	}

	/**
	 * Draws scoreIndex centered on x, with its baseline 0.85 of a line at textScale above centerY;
	 * this overwrites titleText.
	 */
	public void drawBest(float x, float centerY, int scoreIndex) {
		this.titleFont.setColor(Color.RANK);
		this.titleText.setNumber(scoreIndex);
		this.titleFont.setScale(this.textScale);
		float centerX = x - TextLayout.measureWidth(this.titleText, this.titleFont) / 2;
		float rowY = this.computeCenterX(this.textScale, centerY);
		this.titleFont.draw(this.projection, this.titleText, centerX, rowY);
	}

	public void computeTitleLayout() {
		// titleOffset is how far the image's top corner reaches above its center when the image is
		// scaled by 1.1 * Layout.scale and rotated by rotationAngle: the half-diagonal times the
		// sine of the corner angle plus the rotation.
		float halfWidth = this.titleImage.getWidth() * 1.1F * Layout.scale / 2.0F;
		float halfHeight = this.titleImage.getHeight() * 1.1F * Layout.scale / 2.0F;
		float radius = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
		this.titleOffset = FloatMath2.sinDeg(FloatMath2.atan2Deg(halfHeight, halfWidth) + this.rotationAngle) * radius;
		this.pulseSpeed = 0.42857146F;
	}

	public void computeBarSizes() {
		// barWidth starts at a tenth of its target and grows by the difference per time unit, so
		// it reaches the target after one unit; scale 1 gives 0.11 rising to 1.1 at 0.99 per unit.
		this.targetBarWidth = 1.1F * Layout.scale;
		this.barMinWidth = this.targetBarWidth / 10.0F;
		this.barGrowthRate = (this.targetBarWidth - this.barMinWidth) / 1.0F;
		this.barWidth = this.barMinWidth;
	}

	public boolean isBarFull() {
		// The exact comparison holds because drawTitle clamps barWidth to targetBarWidth.
		return this.barWidth == this.targetBarWidth;
	}

	/**
	 * textsize is this frame's elapsed time, fontScale an upper y bound, offset the badge's left x
	 * and baseY the lower reference for centerY.
	 */
	public void drawTitle(float offset, float baseY, float fontScale, float textsize, String howmuch) {
		TextLabel font = this.titleFont;
		if (this.barWidth < this.targetBarWidth) {
			this.barWidth += this.barGrowthRate * textsize;
			if (this.barWidth >= this.targetBarWidth) {
				this.barWidth = this.targetBarWidth;
			}
		}

		font.setScale(this.barWidth);
		// centerY is the midpoint of fontScale and the point 1.4 lines above baseY, with that
		// point capped at fontScale.
		float centerY = (Math.min(font.getLineHeight() * 1.4F + baseY, fontScale) + fontScale) / 2.0F;
		float badgeHeight = font.getLineHeight() * 1.2F;
		// The badge is 1.2 lines tall with its aspect ratio kept, and its bottom is 1.2 lines
		// below centerY.
		float badgeWidth = this.badgeSprite.getWidth() * 1.0F * badgeHeight / this.badgeSprite.getHeight();
		float badgeY = centerY - font.getLineHeight() * 1.2F;
		Layout.placeSprite(this.badgeSprite, offset, badgeY, badgeWidth, badgeHeight);
		this.badgeSprite.setColor(Color.TINT);
		this.badgeSprite.draw(SwordGame.spriteBatch);
		// The score baseline is 1.35 lines at barWidth scale above the badge's bottom.
		float textX = this.computeTextX(this.barWidth, badgeY);
		float scoreX = badgeWidth + 30.0F * Layout.scale + offset;
		font.setColor(Color.VALUE);
		font.draw(SwordGame.spriteBatch, this.scoreText, scoreX, textX);
		// The caption is drawn 20 * Layout.scale right of the score at half its scale, and endX is
		// the caption's end plus the same gap.
		float bestX = TextLayout.measureWidth(this.scoreText, font) + 20.0F * Layout.scale + scoreX;
		this.titleText.clear();
		this.titleText.append(howmuch);
		float halfBar = this.barWidth / 2.0F;
		float halfX = this.computeTextX(halfBar, badgeY);
		font.setScale(halfBar);
		font.setColor(Color.CAPTION);
		font.draw(SwordGame.spriteBatch, this.titleText, bestX, halfX);
		float endX = TextLayout.measureWidth(this.titleText, font) + 20.0F * Layout.scale + bestX;
		// Nothing below runs during the first time unit or while the HUD is inactive.
		this.elapsedTime += textsize;
		if (this.elapsedTime > 1.0F && this.active) {
			this.shownTime += textsize;
			// On the first qualifying frame the position is fixed and the sound plays; the image
			// is drawn only from the next frame on.
			if (!this.titleShown) {
				this.titleShown = true;
				// y is the caption's baseline, lowered so the rotated image's top corner stays at
				// fontScale. x starts an eighth of the image width after endX but is pulled back
				// so half the scaled width ends at the screen's right edge.
				float targetY = this.titleOffset + halfX >= fontScale ? fontScale - this.titleOffset : halfX;
				float iconLeft = endX + this.titleImage.getWidth() / 8.0F;
				float targetX = this.titleImage.getWidth() * Layout.scale * 1.1F / 2.0F + iconLeft > Engine.graphics.getWidth() ? Engine.graphics.getWidth() - this.titleImage.getWidth() * Layout.scale * 1.1F / 2.0F : iconLeft;
				titlePosition.set(targetX, targetY);
				MusicController.playSound(GameAssets.newRecordSound);
			} else {
				// During the first 0.3 units of showing, the scale starts at 0.05 and moves at (2
				// - 0.05) / 0.3 = 6.5 per unit, turning at 1.1. After that it restarts once from
				// 1.0, shrinking at the slower speed, and bounces between 0.8 and 1.1.
				if (this.shownTime < 0.3F) {
					if (!this.pulseStarted) {
						this.pulseStarted = true;
						this.pulseScale = 0.05F;
						this.pulseDirection = 1.0F;
						this.pulseSpeed = (2.0F - this.pulseScale) / 0.3F;
					}
				} else if (!this.pulseFlipped) {
					this.pulseFlipped = true;
					this.pulseScale = 1.0F;
					this.pulseDirection = -1.0F;
					this.pulseSpeed = 0.42857146F;
				}

				this.pulseScale += this.pulseDirection * this.pulseSpeed * textsize;
				if (this.pulseScale > 1.1F) {
					this.pulseDirection = -1.0F;
					this.pulseScale = 1.1F;
				} else if (this.pulseScale < 0.8F && this.pulseDirection == -1.0F) {
					this.pulseScale = 0.8F;
					this.pulseDirection = 1.0F;
				}

				// The image is centered on titlePosition at pulseScale times its Layout.scale size
				// and rotated by rotationAngle.
				float pulseWidth = this.titleImage.getWidth() * Layout.scale * this.pulseScale;
				float pulseHeight = this.titleImage.getHeight() * Layout.scale * this.pulseScale;
				float pulseX = titlePosition.x - pulseWidth / 2.0F;
				float pulseY = titlePosition.y - pulseHeight / 2.0F;
				Layout.placeSprite(this.titleImage, pulseX, pulseY, pulseWidth, pulseHeight);
				this.titleImage.setRotation(this.rotationAngle);
				this.titleImage.draw(this.projection);
			}

		}
	}

	public void computeTimerLayout() {
		this.timerStartY = this.timerBaseY;
		// The timer starts one line at fontSize scale, plus marginY and 5 * Layout.scale, above
		// timerStartY, and its speed covers that distance in 0.3 units.
		this.timerY = this.timerStartY + this.titleFontScale * this.fontSize + this.marginY + 5.0F * Layout.scale;
		this.timerSpeed = (this.timerStartY - this.timerY) / 0.3F;
	}

	protected void buildDigitTables() {
		int len;
		for (len = 0; len < this.secondWidths.length; ++len) {
			this.secondTexts[len] = new TextBuffer(2);
			// Adding 48 turns a digit into its ASCII character, so entry 7 becomes "07".
			this.secondTexts[len].setCharAt(0, (char) (len / 10 + 48));
			this.secondTexts[len].setCharAt(1, (char) (len % 10 + 48));
			this.secondWidths[len] = TextLayout.measureWidth(this.secondTexts[len], this.timerFont);
		}

		for (len = 0; len < this.minuteWidths.length; ++len) {
			this.minuteTexts[len] = new TextBuffer(1);
			this.minuteTexts[len].setCharAt(0, (char) (len % 10 + 48));
			this.minuteWidths[len] = TextLayout.measureWidth(this.minuteTexts[len], this.timerFont);
		}

		this.colonWidth = TextLayout.measureWidth(this.colon, this.timerFont);
	}

	public void drawTimer(int timeMillis, float delta) {
		// Negative times show as 0:00. Minutes index the 9-entry minute table, so timeMillis must
		// stay below 540000; 75300 shows as 1:15.
		this.seconds = (timeMillis < 0 ? 0 : timeMillis) / 1000;
		this.minutes = this.seconds / 60;
		this.seconds %= 60;
		// Right-aligned: the seconds end marginX from the right edge, and the colon and minutes
		// are laid out leftwards.
		float secondsX = SwordGame.screenSize.x - this.secondWidths[this.seconds] - this.marginX;
		float colonX = secondsX - this.colonWidth - 0.0F;
		float minutesX = colonX - 0.0F - this.minuteWidths[this.minutes];
		if (this.timerY > this.timerStartY) {
			this.timerY += this.timerSpeed * delta;
			if (this.timerY <= this.timerStartY) {
				this.timerY = this.timerStartY;
			}
		}

		this.timerFont.draw(this.projection, this.secondTexts[this.seconds], secondsX, this.timerY);
		this.timerFont.draw(this.projection, this.colon, colonX, this.timerY);
		this.timerFont.draw(this.projection, this.minuteTexts[this.minutes], minutesX, this.timerY);
	}

	private float computeRowY(float size, float offset) {
		// The screen top plus 0.35 of a line at scale size, minus offset.
		return Engine.graphics.getHeight() + this.titleFontScale * size * 0.35F - offset;
	}

	private float computeCenterX(float size, float offset) {
		// Returns a y coordinate: offset plus 0.85 of a line at scale size.
		return this.titleFontScale * size / 2.0F + offset + this.titleFontScale * size * 0.35F;
	}

	private float computeTextX(float size, float offset) {
		// Returns a y coordinate: offset plus 1.35 lines at scale size.
		return this.titleFontScale * size / 2.0F + offset + this.titleFontScale * size / 2.0F + this.titleFontScale * size * 0.35F;
	}
}
