/*
 * Runs classic mode (slot 0) with slot 0 of delayMillis set very high. Entities are added by hand,
 * and each is left to fall out of play, counting strikes as it goes. Play and miss counters are
 * read before and after, and the game-over screen must follow the third strike.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Classic mode (StrikeMode): each fruit thrown and lost is a strike, a lost bomb is not; the third strike ends the level. */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {

	@Test
	public void threeLostFruitEndTheLevel() {
		GameDriver game = GameDriver.launch();
		// Set before enter, so the level starts with this value; every entity checked below is one
		// the test adds itself.
		GameConfig.delayMillis[0] = Long.MAX_VALUE / 8;
		LevelScreen level = PlayTest.enter(game, 0);
		StrikeMode mode = (StrikeMode) PlayTest.mode(level);
		int misses = GameAssets.missSound.plays;
		for (int strike = 0; strike <= 3; strike++) {
			assertEquals(GameState.Playing, level.gameState);
			// Round 0 takes body 16, which must start the fuse music and add no strike. Rounds 1
			// to 3 use takeNext, and each adds one strike.
			GameEntity thrown = strike == 0 ? level.spawner.takeBody(16) : level.spawner.takeNext();
			level.addEntity(thrown);
			assertEquals(strike == 0, GameAssets.fuseMusic.isPlaying());
			// Up to 400 frames for the entity to leave both lists of entities in play.
			for (int i = 0; i < 400 && PlayTest.on(thrown); i++) {
				game.frames(1);
			}
			assertEquals(strike, mode.strikes);
		}
		// Three strikes, yet only two more miss sounds.
		assertEquals(misses + 2, GameAssets.missSound.plays);
		assertEquals(GameState.Over, level.gameState);
		assertEquals(1, GameAssets.gameOverSound.plays);
		game.until(GameOverScreen.class, 100);
	}
}
