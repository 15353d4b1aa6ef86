package unnamed;

import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * A model's axis-aligned bounds. BindingSet.bindAll resets it and adds each mesh's bounds in
 * turn; entities read the extent through getSize. A new Shape is the zero box at the origin, so
 * its size is 0 until it is filled.
 */
public class Shape extends BoundingBox {
	private final Box size = new Box();

	/**
	 * Empties the bounds, so the next add sets them to exactly the added box.
	 */
	public void reset() {
		inf();
	}

	/**
	 * Grows the bounds to also enclose other.
	 */
	public void add(Shape other) {
		ext(other);
	}

	/**
	 * Width, height and depth as x, y and z. The returned Box is reused by every call on this
	 * Shape.
	 */
	public Box getSize() {
		getDimensions(size);
		return size;
	}
}
