/** Stand-in for the engine's vertex buffer held by each model part: keeps its storage until dispose. */
package unnamed;

public class MeshBuffer {

	float[] data;

	/** Room for capacity floats. */
	public MeshBuffer(int capacity) {
		data = new float[capacity];
	}

	public void dispose() {
		data = null;
	}
}
