/** Stand-in for the engine's growable object list: libGDX's Array of Object. */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class ObjectArray extends Array<Object> {

	public ObjectArray() {
	}

	public ObjectArray(int capacity) {
		super(capacity);
	}
}
