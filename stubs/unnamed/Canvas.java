/** Stand-in for the engine's 2D sprite batch: draws nothing, keeps its drawing state, blend function and projection. */
package unnamed;

import com.badlogic.gdx.math.Matrix4;

public class Canvas {

	final int size;

	/** Texture format code (GlConfig.textureFormat) on the GL20 path, 0 otherwise. */
	final int format;

	private final Matrix4 projection = new Matrix4();

	int blendSrc = 770, blendDst = 771;

	boolean drawing;

	/** A batch of up to size sprites. */
	public Canvas(int size) {
		this(size, 0);
	}

	public Canvas(int size, int format) {
		this.size = size;
		this.format = format;
	}

	public void begin() {
		// No state check here; libGDX's SpriteBatch throws IllegalStateException on begin while
		// drawing, or on end when not drawing.
		drawing = true;
	}

	public void end() {
		drawing = false;
	}

	/** The projection matrix sprites are drawn with. */
	public Matrix4 getProjection() {
		return projection;
	}

	/** GL blend factors, e.g. 770 (source alpha) and 771 (one minus source alpha), the default. */
	public void setBlendFunction(int src, int dst) {
		blendSrc = src;
		blendDst = dst;
	}

	/** Draws a sprite at its position, size, scale, rotation and tint. */
	public void draw(ScreenEffect sprite) {
	}

	/** Draws a region at position, scaled and sized, tinted (particles). */
	public void draw(Animation region, Vector2 position, Vector2 scale, float size, Color tint) {
	}

	/** Draws a region at position with the given extent, scale and size, tinted (particles). */
	public void draw(Animation region, Vector2 position, Vector2 extent, Vector2 scale, float size, Color tint) {
	}

	/** Draws a whole texture at position with the given extent and scale, rotated by angle, tinted. */
	public void drawTexture(TextureData texture, Vector2 position, Vector2 extent, Vector2 scale, float angle, Color tint) {
	}
}
