/** Stand-in for the engine's GL interface (state switches, fixed-function lights, materials and matrix stack): every call is a no-op. */
package unnamed;

public class GlApi {

	public void glEnable(int cap) {
	}

	public void glDisable(int cap) {
	}

	public void glClear(int mask) {
	}

	public void glBlendFunc(int sfactor, int dfactor) {
	}

	public void glCullFace(int mode) {
	}

	public void glDepthFunc(int func) {
	}

	public void glDepthMask(boolean flag) {
	}

	public void glTexEnvf(int target, int pname, float param) {
	}

	public void glTexParameterf(int target, int pname, float param) {
	}

	public void pushMatrix() {
	}

	public void popMatrix() {
	}

	public void translate(float x, float y, float z) {
	}

	public void rotate(float angle, float x, float y, float z) {
	}

	public void scale(float x, float y, float z) {
	}

	/** glColor4f. */
	public void setColor(float r, float g, float b, float a) {
	}

	/** glLightModelf. */
	public void setLightModelParam(int pname, float param) {
	}

	/** glLightfv. */
	public void setLightParam(int light, int pname, float[] params, int offset) {
	}

	/** glMaterialf. */
	public void setMaterial(int face, int pname, float param) {
	}

	/** glMaterialfv. */
	public void setMaterial(int face, int pname, float[] params, int offset) {
	}
}
