/*
 * Attribute holding one float, default 1, under a registered type such as shininess or alpha test;
 * bind passes the value to setMaterial with the constants noted there.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public class FloatAttribute extends Attribute {

	public static final long SHININESS = AttributeType.registerType("shininess");
	public static final long ALPHA_TEST = AttributeType.registerType("alphaTest");
	private final static Pool pool = new FloatAttributePool();
	public float value = 1f;

	protected FloatAttribute(){
		
	}
	
	public FloatAttribute(final float value, final String alias, final long type){
		super(alias, type);
		this.value = value;
	}
	
	@Override public void bind(){
		// 1032 = GL_FRONT_AND_BACK, 5633 = GL_SHININESS
		Engine.gl.setMaterial(1032, 5633, value);
	}
}
