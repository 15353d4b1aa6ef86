/*
 * Drives SwordGame's ad calls and checks the banner view after each one. assertBanner advances one
 * frame before reading the view. It then checks the visibility, that the banner is always
 * top-aligned, and that it is right-aligned or centred but not both. A received ad un-hides the
 * banner on the menu but not while a level is playing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	private GameDriver driver;

	private AdOverlayController ads;

	/** The game's banner calls show, hide, right-align and centre the banner; an ad arriving during a level stays hidden, on the menu it shows. */
	@Test
	public void bannerFollowsTheGamesCalls() {
		driver = GameDriver.launch();
		SwordGame game = (SwordGame) Engine.input.processor;
		ads = (AdOverlayController) game.adBanner;
		// Right after launch, the banner is visible and centred.
		assertBanner(View.VISIBLE, false);
		game.alignAdRight();
		assertBanner(View.VISIBLE, true);
		game.hideAd();
		assertBanner(View.GONE, true);
		game.showAd();
		game.alignAdCenter();
		assertBanner(View.VISIBLE, false);
		// The height the game reports must match the banner view's current height.
		assertEquals(ads.adView.getHeight(), game.getAdHeight());

		game.hideAd();
		// On the menu, a received ad undoes the hide just before it.
		ads.onAdReceived(ads.adView);
		assertBanner(View.VISIBLE, false);

		game.startLevel(0);
		assertTrue(SwordGame.levelScreen.isPlaying());
		game.hideAd();
		ads.onAdReceived(ads.adView);
		assertBanner(View.GONE, false);
	}

	private void assertBanner(int visibility, boolean right) {
		driver.frames(1);
		assertEquals(visibility, ads.adView.getVisibility());
		int[] rules = ((RelativeLayout.LayoutParams) ads.adView.getLayoutParams()).getRules();
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0);
		assertEquals(right, rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
		assertEquals(!right, rules[RelativeLayout.CENTER_HORIZONTAL] != 0);
	}
}
