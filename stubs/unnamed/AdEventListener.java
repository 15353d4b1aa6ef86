/** Stand-in for the ad SDK's listener interface. */
package unnamed;

public interface AdEventListener {

	void onAdReceived(Ad ad);

	void onAdFailed(Ad ad, AdError error);

	void onAdOpened(Ad ad);

	void onAdClosed(Ad ad);

	void onAdLeftApplication(Ad ad);
}
