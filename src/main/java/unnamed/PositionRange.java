/*
 * Draws an x and a y between configured bounds on each apply and passes the pair to the particle's
 * setAcceleration. A fixed value comes from equal bounds, set by the one-value constructor or by
 * setX and setY.
 */
package unnamed;

public class PositionRange implements Modifier {

	protected float minX;
	protected float maxX;
	protected float minY;
	protected float maxY;
	
	@Override
	public Modifier copy() {
		return duplicate();
	}
	
	public PositionRange duplicate() {
		return new PositionRange(minX, maxX, minY, maxY);
	}
	
	public PositionRange(float positionRange) {
		this.minX = positionRange;
		this.maxX = positionRange;
		this.minY = positionRange;
		this.maxY = positionRange;
	}
	
	/**
	 * Argument order is minX, maxX, minY, maxY. createMeter's (-gw, gw, -midY, -midY), for
	 * example, leaves y fixed.
	 */
	public PositionRange(float minX, float maxX, float minY, float maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public float getMinX() {
		return minX;
	}

	public void setX(float x) {
		this.minX = x;
		this.maxX = x;
	}
	
	public void setY(float y) {
		this.minY = y;
		this.maxY = y;
	}

	public void applyPosition(Particle p, float x, float y) {
		p.setAcceleration(x, y);
	}
	
	@Override
	public void apply(Particle p) {
		applyPosition(p, randomX(), randomY());
	}

	protected float randomX() {
		return FloatMath2.random(minX, maxX);
	}

	protected float randomY() {
		return FloatMath2.random(minY, maxY);
	}
	
}
