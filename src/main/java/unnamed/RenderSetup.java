/*
 * Holds static rendering settings and lazily builds one shared ShaderProgram from them, using
 * attribute flags ORed together.
 */
package unnamed;

public class RenderSetup {
	    public static ShaderProgram renderer = null;
	    public static long flags;
		public static long maxDelay;
		public static boolean depthTest = true;
		public static boolean blending = true;
		public static int sampleCount = 4;
		public static int precision = 1;
		public static int offset = 0;
		public static int stride = 0;
	    
	    public static void initialize(RenderState state, CullFace cullface) {
	        flags = ColorAttribute.DIFFUSE_COLOR | ColorAttribute.SPECULAR_COLOR | ColorAttribute.AMBIENT_COLOR
	        		| FloatAttribute.SHININESS | TextureAttribute.DIFFUSE_TEXTURE | TextureAttribute.NORMAL_TEXTURE
	                | TextureAttribute.SPECULAR_TEXTURE;
	        maxDelay = 25;
	        // Only the first call creates and initializes the program. Settings changed
	        // afterwards, and the state and cullface arguments of later calls, have no effect on
	        // it.
	        if (renderer == null) {
	            renderer = ShaderProgram.create(flags, maxDelay, depthTest, blending, sampleCount, precision, stride,
	            		offset);
	            renderer.initialize(state, cullface);
	        }
	    }
}
