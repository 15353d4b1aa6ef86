package unnamed;

/**
 * Touch history of the level screen: up to capacity points, oldest first. GameScreen3 drops it on
 * every release.
 */
public class TouchQueue {
	private final Vector2[] points;
	private int count;

	public TouchQueue(int capacity) {
		this.points = new Vector2[capacity];
		for (int i = 0; i < capacity; i++) {
			this.points[i] = new Vector2();
		}
		this.count = 0;
	}

	/**
	 * Forgets every point; the storage is kept for reuse.
	 */
	public void clear() {
		this.count = 0;
	}
}
