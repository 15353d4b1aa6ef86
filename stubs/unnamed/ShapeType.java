/** Stand-in for the engine's shape renderer modes. */
package unnamed;

public enum ShapeType {
	FilledTriangle,
	FilledRectangle
}
