/*
 * A path that always yields the same stored point. copy returns a new path at that point.
 */
package unnamed;

/**
 * <p>
 * 固定点
 * </p>
 */
public class PointPath implements Path {
    protected float x, y;
	
	@Override
	public Path copy() {
		return duplicate();
	}

    public PointPath(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public PointPath duplicate() {
        return new PointPath(x, y);
    }

    @Override
    public void getPoint(float[] out) {
        out[0] = x;
        out[1] = y;
    }

	@Override
	public void setPoint(float[] pt) {
		x = pt[0];
		y = pt[1];
	}
	
	
}
