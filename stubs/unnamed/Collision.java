/** Stand-in for the engine's collision helpers: hands on to libGDX's Intersector. */
package unnamed;

import com.badlogic.gdx.math.Intersector;

public final class Collision {

	private Collision() {
	}

	/**
	 * True when segment a1-a2 crosses segment b1-b2; the crossing point goes to out unless out is
	 * null.
	 */
	public static boolean segmentsIntersect(Vector2 a1, Vector2 a2, Vector2 b1, Vector2 b2, Vector2 out) {
		return Intersector.intersectSegments(a1, a2, b1, b2, out);
	}
}
