/*
 * Works through a single arcade level (mode 1, delay 1000 ms) in order, so each step starts from
 * the state the last one left. Slot 14 freezes, 15 is a cage, 13 a diamond, 16 a bomb and 18 a
 * sword. Plain slot-2 fruits measure the freeze and survive or fall to the bomb, and the score is
 * read from the level by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Snowflake (its shards hit across a fruit's whole width), cage, diamond, bomb and sword sliced in an arcade level do what their code says; play goes on after the bomb's flash. */
@RunWith(RobolectricTestRunner.class)
public class SpecialsTest {

	/** Places an entity of the slot at mid-width in a row where the slicing stroke meets nothing else. */
	static GameEntity put(LevelScreen level, int slot) {
		return PlayTest.place(level, slot, 0.5f, PlayTest.row(0.4f, 0.5f));
	}

	static int score(LevelScreen level) {
		return (Integer) GameDriver.get(level, "score");
	}

	@Test
	public void specialObjectsWhenSliced() throws Exception {
		GameDriver game = GameDriver.launch();
		GameConfig.delayMillis[1] = 1000;
		LevelScreen level = PlayTest.enter(game, 1);
		// Measures one frame's rise of a slot-2 fruit at a fixed velocity before the freeze.
		GameEntity slow = PlayTest.place(level, 2, 0.9f, 0.2f);
		slow.setVelocity(0, 0.5f);
		float y = slow.getPosition().y;
		game.frames(1);
		float step = slow.getPosition().y - y;
		int ice = GameAssets.iceUpSound.plays;
		PlayTest.slice(game, put(level, 14));
		assertTrue(level.freezeActive);
		assertEquals(2, score(level));
		assertEquals(ice + 1, GameAssets.iceUpSound.plays);
		y = slow.getPosition().y;
		game.frames(1);
		// Under the freeze the same velocity moves the fruit a quarter as far, so a step of 8
		// becomes 2.
		assertEquals(step / 4, slow.getPosition().y - y, 1e-4);
		Bounds shard = Bounds.obtain(10);
		Vector2 centre = slow.getTransformedBounds();
		// Puts the shard's origin near the fruit's right edge. With the right edge at 200 and the
		// centre x at 150, it is 200 - 50 / 5 + shard.width / 2, which is 190 plus half the
		// shard's width.
		shard.setOrigin(slow.getScreenRight() - (slow.getScreenRight() - centre.x) / 5 + shard.width / 2, centre.y);
		assertTrue(slow.overlaps(shard));

		GameEntity cage = put(level, 15);
		PlayTest.slice(game, cage);
		assertFalse(PlayTest.on(cage));
		assertEquals(2, score(level));

		DiamondEntity diamond = (DiamondEntity) put(level, 13);
		diamond.setVelocity(0.5f, 0.5f);
		int rays = level.particles.size();
		PlayTest.slice(game, diamond);
		assertTrue(diamond.attacking && diamond.velocity.isZero());
		assertEquals(rays + 12, level.particles.size());
		game.frames(10);
		assertTrue(PlayTest.on(diamond));

		GameEntity fruit = PlayTest.place(level, 2, 0.1f, 0.5f);
		GameEntity bomb = put(level, 16);
		assertTrue(GameAssets.fuseMusic.isPlaying());
		int before = score(level);
		int booms = GameAssets.explodeSound.plays;
		PlayTest.slice(game, bomb);
		assertTrue(game.screen() instanceof ExplosionScreen);
		// The bomb takes 10 off the score but never goes below 0: 6 becomes 0, and 25 becomes 15.
		assertEquals(Math.max(0, before - 10), score(level));
		assertEquals(booms + 1, GameAssets.explodeSound.plays);
		assertTrue(PlayTest.on(fruit));
		game.until(LevelScreen.class, 200);
		assertFalse(LevelScreen.bombActive || GameAssets.fuseMusic.isPlaying() || PlayTest.on(fruit));
		assertEquals(GameState.Playing, level.gameState);
		// Allows up to 600 frames for slot 0 to fill again, showing that spawning resumes after
		// the bomb.
		for (int i = 0; i < 600 && LevelScreen.mainEntities.get(0) == null; i++) {
			game.frames(1);
			Thread.sleep(5);
		}
		assertTrue(LevelScreen.mainEntities.get(0) != null);

		SwordEntity sword = (SwordEntity) put(level, 18);
		PlayTest.slice(game, sword);
		assertTrue(sword.started && Countdown.running);
		before = score(level);
		GameEntity touched = PlayTest.place(level, 2, 0, 0);
		// A fruit moved onto the sword is cut on the next frame.
		touched.getPosition().set(sword.getPosition());
		game.frames(1);
		assertFalse(PlayTest.on(touched));
		assertEquals(5, sword.frameCount);
		assertTrue(score(level) - before == 8 || score(level) - before == 40);
		// 945 frames of 16 ms is about 15.1 s, by which time the countdown has stopped.
		game.frames(15 * 63);
		assertFalse(Countdown.running);
	}
}
