/** Stand-in for the engine's vertex attribute: what one vertex field holds and how many floats it takes. */
package unnamed;

public class VertexAttribute {

	/** 1 = position, 8 = normal, 16 = texture coordinates. */
	public final int usage;

	public final int numComponents;

	/** The shader attribute name, e.g. "a_position". */
	public final String alias;

	public VertexAttribute(int usage, int numComponents, String alias) {
		this.usage = usage;
		this.numComponents = numComponents;
		this.alias = alias;
	}
}
