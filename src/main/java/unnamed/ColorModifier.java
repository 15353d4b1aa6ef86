/*
 * Gives a particle a random color on apply. The color is either one palette entry or a value drawn
 * for each channel between a start color and an end color. When a palette is set, it takes
 * precedence over the two colors.
 */
package unnamed;

public class ColorModifier implements Modifier {

	Color startColor = new Color();
	Color endColor = new Color();
	/**
	 * Kept by reference, so duplicates and the factory's static arrays share one array.
	 */
	Color[] palette;
	
	@Override
	public Modifier copy() {
		return duplicate();
	}
	
	public ColorModifier duplicate() {
		// Palette copies share the same array. Otherwise the two colors are copied into the new
		// instance's own Color objects.
		return palette != null 
				? new ColorModifier(palette) 
        		: new ColorModifier(startColor, endColor);
	}
	
	public ColorModifier(float red, float green, float blue) {
		startColor.set(red, green, blue, 1);
		endColor.set(red, green, blue, 1);
	}
    
	/**
	 * Bounds are given per channel as min then max; alpha is fixed at 1 for both.
	 */
	public ColorModifier(float minR, float maxR, float minG, float maxG, float minB, float maxB) {
		startColor.set(minR, minG, minB, 1); 
		endColor.set(maxR, maxG, maxB, 1); 
	}

	public ColorModifier(Color color) {
		startColor.set(color);
		endColor.set(color);
	}
        
	public ColorModifier(Color color1, Color color2) {
		startColor.set(color1);
		endColor.set(color2);
	}
	
	public ColorModifier(Color[] palette) {
		this.palette = palette;
	}

	protected void applyColor(Particle p, float r, float g, float b) {
		p.setColor(r, g, b);
	}
	
	@Override
	public void apply(Particle p) {
		if(palette != null) {
			Color color = palette[FloatMath2.random(palette.length-1)];
			applyColor(p, color.r, color.g, color.b);
		} else {
			applyColor(p, randomRed(), randomGreen(), randomBlue());
		}
	}
        
	protected float randomRed() {
		return FloatMath2.random(startColor.r, endColor.r);
	}
	
	protected float randomGreen() {
		return FloatMath2.random(startColor.g, endColor.g);
	}
	
	protected float randomBlue() {
		return FloatMath2.random(startColor.b, endColor.b);
	}
}
