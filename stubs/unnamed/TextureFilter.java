/** Stand-in for the engine's texture filter setting, with its GL constant. */
package unnamed;

public enum TextureFilter {
	/** GL_NEAREST, a new texture's filter. */
	Nearest(9728),
	/** GL_LINEAR. */
	Linear(9729);

	private final int glEnum;

	TextureFilter(int glEnum) {
		this.glEnum = glEnum;
	}

	public int getGLEnum() {
		return glEnum;
	}
}
