/*
 * Attribute that sets the GL blend function from sourceFunction and destFunction when bound; its
 * one constructor is protected and leaves type at 0.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public class BlendAttribute extends Attribute {
	public static final long TYPE = AttributeType.registerType("blended");
	private static final Pool pool = new BlendAttributePool();
	public int sourceFunction;
	public int destFunction;
	public float opacity = 1f;
	
	protected BlendAttribute() {
		
	}
	
	@Override public void bind(){
		Engine.gl.glBlendFunc(sourceFunction, destFunction);
	}
}
