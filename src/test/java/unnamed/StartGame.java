/*
 * Launches the game and waits for MenuScreen. It checks that SwordGame is the input processor and
 * that its banner view is visible, then prints the view and banner sizes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: launches FruitSwordApp, runs frames until the main menu shows, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void launchReachesTheMainMenu() {
		GameDriver game = GameDriver.launch();
		MenuScreen menu = game.until(MenuScreen.class, 1);
		assertTrue(Engine.input.processor instanceof SwordGame);
		// The banner is reached through SwordGame's adBanner, cast to AdOverlayController for its
		// Android view.
		View banner = ((AdOverlayController) ((SwordGame) Engine.input.processor).adBanner).adView;
		assertEquals(View.VISIBLE, banner.getVisibility());
		System.out.println("Fruit Sword is running: " + game.view.getWidth() + " x " + game.view.getHeight()
				+ ", showing the main menu (" + menu.getClass().getSimpleName() + ") with the ad banner "
				+ banner.getWidth() + " x " + banner.getHeight() + " at the top");
	}
}
