/** Stand-in for the engine's GL settings handed to the sprite batches on the GL20 path. */
package unnamed;

public class GlConfig {

	/** GL_RGBA. */
	public int textureFormat = 6408;
}
