/** Stand-in for the engine's bitmap font: real metrics from the TrueType font file it is given, drawn at 32 px; draws nothing. */
package unnamed;

import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TextLabel {

	/** The width of a measured text. */
	public static class TextBounds {
		public float width;
	}

	/** Pixel size of the font at scale 1. */
	static final float SIZE = 32f;

	private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

	private final java.awt.Font font;

	final boolean flip;

	private final float lineHeight;

	private final Map<Character, Float> advances = new HashMap<Character, Float>();

	private String fixedWidthGlyphs = "";

	private float fixedWidth;

	private float scale = 1f;

	final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1f, 1f, 1f, 1f);

	private final TextBounds bounds = new TextBounds();

	/** Character count of the last text measured or drawn. */
	private int count;

	public TextLabel(TextureSource source, boolean flip) {
		this.flip = flip;
		try (InputStream in = source.open()) {
			font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in).deriveFont(SIZE);
		} catch (IOException | FontFormatException e) {
			throw new RuntimeException("Cannot read font " + source.getName(), e);
		}
		LineMetrics metrics = font.getLineMetrics("0", CONTEXT);
		lineHeight = metrics.getAscent() + metrics.getDescent() + metrics.getLeading();
	}

	/** The listed glyphs all advance by the widest of them, so digits line up. */
	public void setFixedWidthGlyphs(String glyphs) {
		fixedWidthGlyphs = "";
		float widest = 0f;
		for (int i = 0; i < glyphs.length(); i++) {
			widest = Math.max(widest, advance(glyphs.charAt(i)));
		}
		fixedWidth = widest;
		fixedWidthGlyphs = glyphs;
	}

	/** Unscaled advance of one character. */
	private float advance(char c) {
		if (fixedWidthGlyphs.indexOf(c) >= 0) {
			return fixedWidth;
		}
		Float advance = advances.get(c);
		if (advance == null) {
			advance = font.createGlyphVector(CONTEXT, new char[] { c }).getGlyphMetrics(0).getAdvance();
			advances.put(c, advance);
		}
		return advance;
	}

	/** The text's width at the current scale; the returned bounds are reused by the next call. */
	public TextBounds measure(CharSequence text) {
		float width = 0f;
		for (int i = 0; i < text.length(); i++) {
			width += advance(text.charAt(i));
		}
		bounds.width = width * scale;
		count = text.length();
		return bounds;
	}

	/** Draws text at (x, y): nothing is drawn, the text is measured (see getWidth, getCount). */
	public void draw(Canvas canvas, CharSequence text, float x, float y) {
		measure(text);
	}

	/** Width of the last text measured or drawn. */
	public float getWidth() {
		return bounds.width;
	}

	/** Character count of the last text measured or drawn. */
	public int getCount() {
		return count;
	}

	/** Line height at the current scale. */
	public float getLineHeight() {
		return lineHeight * scale;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setColor(Color color) {
		this.color.set(color.r, color.g, color.b, color.a);
	}
}
