/*
 * Holds one random texture coordinate chosen at construction. The constructor copies the start,
 * bounds and offset arguments into fields, then stores in scaleX and scaleY a random value between
 * start and bounds divided by the texture size.
 */
package unnamed;

public class RandomTextureCoord implements TextureCoordSource {
	// Picks a random texture coordinate inside the given bounds.

	int startX, startY, width, height;
	/**
	 * These fields keep the offset arguments exactly as given, and nothing in this class changes
	 * them afterwards.
	 */
	int stepX, stepY;
	float scaleX, scaleY; // Random coordinate divided by the texture size.
	int lastX, lastY;

	public RandomTextureCoord(
			int start_x, int start_y, // Starting point where we'll choose
										// coordinates.
			int bounds_x, int bounds_y, // Furthest point for picking
										// coordinates.
			int offset_x, int offset_y,
			float texture_size)// Texture size (so we can tell the
												// texture coordinate system what
												// size we're working with.
	{
		startX = start_x;
		startY = start_y;
		// width and height take the bounds arguments unchanged, and the start point is not
		// subtracted from them.
		width = bounds_x;
		height = bounds_y;
		stepX = offset_x;
		stepY = offset_y;

		// The coordinate is drawn once, at construction, between the start and bounds values, then
		// divided by the texture size. For example, 64 on a 256 texture gives 0.25.
		scaleX = FloatMath2.nextInt(start_x, bounds_x) / texture_size;
		scaleY = FloatMath2.nextInt(start_y, bounds_y) / texture_size;

		// The last position begins at the start point.
		lastX = start_x;
		lastY = start_y;
	}

}
