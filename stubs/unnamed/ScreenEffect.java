/** Stand-in for the engine's 2D sprite: a texture region with position, size, scale, rotation, tint and flip; drawing goes to a Canvas, which draws nothing. */
package unnamed;

public class ScreenEffect {

	/** The batch the game hands to its sprites at start. */
	static Canvas canvas;

	private Animation region;

	private float x, y, width, height, rotation;

	protected float scaleX = 1f, scaleY = 1f;

	protected boolean visible = true;

	private boolean flipX, flipY;

	private final com.badlogic.gdx.graphics.Color tint = new com.badlogic.gdx.graphics.Color(1f, 1f, 1f, 1f);

	/** The sprite takes the region's size. */
	public ScreenEffect(Animation region) {
		this.region = region;
		width = region.getWidth();
		height = region.getHeight();
	}

	public static void setCanvas(Canvas canvas) {
		ScreenEffect.canvas = canvas;
	}

	/** Shows another region; the sprite keeps its size. */
	public void setRegion(Animation region) {
		this.region = region;
	}

	public void setBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** The unscaled width: the region's, or the one setBounds gave. */
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** The y the sprite is placed at. */
	public float getTargetY() {
		return y;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** Degrees, counter-clockwise. */
	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void rotate(float degrees) {
		rotation += degrees;
	}

	public void setColor(Color color) {
		tint.set(color.r, color.g, color.b, color.a);
	}

	public void setFlip(boolean flipX, boolean flipY) {
		this.flipX = flipX;
		this.flipY = flipY;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void draw(Canvas canvas) {
		canvas.draw(this);
	}

	/** Draws with the tint's alpha multiplied by alpha. */
	public void drawFaded(Canvas canvas, float alpha) {
		float a = tint.a;
		tint.a *= alpha;
		draw(canvas);
		tint.a = a;
	}
}
