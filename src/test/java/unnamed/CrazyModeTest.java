/*
 * Relaunches the game, enters mode 2 and drives it frame by frame through GameDriver and PlayTest
 * helpers. The test then follows one creature from its fall to its walk and a tap, and runs the
 * countdown to the game-over screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crazy mode (LongTimerMode), on a relaunch: its weights throw the sword, its intro builds the creatures, slices drop creatures that land and walk, 150 s end the level. */
@RunWith(RobolectricTestRunner.class)
public class CrazyModeTest {

	@Test
	public void creaturesFallAndWalkUntilTheTimerEnds() {
		GameDriver.launch();
		// The first driver is discarded, so everything below runs on the second launch.
		GameDriver game = GameDriver.launch();
		LevelScreen level = PlayTest.enter(game, 2);
		assertTrue(CreatureRegistry.initialized);
		assertEquals(2, level.scoreHud.minutes);
		assertEquals(30, level.scoreHud.seconds);
		boolean sword = false;
		// pickIndex is random, so up to 2000 draws are tried before the test fails.
		for (int i = 0; i < 2000 && !sword; i++) {
			sword = level.spawner.pickIndex(level.spawner.weights[2]) == 18;
		}
		assertTrue(sword);
		// The creatures list is read by field name. The same list object is checked again after
		// game over.
		List creatures = (List) GameDriver.get(level, "creatures");
		for (int i = 0; i < 20 && creatures.isEmpty(); i++) {
			PlayTest.slice(game, PlayTest.place(level, 2, 0.5f, PlayTest.row(0.4f, 0.5f)));
		}
		WalkingCreature creature = (WalkingCreature) creatures.get(0);
		assertTrue(creature.falling && creature.position.y > 0);
		int frames = 0;
		// Counting starts here. The 30-frame walk is added later, so the total covers the fall,
		// the walk and the rest of the countdown.
		for (; frames < 200 && creature.falling; frames++) {
			game.frames(1);
		}
		assertEquals(0, creature.position.y, 0);
		float x = creature.position.x;
		game.frames(30);
		assertTrue(creature.position.x != x);
		long down = SystemClock.uptimeMillis();
		float tapX = creature.position.x + creature.width / 2;
		// View y grows downward, so with the creature on the ground its centre is the view height
		// minus half the creature's height.
		float tapY = game.view.getHeight() - creature.height / 2;
		game.touch(down, MotionEvent.ACTION_DOWN, tapX, tapY);
		assertTrue(creature.selected);
		game.touch(down, MotionEvent.ACTION_UP, tapX, tapY);
		assertFalse(creature.selected);
		for (frames += 30; frames < 10000 && level.gameState == GameState.Playing; frames++) {
			game.frames(1);
		}
		assertTrue(((LongTimerMode) PlayTest.mode(level)).remainingMillis <= 0);
		// Assumes 0.016 s per frame: 150 s is 9375 frames, and the 0.1 s tolerance allows about 6
		// frames either way.
		assertEquals(150, frames * 0.016, 0.1);
		game.until(GameOverScreen.class, 100);
		assertTrue(creatures.isEmpty());
	}
}
