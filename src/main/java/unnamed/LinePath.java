/*
 * Samples random points on the segment between two stored end points.
 */
package unnamed;

public class LinePath implements Path {
	
	@Override
	public Path copy() {
		return duplicate();
	}

	Vector2 start = new Vector2();
	Vector2 end = new Vector2();
	
	public LinePath(float x1, float y1, float x2, float y2) {
		start.set(x1, y1);
		end.set(x2, y2);
	}
	
	public LinePath(Vector2 start, Vector2 end) {
		this.start.set(start);
		this.end.set(end);
	}
	
	public LinePath duplicate() {
		return new LinePath(start,end);
	}

    @Override
    public void getPoint(float[] out) {
        float x = FloatMath2.random(start.x, end.x);
        // y follows the line through both ends. Equal x values would divide by zero, so a vertical
        // segment draws y at random instead. Start (0,0), end (4,2) and x = 1 give y = 0.5.
        float y = start.x == end.x ? FloatMath2.random(start.y, end.y) 
            : ((x - start.x) * (end.y - start.y) / (end.x - start.x) + start.y);
        out[0] = x;
        out[1] = y;
    }

	@Override
	public void setPoint(float[] pt) {
		
	}

}
