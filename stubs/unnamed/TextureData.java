/** Stand-in for the engine's texture: reads its size from the image header of its asset (a PNG file); uploads nothing. */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class TextureData {

	/** The engine-wide texture switch the game turns off once its textures are loaded; kept, nothing reads it here. */
	static boolean enabled = true;

	final boolean forceRgba;

	final boolean mipmap;

	private final int width, height;

	private TextureFilter minFilter = TextureFilter.Nearest, magFilter = TextureFilter.Nearest;

	private final TextureWrap uWrap = TextureWrap.ClampToEdge, vWrap = TextureWrap.ClampToEdge;

	private int unit;

	public TextureData(TextureSource source, boolean forceRgba) {
		this(source, forceRgba, false);
	}

	/** The width and height are the big-endian ints at bytes 16 to 23 of a PNG file (its IHDR chunk). */
	public TextureData(TextureSource source, boolean forceRgba, boolean mipmap) {
		this.forceRgba = forceRgba;
		this.mipmap = mipmap;
		try (DataInputStream in = new DataInputStream(source.open())) {
			byte[] head = new byte[16];
			in.readFully(head);
			if (head[0] != (byte) 0x89 || head[1] != 'P' || head[2] != 'N' || head[3] != 'G') {
				throw new IllegalArgumentException("Not a PNG image: " + source.getName());
			}
			width = in.readInt();
			height = in.readInt();
		} catch (IOException e) {
			throw new RuntimeException("Cannot read texture " + source.getName(), e);
		}
	}

	public static void setEnabled(boolean enabled) {
		TextureData.enabled = enabled;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
	}

	public TextureFilter getMinFilter() {
		return minFilter;
	}

	public TextureFilter getMagFilter() {
		return magFilter;
	}

	public TextureWrap getUWrap() {
		return uWrap;
	}

	public TextureWrap getVWrap() {
		return vWrap;
	}

	/** The texture unit this texture was last bound to, 0 before any bind. */
	public int getUnit() {
		return unit;
	}

	public void bind(int unit) {
		this.unit = unit;
	}
}
