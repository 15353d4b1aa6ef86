/** Stand-in for the ad SDK's ad: what the listener callbacks are handed. */
package unnamed;

public interface Ad {
}
