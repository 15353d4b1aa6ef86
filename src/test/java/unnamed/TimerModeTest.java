/*
 * Steps an arcade level one frame at a time while watching the HUD clock and the game state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Arcade mode (TimerMode) counts 60 s of frame time down on the HUD, then ends the level on the results screen. */
@RunWith(RobolectricTestRunner.class)
public class TimerModeTest {

	@Test
	public void sixtySecondsEndTheLevel() {
		GameDriver game = GameDriver.launch();
		LevelScreen level = PlayTest.enter(game, 1);
		assertEquals(1, level.scoreHud.minutes);
		assertEquals(0, level.scoreHud.seconds);
		int frames = 0;
		for (; frames < 4000 && level.gameState == GameState.Playing; frames++) {
			game.frames(1);
			// After 1875 frames of 16 ms, 30.0 s have passed, so the clock reads 0:30.
			if (frames == 1874) {
				assertEquals(0, level.scoreHud.minutes);
				assertEquals(30, level.scoreHud.seconds);
			}
		}
		assertTrue(((TimerMode) PlayTest.mode(level)).remainingMillis <= 0);
		// 60 s at 16 ms a frame is 3750 frames; the 0.1 s tolerance allows about 6 frames either
		// way.
		assertEquals(60, frames * 0.016, 0.1);
		game.until(GameOverScreen.class, 100);
	}
}
