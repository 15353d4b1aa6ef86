/*
 * libGDX Pool whose newObject builds an empty ColorAttribute through the protected constructor.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

final class ColorAttributePool extends Pool<Object> {
	@Override protected Object newObject() {
		return create();
	}
	
	protected ColorAttribute create(){
		return new ColorAttribute();
	}
}
