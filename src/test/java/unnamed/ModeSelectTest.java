/*
 * Plays each mode once from a single launch with MenuJobsTest.playAndQuit, then reopens mode
 * select and checks its slot entities and the logo's size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.MenuJobsTest.openModeSelect;
import static unnamed.MenuJobsTest.playAndQuit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a JVM of its own: the levels it plays leave their loop thread behind, which a relaunch would end the game with. */
@RunWith(RobolectricTestRunner.class)
public class ModeSelectTest {

	/** Each of the four slots starts its own mode; back on mode select, whose slots are taken afresh and whose title keeps its size, returns to the menu. */
	@Test
	public void modeSelectSlotsStartTheirModes() throws Exception {
		GameDriver game = GameDriver.launch();
		String[] slots = {"buttonEntity", "pointEntity", "lineEntity", "sideEntity"};
		// Slot order matches mode numbers 0 to 3; playAndQuit asserts each level's currentLevel.
		for (int mode = 0; mode < 4; mode++) {
			playAndQuit(game, slots[mode], mode);
		}
		ModeSelectScreen select = openModeSelect(game);
		for (String slot : slots) {
			// Each slot entity read from the reopened screen must be outside the atlas pool.
			assertFalse(PlayTest.pooled((GameEntity) GameDriver.get(select, slot)));
		}
		// The displayed width is the sprite width times scaleX, which must equal logoWidth within
		// 0.01.
		assertEquals(ResultBanner.logoWidth, ResultBanner.logoSprite.getWidth() * ResultBanner.logoSprite.getScaleX(), 0.01f);
		game.key(4);
		game.until(MenuScreen.class, 300);
	}
}
