/*
 * Holds one model part's material, textured flag, index and vertex counts, and its own MeshBuffer,
 * filled by ModelLoader.
 */
package unnamed;

class ModelPart {
	Material material;
	int vertexCount;
	boolean textured;
	final ModelLoader owner;
	MeshBuffer buffer;
	int indexCount;

	ModelPart(ModelLoader loader) {
		this.owner = loader;
		this.buffer = new MeshBuffer(200);
		this.indexCount = 0;
	}
}
