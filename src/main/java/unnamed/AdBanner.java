/*
 * Contract the game uses to drive the banner overlay: show or hide it, query its height and set
 * its horizontal alignment.
 */
package unnamed;

/**
 * The ad banner shown over the game: it can be shown or hidden, and aligned to the right or
 * the centre of the top edge.
 */
public interface AdBanner {
	/**
	 * Shows the ad when true and hides it when false.
	 */
	public void setAdVisible(boolean flag);
	public int getAdHeight();
	public void alignRight();
	public void alignCenter();
}
