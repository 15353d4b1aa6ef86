/** Stand-in for the engine's texture wrap setting, with its GL constant. */
package unnamed;

public enum TextureWrap {
	/** GL_CLAMP_TO_EDGE, a new texture's wrap. */
	ClampToEdge(33071);

	private final int glEnum;

	TextureWrap(int glEnum) {
		this.glEnum = glEnum;
	}

	public int getGLEnum() {
		return glEnum;
	}
}
