/*
 * Draws a value between min and max on each apply and passes it to the particle's setSize. copy
 * builds a new instance with the same bounds.
 */
package unnamed;

public class RandomRotation implements Modifier {

	protected float min;
	protected float max; 
	
	@Override
	public Modifier copy() {
		return duplicate();
	}
	
	public RandomRotation duplicate() {
		return new RandomRotation(min, max);
	}
	
	public RandomRotation(float min, float max) {
		this.min = min;
		this.max = max;
	}

	protected void applyRotation(Particle p, float rotation) {
		p.setSize(rotation);
	}
	
	@Override
	public void apply(Particle p) {
		applyRotation(p, randomAngle());
	}

	protected float randomAngle() {
		return FloatMath2.random(min, max);
	}

}
