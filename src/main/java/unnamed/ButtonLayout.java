/*
 * Sizes three settings buttons from the screen width, builds their sprites from the current music
 * and sound settings, and passes movement, scale and hover calls on to all three. createButtons
 * must run before the other methods, which dereference the static sprites. A tap counts only when
 * both its down and up points fall inside the same button, and it then toggles or sets the
 * matching setting.
 */
package unnamed;

public class ButtonLayout {

	// The 3 buttons and their sizes.
	public static MovingSprite leftButton, rightButton, centerButton;
	/**
	 * Defaults until computeSizes runs; a screen 800 wide gives the same width and spacings.
	 */
	public static float buttonWidth = 55, buttonHeight = 50;
	public static float spacingX = 10, spacingY = 20;

	protected static void computeSizes() {
		// For a screen 800 wide: 800 × 1.1 / 16 = 55, and the height is 0.97 × 55 = 53.35.
		buttonWidth = Engine.graphics.getWidth() * (1.1f / 16.0f);
		buttonHeight = 0.97f * buttonWidth;

		spacingX = Engine.graphics.getWidth() * 10.0f / 800.0f;
		spacingY = Engine.graphics.getWidth() * 20.0f / 800.0f;
	}

	public static void createButtons() {
		computeSizes();

		// Each sprite is chosen once, from the setting's value when this runs.
		if (Settings.soundEnabled) {
			rightButton = new MovingSprite(GameAssets.largeSpriteH, buttonWidth,
					buttonHeight);
		} else {
			rightButton = new MovingSprite(GameAssets.largeSpriteJ, buttonWidth,
					buttonHeight);
		}
		
		if (Settings.musicEnabled) // Button for the left.
		{
			leftButton = new MovingSprite(GameAssets.largeSpriteG, buttonWidth,
					buttonHeight);
		} else {
			leftButton = new MovingSprite(GameAssets.largeSpriteI, buttonWidth,
					buttonHeight);
		}

		centerButton = new MovingSprite(GameAssets.bigSpriteT, buttonWidth,
				buttonHeight);
	}

	public static void tweenButtons(float l_x, float l_y, float l_w, float l_h,
			float r_x, float r_y, float r_w, float r_h, float c_x, float c_y,
			float c_w, float c_h) {
		leftButton.moveToward(l_x, l_y, l_w, l_h, 0.2f);
		rightButton.moveToward(r_x, r_y, r_w, r_h, 0.2f);
		centerButton.moveToward(c_x, c_y, c_w, c_h, 0.2f);
	}

	public static void setScale(float scale)
	{
		rightButton.advance(scale);
		leftButton.advance(scale);
		centerButton.advance(scale);
	}
	
	public static void setCenter(float tx, float ty) {
		leftButton.hover(tx,ty);
		rightButton.hover(tx,ty);
		centerButton.hover(tx,ty);
	}

	public static void handleTouch(float downX, float downY, float upX,
			float upY) {
		
		// All scales go back to 1 before the hit test; left is checked first, so one tap changes
		// at most one setting.
		rightButton.setScale(1.0f);
		leftButton.setScale(1.0f);
		centerButton.setScale(1.0f);

		if (leftButton.containsPoint(downX, downY)
				&& leftButton.containsPoint(upX, upY)) {
			Settings.toggleMusic();
		} else if (rightButton.containsPoint(downX, downY)
				&& rightButton.containsPoint(upX, upY)) {
			Settings.toggleSound();
		} else if (centerButton.containsPoint(downX, downY)
				&& centerButton.containsPoint(upX, upY)) {
			Settings.toggleNightSkin();
		}
	}
	
	public static void handleTouchWithFlag(float downX, float downY, float upX,
			float upY,boolean music) {
		
		rightButton.setScale(1.0f);
		leftButton.setScale(1.0f);
		centerButton.setScale(1.0f);

		if (leftButton.containsPoint(downX, downY)
				&& leftButton.containsPoint(upX, upY)) {
			// Unlike handleTouch, the left button sets music to the given flag instead of toggling
			// it.
			Settings.setMusicEnabled(music);
		} else if (rightButton.containsPoint(downX, downY)
				&& rightButton.containsPoint(upX, upY)) {
			Settings.toggleSound();
		} else if (centerButton.containsPoint(downX, downY)
				&& centerButton.containsPoint(upX, upY)) {
			Settings.toggleNightSkin();
		}
	}
	
}
