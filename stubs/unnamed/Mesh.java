/** Stand-in for the engine's mesh: keeps its vertices, indices and texture and computes its bounds; render draws nothing. */
package unnamed;

public class Mesh {

	/** Usage of the position attribute. */
	static final int POSITION = 1;

	final boolean isStatic;

	final VertexAttribute[] attributes;

	/** Floats per vertex. */
	final int stride;

	final float[] vertices;

	final short[] indices;

	/** Floats and indices set so far. */
	int vertexFloats, indexCount;

	TextureData texture;

	/** Room for maxVertices vertices laid out as the attributes say, in order, and maxIndices indices. */
	public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
		this.isStatic = isStatic;
		this.attributes = attributes;
		int floats = 0;
		for (VertexAttribute attribute : attributes) {
			floats += attribute.numComponents;
		}
		stride = floats;
		vertices = new float[maxVertices * stride];
		indices = new short[maxIndices];
	}

	/** Copies count floats from source, starting at offset. */
	public void setVertices(float[] source, int offset, int count) {
		System.arraycopy(source, offset, vertices, 0, count);
		vertexFloats = count;
	}

	public void setIndices(short[] source, int offset, int count) {
		System.arraycopy(source, offset, indices, 0, count);
		indexCount = count;
	}

	public void setTexture(TextureData texture) {
		this.texture = texture;
	}

	/** Draws the mesh as primitiveType (4 = GL_TRIANGLES). */
	public void render(int primitiveType) {
	}

	/** Sets shape to the box around the vertex positions set so far. */
	public void fill(Shape shape) {
		int position = 0;
		for (VertexAttribute attribute : attributes) {
			if (attribute.usage == POSITION) {
				break;
			}
			position += attribute.numComponents;
		}
		shape.inf();
		for (int i = position; i + 2 < vertexFloats; i += stride) {
			shape.ext(vertices[i], vertices[i + 1], vertices[i + 2]);
		}
	}
}
