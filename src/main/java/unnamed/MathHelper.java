/*
 * Plain float division; a zero divisor yields infinity or NaN instead of throwing.
 */
package unnamed;

public abstract class MathHelper {
    public static float divide(float n, float d) {
        return n / d;
    }
}
