/*
 * UniformBinding with nothing added; its constructor wiring comes from the parent.
 */
package unnamed;

public class TextureBinding extends UniformBinding{
	public TextureBinding(String name, Mesh texture, int index, Material owner) {
		super(name, texture, index, owner);
	}
}
