/*
 * Texture attribute for materials: holds a TextureData plus unit, filter and wrap settings, and
 * bind binds the texture to its unit and sets those four parameters. Attributes queued in the
 * static pending list are resolved later by loadPending, which looks the texture up by name and
 * then hands it to every Mesh registered through addSetter.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class TextureAttribute extends Attribute {
	
	public static final long DIFFUSE_TEXTURE = AttributeType.registerType("diffuseTexture");
	public static final long SPECULAR_TEXTURE = AttributeType.registerType("specularTexture");
	public static final long BUMP_TEXTURE = AttributeType.registerType("bumpTexture");
	public static final long NORMAL_TEXTURE = AttributeType.registerType("normalTexture");
	
	/**
	 * As in ColorAttribute, the four distinct bits OR into one mask tested by has().
	 */
	protected static final long MASK = DIFFUSE_TEXTURE | SPECULAR_TEXTURE | BUMP_TEXTURE | NORMAL_TEXTURE;
	
	public static final boolean has(final long mask){
		return (MASK & mask) != 0;
	}

	static List pending = new ArrayList();
	
	private final static Pool pool = new TextureAttributePool();
	
	List setters = new ArrayList();
	
	public TextureData texture;
	
	public int unit, uWrap, vWrap, minFilter, magFilter;

	public TextureAttribute(){
		
	}

	public TextureAttribute(TextureData texture, int unit, String name, int minFilter, int magFilter, int uWrap, int vWrap) {
		// All constructor paths with a texture end here, so each such instance has type
		// DIFFUSE_TEXTURE.
		super(name, DIFFUSE_TEXTURE);
		this.texture = texture;
		// Unit 132 is still accepted; 133 and above throw.
		if(unit > 132) throw new RuntimeException("132 is max texture units supported");
		this.unit = unit;
		this.uWrap = uWrap; this.vWrap = vWrap;
		this.minFilter = minFilter; this.magFilter = magFilter;
	}
	
	public void addSetter(Mesh setter){
		setters.add(setter);
	}
	
	public void applySetters(){
		for(Object setterObject : setters){
			Mesh t = (Mesh)setterObject;
			t.setTexture(texture);
		}
	}
	
	public void clearSetters(){
		setters.clear();
	}
	
	/**
	 * Pending entries whose texture is not found are dropped without running their setters, since
	 * the list is cleared afterwards.
	 */
	public static void loadPending(){
		for(Object attributeObject : pending){
			TextureAttribute attribute = (TextureAttribute)attributeObject;
			attribute.texture = TextureDataCache.findTexture(attribute.name);
			if(attribute.texture != null){
				attribute.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				// Parameters are re-read from the cached texture after the filter change so bind
				// uses them.
				attribute.fetchParameters();
				attribute.applySetters();
				attribute.clearSetters();
			}
		}
		pending.clear();
	}
	
	public TextureAttribute(TextureData texture, int unit, String name, TextureFilter minFilter, TextureFilter magFilter, TextureWrap uWrap, TextureWrap vWrap) {
		this(texture, unit, name, minFilter.getGLEnum(), magFilter.getGLEnum(), uWrap.getGLEnum(), vWrap.getGLEnum());
	}
	
	public void fetchParameters(){
		if(unit > 132) throw new RuntimeException("132 is max texture units supported");
		// Overwrites every parameter from the texture, which must be non-null.
		unit = texture.getUnit();
		uWrap = texture.getUWrap().getGLEnum();
		vWrap = texture.getVWrap().getGLEnum();
		minFilter = texture.getMinFilter().getGLEnum();
		magFilter = texture.getMagFilter().getGLEnum();
	}
	
	public TextureAttribute(TextureData texture, int unit, String name) {
		// Reads filter and wrap from texture, so texture must not be null here.
		this(texture, unit, name, texture.getMinFilter(), texture.getMagFilter(), texture.getUWrap(), texture.getVWrap());
	}

	@Override public void bind(){
		Engine.gl.glEnable(3553);
		texture.bind(unit);
		Engine.gl.glTexParameterf(3553, 10241, minFilter);
		Engine.gl.glTexParameterf(3553, 10240, magFilter);
		Engine.gl.glTexParameterf(3553, 10242, uWrap);
		Engine.gl.glTexParameterf(3553, 10243, vWrap);
	}
}
