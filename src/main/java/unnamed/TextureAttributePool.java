/*
 * libGDX Pool whose newObject builds an empty TextureAttribute with the no-argument constructor.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

final class TextureAttributePool extends Pool<Object> {
	@Override protected Object newObject() {
		return create();
	}
	
	protected TextureAttribute create(){
		return new TextureAttribute();
	}
}
