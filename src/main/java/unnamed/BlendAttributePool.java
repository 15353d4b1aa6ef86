/*
 * libGDX Pool whose newObject builds a fresh BlendAttribute when no free instance is available.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

final class BlendAttributePool extends Pool<Object> {
	@Override protected Object newObject() {
		return create();
	}
	
	protected BlendAttribute create(){
		return new BlendAttribute();
	}
}
