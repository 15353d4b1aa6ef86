/** Stand-in for the engine's 2D vector: libGDX's Vector2 with the names the game calls, chained calls keep this type. */
package unnamed;

public class Vector2 extends com.badlogic.gdx.math.Vector2 {

	public Vector2() {
	}

	public Vector2(float x, float y) {
		super(x, y);
	}

	/** Distance between two points. */
	public static float dst(Vector2 a, Vector2 b) {
		return a.dst(b);
	}

	@Override
	public Vector2 set(com.badlogic.gdx.math.Vector2 v) {
		super.set(v);
		return this;
	}

	@Override
	public Vector2 set(float x, float y) {
		super.set(x, y);
		return this;
	}

	/** Sets both components to value. */
	public Vector2 set(float value) {
		return set(value, value);
	}

	/** Same as set(float). */
	public Vector2 setAll(float value) {
		return set(value, value);
	}

	/** Same as set(float). */
	public Vector2 fill(float value) {
		return set(value, value);
	}

	/** Same as set(float). */
	public Vector2 setBoth(float value) {
		return set(value, value);
	}

	/** Same as set(Vector2). */
	public Vector2 setFrom(Vector2 v) {
		return set(v);
	}

	@Override
	public Vector2 add(com.badlogic.gdx.math.Vector2 v) {
		super.add(v);
		return this;
	}

	@Override
	public Vector2 add(float x, float y) {
		super.add(x, y);
		return this;
	}

	/** Adds value to both components. */
	public Vector2 add(float value) {
		return add(value, value);
	}

	@Override
	public Vector2 sub(com.badlogic.gdx.math.Vector2 v) {
		super.sub(v);
		return this;
	}

	/** Same as sub(Vector2). */
	public Vector2 subtract(Vector2 v) {
		return sub(v);
	}

	@Override
	public Vector2 scl(float scalar) {
		super.scl(scalar);
		return this;
	}

	@Override
	public Vector2 scl(float x, float y) {
		super.scl(x, y);
		return this;
	}

	/** Same as scl(float). */
	public Vector2 scale(float scalar) {
		return scl(scalar);
	}

	/** Same as scl(float). */
	public Vector2 mul(float scalar) {
		return scl(scalar);
	}

	/** Multiplies component by component. */
	public Vector2 mul(Vector2 v) {
		return scl(v.x, v.y);
	}

	public Vector2 div(float divisor) {
		return set(x / divisor, y / divisor);
	}

	/** Divides component by component. */
	public Vector2 div(Vector2 v) {
		return set(x / v.x, y / v.y);
	}

	@Override
	public Vector2 nor() {
		super.nor();
		return this;
	}

	/** Same as nor(): unit length, a zero vector stays zero. */
	public Vector2 normalize() {
		return nor();
	}

	/** Same as len(). */
	public float length() {
		return len();
	}

	/** Same as dst(Vector2). */
	public float distance(Vector2 v) {
		return dst(v);
	}

	/** Same as dst(float, float). */
	public float distanceTo(float x, float y) {
		return dst(x, y);
	}

	/** True when (px, py) lies in the width x height box whose lower-left corner is this point, edges included. */
	public boolean contains(float width, float height, float px, float py) {
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}
}
