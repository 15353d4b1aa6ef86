package unnamed;

/** Stand-in for the ad SDK's ad: what the listener callbacks are handed. */
public interface Ad {
}
