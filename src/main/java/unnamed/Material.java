/*
 * Keeps a static registry giving each attribute type name its own bit, and per instance an ordered
 * list of attributes plus a mask of their type bits. add records attributes, flags blending and
 * texturing, and remembers the texture attribute; setEnvironment supplies the color attribute
 * whose RGBA becomes the current color in bind. bindColors applies the rest and uses a caller
 * color instead. Equality and hashing follow the ordered attributes and the name.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Material implements Iterable {
	/**
	 * Registry shared by all attribute classes; a name's index here is its bit position.
	 */
	final private static Array names = new Array();
	private static int count = 0;
	
	protected static final String nameOf(long id){
		// Finds the lowest set bit: for id 4 the loop stops at i 2 and returns names[2]; id 0
		// leaves i at -1 and returns null.
		int i = -1;
		while(id != 0 && ++i < 63 && (id >> i & 1) == 0);
		return i >= 0 && i < names.size ? (String)names.get(i) : null;
	}
	
	protected static final long idOf(final String name){
		int i;
		for(i = 0; i < names.size; i++)
			if(((String)names.get(i)).compareTo(name) == 0) 
				return 1L << i;
		// Unregistered names get 0, which has no bit set.
		return 0;
	}
	
	protected static final long register(final String name){
		long id = idOf(name);
		if(id <= 0){
			names.add(name);
			// A new name gets the bit for its index: the third name registered gets 1L << 2 = 4.
			id = 1L << names.size - 1;
		}
		return id;
	}
	
	public static boolean enabled = true;
	public static boolean debug = false;
	public static boolean traced = false;
	
	protected String name;
	
	protected boolean blended;
	protected boolean textured;
	
	private ColorAttribute colorAttribute;
	
	public TextureAttribute texture = null;
	
	public Set keys = new HashSet();
	public boolean sorted = true;
	
	protected Color ambient = new Color();
	protected Color diffuse = new Color();
	protected Color emissive = new Color();
	public float[] ambientArray = new float[4];
	public float[] diffuseArray = new float[4];
	public float[] emissiveArray = new float[4];
	
	private final void addMask(final long mask){
		this.mask |= mask;
	}
	
	public void setName(String string){
		name = string;
	}
	
	public Lighting lighting = new Lighting();
	
	public Shading shading = new Shading();
	
	public List entries = new ArrayList();
	
	public Array attributes = new Array(2);
	
	protected long mask = 0;
	
	public TextureAttribute getTexture(){
		return texture;
	}
	
	public Material(){
	}
	
	/**
	 * colorAttribute must be set by setEnvironment first, since its rgba is read after the
	 * attributes are bound.
	 */
	public void bind (){
		for(Object attribute : attributes){
			((Attribute)attribute).bind();
		}
		Engine.gl.setColor(colorAttribute.rgba[0], colorAttribute.rgba[1], colorAttribute.rgba[2], colorAttribute.rgba[3]);
	}
	
	public void bindColors (final Color color){
		for(int i = 0; i < attributes.size; i++){
			// Identity comparison skips only the texture attribute remembered by add.
			if(attributes.get(i) != texture){
				((Attribute)attributes.get(i)).bind();
			}
		}
		
		// 2903 = GL_COLOR_MATERIAL
		Engine.gl.glEnable(2903);
		Engine.gl.setColor(color.r, color.g, color.b, color.a);
	}
	
	public String getName(){
		return name;
	}
	
	public void add (Attribute... attributes){
		for(Attribute attribute : attributes){
			if (attribute instanceof BlendAttribute){
				blended = true;
			} else if(attribute instanceof TextureAttribute){
				textured = true;
				texture = (TextureAttribute)attribute;
			}
			this.attributes.add(attribute);
			// A placeholder attribute has type 0 and adds no bit.
			addMask(attribute.type);
		}
	}
	
	public void setEnvironment(final ColorAttribute environment){
		colorAttribute = environment;
		addMask(environment.type);
	}
	
	@Override public int hashCode(){
		final int prime = 31;
		int result = 1;
		result = prime * result + attributes.hashCode();
		return prime * result + ((name == null) ? 0 : name.hashCode());
	}

	@Override public boolean equals(Object obj){
		boolean result = false;
		if (this == obj)
			result = true;
		else if (obj == null)
			result = false;
		else if (getClass() != obj.getClass())
			result = false;
		else{
			Material other = (Material) obj;
			if(other.attributes.size != this.attributes.size){
				result = false;
			}else{
				// Attributes must match pairwise in the same order; the same attributes in a
				// different order are unequal.
				for(int i = 0; i < this.attributes.size; i++){
					if(!this.attributes.get(i).equals(other.attributes.get(i))) return false;
				}
				
				// Two null names count as equal.
				if(name == null){
					if(other.name != null) return false;
				}else{ 
					if(!name.equals(other.name)) return false;
				}
				result =  true;
			}
		}
		return result;
	}

	@Override public Iterator iterator () {
		return attributes.iterator();
	}
}
