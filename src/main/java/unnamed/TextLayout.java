/*
 * Measures and draws TextLabel text, placing the y position from padding, scale and the label's
 * average character width.
 */
package unnamed;

public class TextLayout {

	public static int measureWidth(CharSequence label,TextLabel font) {
		return (int) font.measure(label).width;
	}
	public static void drawCentered(TextLabel font, Canvas canvas,
			CharSequence label, float scale, float x, float pad) {
		// Height is derived from the padding, scale and character width.
		float y = computeY(pad, scale, getCharWidth(font), 0);

		canvas.begin();
		font.draw(canvas, label, x, y);
		canvas.end();
	}
	

	public static float getCharWidth(TextLabel label) {
		return label.getWidth() / label.getCount();
	}
	
	private static float computeY(float pad, float scale, float w,
			float align_y) {
		// For pad 10, scale 2 and width 20: 10 + 20 × 2 × 0.4 − 0 = 26.
		return pad + (w * scale) * (0.4f) - align_y;
	}
	
}
