/** Stand-in for the engine's immediate-mode shape renderer: draws nothing, keeps its mode, colour and matrix. */
package unnamed;

import com.badlogic.gdx.math.Matrix4;

public class ShapeRenderer {

	/** Vertices one batch holds. */
	final int maxVertices;

	final Matrix4 projection = new Matrix4();

	final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1f, 1f, 1f, 1f);

	ShapeType shapeType;

	public ShapeRenderer(int maxVertices) {
		this.maxVertices = maxVertices;
	}

	public void setProjectionMatrix(Matrix4 matrix) {
		projection.set(matrix);
	}

	public void begin(ShapeType shapeType) {
		this.shapeType = shapeType;
	}

	public void end() {
		shapeType = null;
	}

	public void setColor(Color color) {
		this.color.set(color.r, color.g, color.b, color.a);
	}

	public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
	}

	public void filledRect(float x, float y, float width, float height) {
	}
}
