/** Stand-in for the engine's GL20 model shader: keeps its settings and state; rendering a model binds its materials and meshes, which draw nothing. */
package unnamed;

public class ShaderProgram {

	/** Attribute types (ColorAttribute / FloatAttribute / TextureAttribute masks) the shader handles. */
	final long flags;

	final long maxDelay;

	final boolean depthTest, blending;

	final int sampleCount, precision, stride, offset;

	RenderState camera;

	CullFace cullFace;

	boolean active;

	private ShaderProgram(long flags, long maxDelay, boolean depthTest, boolean blending, int sampleCount, int precision, int stride, int offset) {
		this.flags = flags;
		this.maxDelay = maxDelay;
		this.depthTest = depthTest;
		this.blending = blending;
		this.sampleCount = sampleCount;
		this.precision = precision;
		this.stride = stride;
		this.offset = offset;
	}

	public static ShaderProgram create(long flags, long maxDelay, boolean depthTest, boolean blending, int sampleCount, int precision, int stride, int offset) {
		return new ShaderProgram(flags, maxDelay, depthTest, blending, sampleCount, precision, stride, offset);
	}

	/** The camera and face culling models are drawn with. */
	public void initialize(RenderState camera, CullFace cullFace) {
		this.camera = camera;
		this.cullFace = cullFace;
	}

	public void begin() {
		active = true;
	}

	public void end() {
		active = false;
	}

	/** Binds each part's material and draws its mesh. */
	public void render(BindingSet model) {
		model.bind();
	}

	/** Draws each part in the next fruit colour from index; returns the index after the last (see BindingSet.bindTextures). */
	public int bindTextures(BindingSet model, int index) {
		return model.bindTextures(index);
	}
}
