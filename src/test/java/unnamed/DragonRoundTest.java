/*
 * Goes from the menu to a level by slicing the left button and then the mode entity. It waits in
 * real time for the ambient track, then runs frames until the dragon round starts and again until
 * it ends. Music, score multiplier and background position are checked in each phase.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a JVM of its own: the round's effect pool and DragonRound are set up once per process. */
@RunWith(RobolectricTestRunner.class)
public class DragonRoundTest {

	/** From the menu (big fruit, slot 1): after 15 s of play the dragon round brings panel, night music, double score; then the main music returns. */
	@Test
	public void dragonRoundComesAndGoes() throws Exception {
		GameDriver game = GameDriver.launch();
		LevelFlowTest.slice(game, GameDriver.get(game.screen(), "leftButton"));
		ModeSelectScreen modes = game.until(ModeSelectScreen.class, 600);
		LevelFlowTest.framesUntil(game, () -> !ResultBanner.logoSprite.isMoving(), 600);
		LevelFlowTest.slice(game, GameDriver.get(modes, "pointEntity"));
		LevelScreen level = game.until(LevelScreen.class, 600);
		// Sleeps in real time, up to 500 steps of 10 ms, until ambientTrack is set. No frames are
		// advanced during this wait.
		for (int i = 0; i < 500 && MusicController.ambientTrack == null; i++) {
			Thread.sleep(10);
		}
		LevelFlowTest.framesUntil(game, () -> DragonRound.active, 1200);
		// The in-round checks run 90 frames after activation, when the background is expected at
		// the margin.
		game.frames(90);
		assertEquals(GameState.Playing, level.gameState);
		assertTrue(MusicController.ambientTrack.name.endsWith("night_effect.ogg"));
		assertTrue(MusicController.ambientTrack.isPlaying());
		assertFalse(MusicController.musicTrack.isPlaying());
		assertEquals(2f, level.scoreMultiplier, 0f);
		assertEquals(DragonRound.margin, DragonRound.background.getPosition().x, 0.01f);
		LevelFlowTest.framesUntil(game, () -> !DragonRound.active, 1200);
		assertTrue(MusicController.musicTrack.isPlaying());
		assertFalse(MusicController.ambientTrack.isPlaying());
		assertEquals(1f, level.scoreMultiplier, 0f);
		// After the round, the background's target is the screen height, whereas during the round
		// its position sat at the margin.
		assertEquals(Engine.graphics.getHeight(), DragonRound.background.target.y, 0.01f);
	}
}
