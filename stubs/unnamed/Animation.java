/** Stand-in for the engine's texture region: a rectangle cut from a texture, sized in pixels. */
package unnamed;

public class Animation {

	/** Texture coordinates picked for particles cut from this region; most regions have none. */
	public RandomTextureCoord sprite;

	final TextureData texture;

	final int x, y, width, height;

	/** The whole texture. */
	public Animation(TextureData texture) {
		this(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	/** The region (0, 0, width, height). */
	public Animation(TextureData texture, int width, int height) {
		this(texture, 0, 0, width, height);
	}

	public Animation(TextureData texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** A copy of another region. */
	public Animation(Animation region) {
		this(region.texture, region.x, region.y, region.width, region.height);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The frame to draw now; a region is a single frame. */
	public Animation getFrame() {
		return this;
	}
}
