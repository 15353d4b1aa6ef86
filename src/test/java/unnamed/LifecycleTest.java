/*
 * Sends pause and resume to a running level through the activity controller, and reads
 * LevelScreen's public state fields after each step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activity pause/resume reach the game's lifecycle methods. SoundToggleHandler (message 0 -> empty onTimer) is not tested: nothing builds it. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	/** Activity pause stops the level; resume shows the pause menu, from which back resumes play. */
	@Test
	public void activityPauseAndResumeReachTheLevel() {
		GameDriver game = GameDriver.launch();
		GameScreen.game.startLevel(1);
		LevelScreen level = game.until(LevelScreen.class, 1);
		// Up to 300 frames for the intro, so the pause arrives once play has begun.
		for (int i = 0; i < 300 && !level.introDone; i++) {
			game.frames(1);
		}
		game.controller.pause();
		// No frame runs after pause, so the state must change inside the pause call itself.
		assertEquals(GameState.Pause, level.gameState);
		game.controller.resume();
		game.frames(30);
		assertEquals(GameState.Pause, level.gameState);
		// hidingMenu false means the pause menu stays up after resume instead of being hidden.
		assertFalse(level.hidingMenu);
		game.key(4);
		game.frames(5);
		assertEquals(GameState.Playing, level.gameState);
	}
}
