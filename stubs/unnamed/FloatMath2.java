/** Stand-in for the engine's float maths: trigonometry in degrees and random numbers from one java.util.Random. */
package unnamed;

import java.util.Random;

public final class FloatMath2 {

	static final Random random = new Random();

	private FloatMath2() {
	}

	/** Sine of an angle in degrees. */
	public static float sinDeg(float degrees) {
		return (float) Math.sin(Math.toRadians(degrees));
	}

	/** Cosine of an angle in degrees. */
	public static float cosDeg(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	/** Angle of (x, y) from the x axis in degrees, -180 to 180; e.g. (0, 1) gives 90. */
	public static float atan2Deg(float y, float x) {
		return (float) Math.toDegrees(Math.atan2(y, x));
	}

	/** 0 inclusive to 1 exclusive. */
	public static float random() {
		return random.nextFloat();
	}

	/** Between start and end, in either order. */
	public static float random(float start, float end) {
		return start + random.nextFloat() * (end - start);
	}

	/** 0 inclusive to range exclusive. */
	public static float randomUpTo(float range) {
		return random.nextFloat() * range;
	}

	/** -range to range. */
	public static float randomOffset(float range) {
		return random(-range, range);
	}

	public static boolean randomBoolean() {
		return random.nextBoolean();
	}

	/** 0 to range, both inclusive; e.g. array.length - 1 gives any index. */
	public static int random(int range) {
		return random.nextInt(range + 1);
	}

	/** start to end, both inclusive and in either order; e.g. (3, 6) gives 3, 4, 5 or 6. */
	public static int nextInt(int start, int end) {
		int low = Math.min(start, end);
		return low + random.nextInt(Math.max(start, end) - low + 1);
	}

	/** 0 inclusive to count exclusive; e.g. 10 gives 0 to 9. */
	public static int randomInt(int count) {
		return random.nextInt(count);
	}
}
