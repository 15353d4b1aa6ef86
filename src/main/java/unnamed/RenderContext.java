/*
 * Declares what a render target offers: reset, position, RGBA color, setting a Matrix4 by number,
 * and width and height.
 */
package unnamed;

import com.badlogic.gdx.math.Matrix4;

public interface RenderContext {
	public void reset();
	public void setPosition (float x, float y, float z);
	public abstract void setColor(final float r, final float g, final float b, final float a);
	public void setMatrix(Matrix4 matrix, int num);
	public int getWidth();
	public int getHeight();
}
