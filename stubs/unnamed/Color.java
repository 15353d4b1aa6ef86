/** Stand-in for the engine's colour: libGDX's Color (fields r, g, b, a) plus the game's named colours. */
package unnamed;

/**
 * Extends libGDX Color with the game's named colours, grouped by where they are used. Each
 * constant is one shared mutable instance, so calling set on it changes that colour everywhere it
 * is read. The two set overrides only narrow the return type, so chained calls keep this class.
 */
public class Color extends com.badlogic.gdx.graphics.Color {

	// Text and HUD.
	public static final Color WHITE = new Color(1f, 1f, 1f, 1f);
	public static final Color TINT = new Color(1f, 1f, 1f, 1f);
	public static final Color SCORE = new Color(1f, 0.85f, 0.2f, 1f);
	public static final Color RANK = new Color(1f, 0.6f, 0.2f, 1f);
	public static final Color VALUE = new Color(0.7f, 1f, 0.5f, 1f);
	public static final Color CAPTION = new Color(0.85f, 0.85f, 0.85f, 1f);
	public static final Color highlight = new Color(1f, 0.45f, 0.2f, 1f);
	public static final Color title = new Color(0.6f, 0.9f, 1f, 1f);
	public static final Color rankFirst = new Color(1f, 0.84f, 0f, 1f);
	public static final Color rankSecond = new Color(0.75f, 0.75f, 0.78f, 1f);
	public static final Color rankThird = new Color(0.8f, 0.5f, 0.2f, 1f);
	public static final Color rankOther = new Color(0.9f, 0.9f, 0.9f, 1f);

	// Swipe trail and slash effects.
	public static final Color BASE = new Color(1f, 1f, 1f, 1f);
	public static final Color ALTERNATE = new Color(0.8f, 0.8f, 0.8f, 1f);
	public static final Color FADED = new Color(0.7f, 0.8f, 1f, 0.5f);
	public static final Color SHADOW = new Color(0.1f, 0.1f, 0.1f, 0.6f);
	public static final Color TRAIL = new Color(1f, 0.95f, 0.7f, 1f);
	public static final Color HIGHLIGHT = new Color(1f, 0.85f, 0.1f, 1f);

	// Fruit juice, by part.
	public static final Color BERRY = new Color(0.85f, 0.1f, 0.2f, 1f);
	public static final Color CITRUS = new Color(1f, 0.8f, 0.1f, 1f);
	public static final Color LEAF = new Color(0.3f, 0.7f, 0.2f, 1f);
	public static final Color FLESH = new Color(0.98f, 0.92f, 0.75f, 1f);
	public static final Color PEEL = new Color(0.75f, 0.15f, 0.1f, 1f);
	public static final Color SHELL = new Color(0.45f, 0.3f, 0.15f, 1f);

	// Tints the cycling entity steps through.
	public static final Color FRUIT_TINT_ONE = new Color(1f, 0.2f, 0.2f, 1f);
	public static final Color FRUIT_TINT_TWO = new Color(1f, 0.6f, 0.1f, 1f);
	public static final Color FRUIT_TINT_THREE = new Color(1f, 1f, 0.2f, 1f);
	public static final Color FRUIT_TINT_FOUR = new Color(0.2f, 0.9f, 0.3f, 1f);
	public static final Color FRUIT_TINT_FIVE = new Color(0.6f, 0.3f, 1f, 1f);

	// Juice swatches for slot types 7 (ice), 8 (bomb) and 9 (coconut milk).
	public static final Color SWATCH_SEVEN = new Color(0.7f, 0.9f, 1f, 1f);
	public static final Color SWATCH_EIGHT = new Color(0.2f, 0.2f, 0.2f, 1f);
	public static final Color SWATCH_NINE = new Color(0.95f, 0.95f, 0.9f, 1f);

	// Particle effects and the screen frame.
	public static final Color PRIMARY = new Color(0.2f, 0.5f, 1f, 1f);
	public static final Color SECONDARY = new Color(0.3f, 0.9f, 1f, 1f);
	public static final Color BORDER = new Color(0.1f, 0.15f, 0.4f, 1f);
	public static final Color JET = new Color(0.6f, 0.95f, 1f, 1f);
	public static final Color SPLASH = new Color(0.85f, 0.95f, 1f, 1f);
	public static final Color SPARK = new Color(1f, 0.9f, 0.4f, 1f);
	public static final Color JUICE = new Color(1f, 0.55f, 0.1f, 1f);
	public static final Color plain = new Color(1f, 1f, 1f, 1f);

	// Health bar.
	public static final Color outline = new Color(0f, 0f, 0f, 1f);
	public static final Color critical = new Color(1f, 0.1f, 0.1f, 1f);
	public static final Color warning = new Color(1f, 0.7f, 0f, 1f);
	public static final Color healthy = new Color(0.2f, 0.85f, 0.2f, 1f);
	public static final Color neutral = new Color(0.4f, 0.4f, 0.4f, 1f);

	// Menu backdrop layers, light to dark.
	public static final Color firstLayer = new Color(0.55f, 0.8f, 1f, 1f);
	public static final Color secondLayer = new Color(0.4f, 0.65f, 0.9f, 1f);
	public static final Color thirdLayer = new Color(0.3f, 0.5f, 0.75f, 1f);
	public static final Color fourthLayer = new Color(0.2f, 0.35f, 0.55f, 1f);

	public Color() {
	}

	public Color(float r, float g, float b, float a) {
		super(r, g, b, a);
	}

	public Color(Color color) {
		super(color);
	}

	@Override
	public Color set(com.badlogic.gdx.graphics.Color color) {
		super.set(color);
		return this;
	}

	@Override
	public Color set(float r, float g, float b, float a) {
		super.set(r, g, b, a);
		return this;
	}
}
