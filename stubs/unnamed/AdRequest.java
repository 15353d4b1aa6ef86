package unnamed;

/** Stand-in for the ad SDK's request: carries nothing. */
public class AdRequest {
}
