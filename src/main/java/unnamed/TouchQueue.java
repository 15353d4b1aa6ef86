/*
 * Holds a reusable list of touch points. The capacity argument only presizes the list, and clear
 * empties it without replacing it.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Touch history of the level screen: up to capacity points, oldest first. LevelScreen drops it on
 * every release.
 */
public class TouchQueue {
	private final ArrayList points;

	public TouchQueue(int capacity) {
		this.points = new ArrayList(capacity);
	}

	/**
	 * Forgets every point.
	 */
	public void clear() {
		this.points.clear();
	}
}
