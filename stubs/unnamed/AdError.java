package unnamed;

/** Stand-in for the ad SDK's error codes. */
public enum AdError {
	NO_FILL, NETWORK_ERROR, INTERNAL_ERROR, INVALID_REQUEST
}
