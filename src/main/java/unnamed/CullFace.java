/*
 * Enables face culling; apply overwrites mode with back faces on every call.
 */
package unnamed;

public class CullFace {

	protected int mode;
		
	public void apply(){
		// 1029 = GL_BACK, 2884 = GL_CULL_FACE
		mode = 1029;
		Engine.gl.glEnable(2884);
		Engine.gl.glCullFace(mode);
	}
}
