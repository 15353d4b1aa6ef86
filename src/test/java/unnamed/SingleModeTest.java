/*
 * Enters mode 3 with its spawn delay set to 300 ms and nudges the target with the left and centre
 * buttons. It then waits for a fresh target, slices it, and checks that every entity spawned
 * afterwards has the same type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Single mode (SingleTargetMode): one target at a time, eased out and back, replaced every 4 s; slicing it makes the waves of its fruit type. */
@RunWith(RobolectricTestRunner.class)
public class SingleModeTest {

	@Test
	public void slicedTargetSetsTheWaveFruit() throws Exception {
		GameDriver game = GameDriver.launch();
		GameConfig.delayMillis[3] = 300;
		LevelScreen level = PlayTest.enter(game, 3);
		SingleTargetMode mode = (SingleTargetMode) PlayTest.mode(level);
		assertEquals(6, FruitSpawner.specialSlot);
		GameEntity first = mode.target;
		level.pressLeft();
		game.frames(30);
		float out = mode.value;
		level.pressCenter();
		game.frames(1);
		// One frame after the centre press the value has dropped but has not reached 0, so the
		// return takes several frames.
		assertTrue(out > 0 && mode.value > 0 && mode.value < out);
		// 300 frames of 16 ms is 4.8 s, which is past the 4 s replacement.
		game.frames(300);
		GameEntity target = mode.target;
		assertTrue(target != first && target != null);
		for (int i = 0; i < 1000 && PlayTest.at(target, target.getTransformedBounds().x, target.getTransformedBounds().y) != null; i++) {
			game.frames(1);
			target = mode.target;
		}
		PlayTest.slice(game, target);
		assertNull(mode.target);
		assertEquals(target.getType(), FruitSpawner.specialSlot);
		// The slice itself adds nothing to the score.
		assertEquals(0, GameDriver.get(level, "score"));
		for (int i = 0; i < 200; i++) {
			game.frames(1);
			Thread.sleep(5);
		}
		int waves = 0;
		for (int j = 0; j < LevelScreen.mainEntities.getHighWater(); j++) {
			GameEntity e = LevelScreen.mainEntities.get(j);
			assertTrue(e == null || e.getType() == target.getType());
			waves += e == null ? 0 : 1;
		}
		assertTrue(waves > 0);
	}
}
