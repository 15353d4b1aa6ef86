/*
 * Base for material attributes: each holds a registered type bit and a name, and subclasses apply
 * themselves to GL state in bind.
 */
package unnamed;

public abstract class Attribute{
	protected final boolean placeholder;
	public final long type;
	public String name;
	
	@Override
	public String toString() {
		return Material.nameOf(type);
	}
	
	protected Attribute(){
		placeholder = true;
		type = 0;
	}
	
	public Attribute(String name, long type){
		this.name = name;
		this.placeholder = false;
		this.type = type;
	}
	
	public abstract void bind();
}
