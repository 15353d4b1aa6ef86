/** Stand-in for the engine's 3D perspective camera: real projection maths (libGDX Matrix4); apply loads nothing into GL. */
package unnamed;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class RenderState {

	public final Vector3 eye = new Vector3();

	/** The point looked at. */
	public final Vector3 center = new Vector3(0f, 0f, -1f);

	public final Vector3 up = new Vector3(0f, 1f, 0f);

	public float near = 1f, far = 100f;

	/** Vertical field of view in degrees. */
	final float fieldOfView;

	final float viewportWidth, viewportHeight;

	/** Projection times view, as update last computed it. */
	final Matrix4 combined = new Matrix4();

	private final Matrix4 view = new Matrix4();

	private final Vector3 direction = new Vector3();

	public RenderState(float fieldOfView, float viewportWidth, float viewportHeight) {
		this.fieldOfView = fieldOfView;
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	/**
	 * Updates the camera and writes into worldSize the width and height of the world seen on the
	 * plane z = planeZ. Eye at z 5 looking down -z, 45 degrees, 800 x 480: 6.90 x 4.14.
	 */
	public void updateProjection(float planeZ, Vector2 worldSize) {
		update();
		direction.set(center).sub(eye).nor();
		float distance = (planeZ - eye.z) / direction.z;
		float height = 2f * distance * (float) Math.tan(Math.toRadians(fieldOfView) / 2.0);
		worldSize.set(height * viewportWidth / viewportHeight, height);
	}

	/** Recomputes the matrices from eye, center, up and the viewport. */
	public void update() {
		combined.setToProjection(near, far, fieldOfView, viewportWidth / viewportHeight);
		view.setToLookAt(eye, center, up);
		combined.mul(view);
	}

	/** Loads the matrices into the fixed-function pipeline; there is none here. */
	public void apply(GlApi gl) {
	}
}
