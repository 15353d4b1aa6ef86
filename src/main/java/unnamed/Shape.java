/*
 * Adapts libGDX's BoundingBox into bounds that can be reset and grown, with one cached size
 * vector. Callers must reset before rebuilding with add, and must copy getSize's result if they
 * keep it.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * A model's axis-aligned bounds. BindingSet.bindAll resets it and adds each mesh's bounds in
 * turn; entities read the extent through getSize. A new Shape is the zero box at the origin, so
 * its size is 0 until it is filled.
 */
public class Shape extends BoundingBox {
	private final Vector3 size = new Vector3();

	/**
	 * Empties the bounds, so the next add sets them to exactly the added box.
	 */
	public void reset() {
		// inf sets min to positive infinity and max to negative infinity, so getSize before any
		// add reports negative infinite dimensions.
		inf();
	}

	/**
	 * Grows the bounds to also enclose other.
	 */
	public void add(Shape other) {
		ext(other);
	}

	/**
	 * Width, height and depth as x, y and z. The returned vector is reused by every call on this
	 * Shape.
	 */
	public Vector3 getSize() {
		getDimensions(size);
		return size;
	}
}
