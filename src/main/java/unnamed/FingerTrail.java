/*
 * Keeps a bounded history of touch points without allocating after construction. addPoint writes
 * into a slot worked out from first and count, and the iterator reads slots counted from first.
 */
package unnamed;

/**
 * Points of one finger's slash trail, oldest first, in a fixed ring of preallocated vectors. When
 * the ring is full a new point overwrites the oldest. The iterator (resetIterator, hasNext, next)
 * walks from the oldest point to the newest.
 */
public class FingerTrail {
	private final Vector2[] points;
	private int first;
	private int count;
	/**
	 * Holds an offset from first, not a slot index. A removeFirst, or an addPoint on a full ring,
	 * during a walk shifts which point it lands on.
	 */
	private int cursor;
	/**
	 * Slot of the point added last. It keeps its value after the trail is trimmed to nothing, so
	 * getLast never returns null once a point has been added.
	 */
	private int lastSlot;

	/**
	 * capacity must be positive. With 0, the modulo in addPoint divides by zero and throws
	 * ArithmeticException.
	 */
	public FingerTrail(int capacity) {
		this.points = new Vector2[capacity];
		for (int i = 0; i < capacity; i++) {
			this.points[i] = new Vector2();
		}
		this.first = 0;
		this.count = 0;
		this.cursor = 0;
		this.lastSlot = 0;
	}

	/**
	 * Copies the point; the caller may reuse its vector.
	 */
	public void addPoint(Vector2 point) {
		addPoint(point.x, point.y);
	}

	public void addPoint(float x, float y) {
		if (this.count == this.points.length) {
			// full: the oldest point gives way
			this.first = (this.first + 1) % this.points.length;
			this.count--;
		}
		// With capacity 4, first 2 and count 3, the new point lands in slot (2 + 3) % 4 = 1.
		this.lastSlot = (this.first + this.count) % this.points.length;
		this.points[this.lastSlot].set(x, y);
		this.count++;
	}

	/**
	 * The newest point. On an empty trail this is the last point it held (0, 0 before any).
	 */
	public Vector2 getLast() {
		return this.points[this.lastSlot];
	}

	public int size() {
		return this.count;
	}

	/**
	 * Drops the oldest point; does nothing on an empty trail.
	 */
	public void removeFirst() {
		if (this.count > 0) {
			this.first = (this.first + 1) % this.points.length;
			this.count--;
		}
	}

	public void resetIterator() {
		this.cursor = 0;
	}

	public boolean hasNext() {
		return this.cursor < this.count;
	}

	/**
	 * The next point from the oldest on. The vector is the trail's own; it changes when the ring
	 * wraps.
	 */
	public Vector2 next() {
		Vector2 point = this.points[(this.first + this.cursor) % this.points.length];
		this.cursor++;
		return point;
	}
}
