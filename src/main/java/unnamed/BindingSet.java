/*
 * Groups TextureBindings and drives them: bind applies each owner material then renders its mesh,
 * bindTextures does the same with cycled colors, and bindAll gathers mesh shapes.
 */
package unnamed;

public class BindingSet {
	private final static Shape scratch = new Shape();
	float[] colorBuffer = new float[4];
	public TextureBinding[] bindings;
	
	public BindingSet(TextureBinding[] bindings){
		this.bindings = bindings;
	}
	
	public void bind(){
		for(TextureBinding binding : bindings){
			binding.owner.bind();
			binding.texture.render(binding.index);
		}
	}
	
	/**
	 * Returns the next color index so later calls continue the cycle; e.g. with 3 colors, start 2
	 * and two bindings, colors 2 then 0 are used and 1 is returned.
	 */
	public int bindTextures(int index){
		for(TextureBinding binding : bindings){
			binding.owner.bindColors(GameConfig.fruitColors[index]);
			binding.texture.setTexture((TextureData)null);
			index = ++index % GameConfig.fruitColors.length;
			binding.texture.render(binding.index);
		}
		return index;
	}
	
	public void bindAll(Shape shape){
		shape.reset();
		for(int i = 0; i < bindings.length; i++){
			bindings[i].texture.fill(scratch);
			shape.add(scratch);
		}
	}
}
