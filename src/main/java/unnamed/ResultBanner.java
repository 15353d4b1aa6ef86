/*
 * Lays out and animates a banner panel and an optional logo using only static state, so all
 * callers share one panel. loadSprites must run first to create the sprites. layoutPanel sizes a
 * wide centered panel and stores bannerCenter for drawPanel, which redraws it scaled around that
 * center. show instead sizes a narrower panel in the top-left corner, starts it sliding in from
 * screenSize.y and may place the logo, and update advances these slides each frame.
 */
package unnamed;

public class ResultBanner {
	/**
	 * The panel sizes come from whichever of layoutPanel or show ran last; the logo sizes are set
	 * only by show.
	 */
	static float panelWidth, logoWidth, logoHeight;
	public static MovingSprite logoSprite;
	private static ScreenEffect panelBackground;
	private static MovingSprite panelSprite;
	public static float panelHeight = 0;
	public static Vector2 panelPosition = new Vector2();
	static Vector2 bannerCenter = new Vector2();
	static Vector2 logoPosition = new Vector2();
	static boolean showLogo = false;

	public static void loadSprites() {
		ResultBanner.panelBackground = new ScreenEffect(GameAssets.atlasBannerR);
		ResultBanner.panelSprite = new MovingSprite(GameAssets.atlasBannerR);
		logoSprite = new MovingSprite(GameAssets.modeSelectTexture);
	}

	public static void layoutPanel(float panelSpacing) {
		// Screens wider than 600 pixels use atlasBannerR, others atlasBannerS.
		if (Engine.graphics.getWidth() > 600) {
			ResultBanner.panelBackground.setRegion(GameAssets.atlasBannerR);
		} else {
			panelBackground.setRegion(GameAssets.atlasBannerS);
		}
		// The width is 52% of the screen, and the height keeps the background's height-to-width
		// ratio: an 800-pixel screen gives width 416, and a 200x50 region then gives height 104.
		ResultBanner.panelWidth = Engine.graphics.getWidth() * 0.52f;
		ResultBanner.panelHeight = ResultBanner.panelWidth * ResultBanner.panelBackground.getHeight() / ResultBanner.panelBackground.getWidth();
		// Centered horizontally, with the panel's top edge panelSpacing + 5 below the screen
		// height.
		ResultBanner.panelPosition.set(Engine.graphics.getWidth() / 2 - ResultBanner.panelWidth / 2, Engine.graphics.getHeight() - panelSpacing - ResultBanner.panelHeight - 5);
		ResultBanner.bannerCenter.set(Engine.graphics.getWidth() / 2, Engine.graphics.getHeight() - panelSpacing - 5 - ResultBanner.panelHeight / 2);
		// Clears showLogo so update stops advancing the logo until show enables it again.
		showLogo = false;
	}

	public static float getPanelWidth() {
		// Returns the x of the panel's right edge, not its width.
		return ResultBanner.panelPosition.x + ResultBanner.panelWidth;
	}

	public static void show(float bestScoreY, float hudHeight, boolean flag) {
		showLogo = flag;
		// Unlike layoutPanel, wide screens use atlasBannerS and others atlasBannerAlias, on both
		// the background and the sliding sprite.
		if (Engine.graphics.getWidth() > 600) {
			ResultBanner.panelBackground.setRegion(GameAssets.atlasBannerS);
			ResultBanner.panelSprite.setRegion(GameAssets.atlasBannerS);
		} else {
			ResultBanner.panelBackground.setRegion(GameAssets.atlasBannerAlias);
			ResultBanner.panelSprite.setRegion(GameAssets.atlasBannerAlias);
		}
		// 27% of the screen width, placed at x 0 with its top edge on the top of the screen.
		ResultBanner.panelWidth = Engine.graphics.getWidth() * 0.27f;
		ResultBanner.panelHeight = ResultBanner.panelWidth * ResultBanner.panelBackground.getHeight() / ResultBanner.panelBackground.getWidth();
		ResultBanner.panelPosition.set(0, Engine.graphics.getHeight() - ResultBanner.panelHeight);

		Layout.placeSprite(ResultBanner.panelBackground, ResultBanner.panelPosition.x, ResultBanner.panelPosition.y, ResultBanner.panelWidth, ResultBanner.panelHeight);

		ResultBanner.panelSprite.resize(ResultBanner.panelWidth, ResultBanner.panelHeight);
		// The sprite is sized to match, then moved from y = SwordGame.screenSize.y to
		// panelPosition, with 0.3 passed as the last argument.
		ResultBanner.panelSprite.moveToward(ResultBanner.panelPosition.x, SwordGame.screenSize.y, ResultBanner.panelPosition.x, ResultBanner.panelPosition.y, 0.3f);

		if (flag) {
			// The logo is screenSize.x / 1.8 wide with its aspect ratio kept, and sits at least 5
			// * Layout.scale right of the panel, otherwise centered.
			ResultBanner.logoWidth = SwordGame.screenSize.x / 1.8f;
			ResultBanner.logoHeight = ResultBanner.logoSprite.getHeight() * ResultBanner.logoWidth / ResultBanner.logoSprite.getWidth();
			ResultBanner.logoPosition.x = Math.max(ResultBanner.panelPosition.x + ResultBanner.panelWidth + 5 * Layout.scale, Engine.graphics.getWidth() / 2 - ResultBanner.logoWidth / 2);
			// With bestScoreY below 10, the logo is centered vertically in the area above
			// hudHeight: height 480, hudHeight 80 and logo height 100 give y 230. Otherwise, or
			// when that pushes its top past the screen, its top edge goes bestScoreY + 10 *
			// Layout.scale below the screen height.
			if (bestScoreY < 10) {
				ResultBanner.logoPosition.y = (Engine.graphics.getHeight() - hudHeight) / 2 + hudHeight - ResultBanner.logoHeight / 2;
				// keep the logo below the top of the screen
				if (ResultBanner.logoPosition.y + ResultBanner.logoHeight > Engine.graphics.getHeight()) {
					ResultBanner.logoPosition.y = Engine.graphics.getHeight() - bestScoreY - ResultBanner.logoHeight - 10 * Layout.scale;
				}
			} else {
				ResultBanner.logoPosition.y = Engine.graphics.getHeight() - bestScoreY - ResultBanner.logoHeight - 10 * Layout.scale;
			}
			logoSprite.resize(ResultBanner.logoWidth, ResultBanner.logoHeight);
			// Slides in from screenSize.y like the panel, but update advances it only after the
			// panel has stopped.
			ResultBanner.logoSprite.moveToward(ResultBanner.logoPosition.x, SwordGame.screenSize.y, ResultBanner.logoPosition.x, ResultBanner.logoPosition.y, 0.3f);
		}

	}

	/**
	 * Redraws the background at scale times the current panel size, centered on bannerCenter, so
	 * layoutPanel must have run. Scale 1 reproduces that layout, and 0.5 halves each side around
	 * the same center.
	 */
	public static void drawPanel(Canvas canvas, float scale) {
		float aliasWidth = ResultBanner.panelWidth * scale;
		float aliasHeight = ResultBanner.panelHeight * scale;
		float aliasLeft = ResultBanner.bannerCenter.x - aliasWidth / 2.0f;
		float aliasTop = ResultBanner.bannerCenter.y - aliasHeight / 2.0f;
		Layout.placeSprite(ResultBanner.panelBackground, aliasLeft, aliasTop, aliasWidth, aliasHeight);
		ResultBanner.panelBackground.draw(canvas);
	}

	/**
	 * Returns true once the panel sprite has stopped moving; the logo advances only after that,
	 * and only when show enabled it.
	 */
	public static boolean update(float deltaTime) {
		ResultBanner.panelSprite.advance(deltaTime);
		if (showLogo && !ResultBanner.panelSprite.isMoving()) {
			ResultBanner.logoSprite.advance(deltaTime);
		}
		return !ResultBanner.panelSprite.isMoving();
	}
}
