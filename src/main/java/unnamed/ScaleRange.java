/*
 * Draws independent x and y scale factors between configured bounds on each apply and passes them
 * to the particle's setScale.
 */
package unnamed;

public class ScaleRange implements Modifier {
	
	protected float minX;
	protected float maxX;
	protected float minY;
	protected float maxY;
	
	@Override
	public Modifier copy() {
		return duplicate();
	}
	
	/**
	 * Puts the instance in the same state the one-value constructor sets: one fixed scale on both
	 * axes for later apply calls.
	 */
	public void setUniformScale(float scale) {
		minX = scale;
		maxX = scale;
		minY = scale;
		maxY = scale;
	}
	
	public ScaleRange duplicate() {
		return new ScaleRange(minX, maxX, minY, maxY);
	}
	
	public ScaleRange(float uniformScale) {
		minX = uniformScale;
		maxX = uniformScale;
		minY = uniformScale;
		maxY = uniformScale;
	}

	public ScaleRange(float minX, float maxX, float minY, float maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	protected void applyScale(Particle p, float x, float y) {
		p.setScale(x, y);
	}
	
	@Override
	public void apply(Particle p) {
		applyScale(p, randomScaleX(), randomScaleY());
	}

	protected float randomScaleX() {
		return FloatMath2.random(minX, maxX);
	}

	protected float randomScaleY() {
		return FloatMath2.random(minY, maxY);
	}
	
}
