/** Stand-in for the ad SDK's ad size: a banner is 320 x 50 dp. */
package unnamed;

public class AdConfig {

	public static final AdConfig BANNER = new AdConfig(320, 50);

	public final int width;

	public final int height;

	public AdConfig(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
