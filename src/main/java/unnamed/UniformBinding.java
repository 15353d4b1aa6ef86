/*
 * Links a named Mesh at an index to its owning Material; owner must be non-null.
 */
package unnamed;

public abstract class UniformBinding{
	public Mesh texture;
	public String name;
	public int index;
	public Material owner;
	
	public UniformBinding(String name, Mesh texture, int index, Material owner){
		this.name = name;
		setTexture(texture);
		this.index = index;
		this.owner = owner;
		if(owner.getTexture() != null){
			// In demo mode the mesh waits for TextureAttribute.loadPending; otherwise it gets the
			// texture now.
			if(GameConfig.demoMode){
				owner.texture.addSetter(texture);
			}else{
				texture.setTexture(owner.texture.texture);
			}
		}
	}

	public void setTexture(Mesh texture){
		this.texture = texture;
	}
}
