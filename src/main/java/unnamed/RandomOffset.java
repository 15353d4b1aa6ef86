/*
 * Draws an x and a y between configured bounds on each apply and passes them to the particle's
 * setVelocity.
 */
package unnamed;

public class RandomOffset implements Modifier {

	protected float minX;
	protected float maxX;
	protected float minY;
	protected float maxY;
	
	@Override
	public Modifier copy() {
		return duplicate();
	}
	
	public RandomOffset duplicate() {
		return new RandomOffset(this.minX, this.maxX, this.minY, this.maxY);
	}
	
	public RandomOffset(float i) {
		// One value fixes both axes: (i) becomes (i, i), then all four bounds equal i.
		this(i, i);
	}
	
	public RandomOffset(float i, float j) {
		// Two values fix each axis separately; createJuiceDrop's (0, -b) gives x 0 and y -b.
		this(i, i, j, j);
	}

	public RandomOffset(float minX, float maxX, float minY, float maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	public void applyOffset(Particle p, float x, float y) {
		p.setVelocity(x, y);
	}
	
	@Override
	public void apply(Particle p) {
		applyOffset(p, randomX(), randomY());
	}

	protected float randomX() {
		return FloatMath2.random(minX, maxX);
	}

	protected float randomY() {
		return FloatMath2.random(minY, maxY);
	}
	
}
