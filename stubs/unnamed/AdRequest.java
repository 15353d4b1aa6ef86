/** Stand-in for the ad SDK's request: carries nothing. */
package unnamed;

public class AdRequest {
}
