/** Stand-in for the engine's pooled scratch list: libGDX's Array of Object that can release its storage. */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class ArrayPool extends Array<Object> {

	public ArrayPool(int capacity) {
		super(capacity);
	}

	/** Empties the list and gives back its storage. */
	public void dispose() {
		clear();
		shrink();
	}
}
