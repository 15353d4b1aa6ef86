/*
 * Samples random points on a circle's outline. setPoint moves and resizes the circle in place, and
 * copy returns a new circle with the same values.
 */
package unnamed;

public class CircularPath implements Path {

	@Override
	public Path copy() {
		return duplicate();
	}

    protected float centerX;
    protected float centerY;
    protected float radius;

    public CircularPath(float x, float y, float r) {
        centerX = x;
        centerY = y;
        radius = r;
    }

    public CircularPath duplicate() {
        return new CircularPath(centerX, centerY, radius);
    }

    @Override
    public void getPoint(float[] out) {
        float x = FloatMath2.random(centerX - radius, centerX + radius);
        // The half-chord height at x puts (x, centerY ± dy) on the circle. For center (0,0),
        // radius 5 and x = 3, dy = 4.
        float dy = (float) Math.sqrt(radius * radius - (x - centerX) * (x - centerX));
        // pick the upper or lower half of the circle at random
        float y = (FloatMath2.randomBoolean() ? -dy : dy) + centerY;
        out[0] = x;
        out[1] = y;
    }

    @Override
    public void setPoint(float[] pt) {
        centerX = pt[0];
        centerY = pt[1];
        radius = pt[2];
    }

}
