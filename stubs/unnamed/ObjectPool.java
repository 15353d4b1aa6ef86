/** Stand-in for the engine's object pool: libGDX's Pool, filled through newInstance(). */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public abstract class ObjectPool extends Pool<Object> {

	@Override
	protected Object newObject() {
		return newInstance();
	}

	/** Builds a new pooled object when the pool is empty. */
	protected abstract Object newInstance();
}
