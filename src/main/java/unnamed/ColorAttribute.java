/*
 * Material color attribute: keeps a color both as a Color and as an RGBA float array, and sends
 * the array to setMaterial under pname when bound.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public class ColorAttribute extends Attribute {
	public static final long DIFFUSE_COLOR = AttributeType.registerType("diffuseColor");
	public static final long SPECULAR_COLOR = AttributeType.registerType("specularColor");
	public static final long AMBIENT_COLOR = AttributeType.registerType("ambientColor");
	public static final long EMISSIVE_COLOR = AttributeType.registerType("emissiveColor");
	/**
	 * Each registered type is one distinct bit, so OR-ing the four gives a mask that has()
	 * intersects with any other mask.
	 */
	protected static final long MASK = AMBIENT_COLOR | DIFFUSE_COLOR | SPECULAR_COLOR | EMISSIVE_COLOR;
	final private static Pool pool = new ColorAttributePool();
	public float[] rgba = new float[4];
	public Color color = new Color();
	
	public static boolean has(final long mask){
		return (MASK & mask) != 0;
	}
	
	protected int pname;
	
	protected ColorAttribute(){
		
	}
	
	public ColorAttribute(final Color color, String name, long type, int pname) {
		super(name, type);
		this.pname = pname;
		setColor(color);
		this.color.set(color);
	}
	
	protected void setColor(final Color color){
		// A null color leaves rgba as it was, which is all zeros for a new instance.
		if(color != null){
			rgba[0] = color.r;
			rgba[1] = color.g;
			rgba[2] = color.b;
			rgba[3] = color.a;
		}
	}
	
	@Override public void bind(){
		Engine.gl.setMaterial(1032, pname, rgba, 0);
	}
}
