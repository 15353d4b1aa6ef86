/** Stand-in for the engine's 3D vector: libGDX's Vector3 with the axis constants and names the game calls. */
package unnamed;

public class Box extends com.badlogic.gdx.math.Vector3 {

	public static final Box X_AXIS = new Box(1f, 0f, 0f);
	public static final Box Y_AXIS = new Box(0f, 1f, 0f);
	public static final Box Z_AXIS = new Box(0f, 0f, 1f);

	public Box() {
	}

	public Box(float x, float y, float z) {
		super(x, y, z);
	}

	@Override
	public Box set(float x, float y, float z) {
		super.set(x, y, z);
		return this;
	}

	/** Distance of the point from the origin. */
	public float getRadius() {
		return len();
	}
}
