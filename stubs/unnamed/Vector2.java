/** Stand-in for the engine's 2D vector: libGDX's Vector2 with the names the game calls, chained calls keep this type. */
package unnamed;

public class Vector2 extends com.badlogic.gdx.math.Vector2 {

	public Vector2() {
	}

	public Vector2(float x, float y) {
		super(x, y);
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

	/** Divides component by component. */
	public Vector2 div(Vector2 v) {
		return set(x / v.x, y / v.y);
	}

	@Override
	public Vector2 nor() {
		super.nor();
		return this;
	}

	/** True when (px, py) lies in the width x height box whose lower-left corner is this point, edges included. */
	public boolean contains(float width, float height, float px, float py) {
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}
}
