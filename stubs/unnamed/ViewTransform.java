/** Stand-in for the engine's 2D (orthographic) camera: real matrix maths (libGDX Matrix4); apply loads nothing into GL. */
package unnamed;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class ViewTransform {

	/** The world point shown at the centre of the viewport. */
	public final Vector3 translation = new Vector3();

	/** Projection times view, as update last computed it. */
	public final Matrix4 combined = new Matrix4();

	final float viewportWidth, viewportHeight;

	public ViewTransform(float viewportWidth, float viewportHeight) {
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	/** Maps the viewport-sized rectangle centred on translation to the screen. */
	public void update() {
		combined.setToOrtho2D(translation.x - viewportWidth / 2f, translation.y - viewportHeight / 2f, viewportWidth, viewportHeight);
	}

	/** Loads the matrices into the fixed-function pipeline; there is none here. */
	public void apply(GlApi gl) {
	}
}
