/** Stand-in for the engine's float maths: trigonometry in degrees and random numbers from one java.util.Random. */
package unnamed;

import java.util.Random;

public final class FloatMath2 {

	static final Random random = new Random();

	private FloatMath2() {
	}

	/** Sine of an angle in degrees. */
	public static float sin(float degrees) {
		return (float) Math.sin(Math.toRadians(degrees));
	}

	/** Cosine of an angle in degrees. */
	public static float cos(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	/** Same as sin(float). */
	public static float sinDeg(float degrees) {
		return sin(degrees);
	}

	/** Same as cos(float). */
	public static float cosDeg(float degrees) {
		return cos(degrees);
	}

	/** Angle of (x, y) from the x axis in degrees, -180 to 180; e.g. (0, 1) gives 90. */
	public static float atan2Deg(float y, float x) {
		return (float) Math.toDegrees(Math.atan2(y, x));
	}

	/** Same as atan2Deg(float, float). */
	public static float angle(float y, float x) {
		return atan2Deg(y, x);
	}

	/** 0 inclusive to 1 exclusive. */
	public static float random() {
		return random.nextFloat();
	}

	/** Same as random(). */
	public static float nextFloat() {
		return random();
	}

	/** Same as random(). */
	public static float randomFloat() {
		return random();
	}

	/** Between start and end, in either order. */
	public static float random(float start, float end) {
		return start + random.nextFloat() * (end - start);
	}

	/** Same as random(float, float). */
	public static float randomRange(float start, float end) {
		return random(start, end);
	}

	/** Same as random(float, float). */
	public static float randomBetween(float start, float end) {
		return random(start, end);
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

	/** Same as random(int). */
	public static int nextInt(int range) {
		return random(range);
	}

	/** Same as random(int). */
	public static int randomIndex(int range) {
		return random(range);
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

	/** Same as nextInt(int, int). */
	public static int randomInt(int start, int end) {
		return nextInt(start, end);
	}
}
