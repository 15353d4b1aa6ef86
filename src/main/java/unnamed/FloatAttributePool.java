/*
 * libGDX Pool whose newObject builds an empty FloatAttribute through the protected constructor.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

final class FloatAttributePool extends Pool<Object> {
	@Override protected Object newObject() {
		return create();
	}
	
	protected FloatAttribute create(){
		return new FloatAttribute();
	}
}
