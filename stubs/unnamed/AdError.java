/** Stand-in for the ad SDK's error codes. */
package unnamed;

public enum AdError {
	NO_FILL, NETWORK_ERROR, INTERNAL_ERROR, INVALID_REQUEST
}
