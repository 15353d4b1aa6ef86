/*
 * Plays arcade through GameDriver to the GameOverScreen. It checks the results HUD, best scores
 * saved in the "fruit_sword" preferences from arcade_score0 onward, the replay and ranking fruits,
 * and back navigation. @Before clears ScoreTable's private static instance, so each test loads
 * scores from the preferences it seeded. @After parks the level's loop thread through
 * LevelFlowTest.rest. play starts level 1 directly and can slice one fruit; results waits for the
 * GameOverScreen and then for the HUD bar to fill.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	/** A new process loads the score table afresh: drop the one a launch in this JVM kept. */
	@Before
	public void freshScoreTable() throws Exception {
		Field field = ScoreTable.class.getDeclaredField("instance");
		field.setAccessible(true);
		// Field.set with a null target writes the static field.
		field.set(null, null);
	}

	@After
	public void restLevel() throws Exception {
		LevelFlowTest.rest();
	}

	static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE, and the name is the one the game's tests seed.
		return RuntimeEnvironment.getApplication().getSharedPreferences("fruit_sword", 0);
	}

	/** Starts arcade (mode 1) as ModeSelectScreen does and, if asked, slices the first plain fruit in mid-screen; returns the score. */
	static int play(GameDriver game, boolean slice) throws Exception {
		GameScreen.game.startLevel(1);
		game.until(LevelScreen.class, 1);
		if (slice) {
			LevelFlowTest.slice(game, LevelFlowTest.fruit(game));
		}
		// Read at once, so it is the score just after the optional slice.
		return (Integer) GameDriver.get(SwordGame.levelScreen, "score");
	}

	static GameOverScreen results(GameDriver game) {
		// Up to 5000 frames (80 s of looper time) for the level to end.
		GameOverScreen over = game.until(GameOverScreen.class, 5000);
		// Then up to 300 frames for the bar to fill.
		for (int i = 0; i < 300 && !SwordGame.scoreHud.isBarFull(); i++) {
			game.frames(1);
		}
		return over;
	}

	/** The results show the level's score, and hits with the session's best; fruits ignore slices until the bar is full; back returns to the menu; the replay fruit restarts arcade with fresh fruits. */
	@Test
	public void resultsShowTheScoreAndLeadToMenuOrReplay() throws Exception {
		GameDriver game = GameDriver.launch();
		int best = Score.getBest();
		GameConfig.delayMillis[1] = 300;
		assertTrue(play(game, true) > 0);
		// No wait for the bar here: the score text already shows the level's score.
		GameOverScreen over = game.until(GameOverScreen.class, 5000);
		assertEquals(String.valueOf(GameDriver.get(SwordGame.levelScreen, "score")), SwordGame.scoreHud.scoreText.toString());
		// Sliced before the bar is full, the replay fruit must not split: childrenSpawned stays
		// false.
		LevelFlowTest.slice(game, GameDriver.get(over, "replayEntity"));
		game.frames(5);
		assertFalse((Boolean) GameDriver.get(over, "childrenSpawned"));
		results(game);
		int hits = Score.getScore();
		best = Math.max(best, hits);
		// The title reads hits:best, where best is the larger of the earlier best and this run's
		// hits.
		assertEquals(hits + ":" + best, SwordGame.scoreHud.titleText.toString());
		LevelFlowTest.slice(game, GameDriver.get(over, "replayEntity"));
		LevelScreen level = game.until(LevelScreen.class, 600);
		assertEquals(1, level.currentLevel);
		assertEquals(GameState.Playing, level.gameState);
		// Replay starts a new arcade level at score 0.
		assertEquals(0, GameDriver.get(level, "score"));

		results(game);
		// A second run without a slice scores 0, and the best is unchanged.
		assertEquals("0:" + best, SwordGame.scoreHud.titleText.toString());
		// Neither result fruit may be in the atlas pool on the new results screen.
		assertFalse(PlayTest.pooled((GameEntity) GameDriver.get(over, "rankingEntity")) || PlayTest.pooled((GameEntity) GameDriver.get(over, "replayEntity")));
		game.key(4);
		game.until(MenuScreen.class, 600);
	}

	/** A beaten best shows on the HUD, is announced on the results, saved under arcade_score0 and read back after a relaunch. */
	@Test
	public void newBestIsShownAnnouncedSavedAndKept() throws Exception {
		// A stored best of 3, low enough for one sliced fruit to beat.
		prefs().edit().putInt("arcade_score0", 3).commit();
		GameDriver game = GameDriver.launch();
		GameConfig.delayMillis[1] = 300;
		int score = play(game, true);
		assertEquals(String.valueOf(score), SwordGame.scoreHud.bestScoreText.toString());
		// While the score is above the best, the score font uses Color.highlight; the two are
		// compared through toString.
		assertEquals(Color.highlight.toString(), SwordGame.scoreHud.scoreFont.color.toString());
		results(game);
		score = (Integer) GameDriver.get(SwordGame.levelScreen, "score");
		game.frames(30);
		assertEquals(1, GameAssets.newRecordSound.plays);
		assertEquals(score, prefs().getInt("arcade_score0", -1));
		// The old best of 3 moves down to arcade_score1.
		assertEquals(3, prefs().getInt("arcade_score1", -1));

		play(game, false);
		results(game);
		game.frames(90);
		// A run that sets no new best plays no second new-record sound and leaves arcade_score0 as
		// it was.
		assertEquals(1, GameAssets.newRecordSound.plays);
		assertEquals(score, prefs().getInt("arcade_score0", -1));

		// Clearing the instance again, as @Before does, makes the relaunch read the saved table.
		freshScoreTable();
		game = GameDriver.launch();
		GameScreen.game.startLevel(1);
		game.frames(2);
		assertEquals(String.valueOf(score), SwordGame.scoreHud.bestScoreText.toString());
	}

	/** The replay-or-rank screen's other fruit opens arcade's top ten, best first; back works only after the 10th row, to the results. */
	@Test
	public void rankingShowsTheTopTenAndGoesBack() throws Exception {
		// Nine scores are seeded; all[9] is filled later with this run's score.
		Integer[] all = { 12, 90, 60, 8, 30, 75, 50, 20, 66, 0 };
		SharedPreferences.Editor edit = prefs().edit();
		for (int i = 0; i < 9; i++) {
			edit.putInt("arcade_score" + i, all[i]);
		}
		edit.commit();
		GameDriver game = GameDriver.launch();
		GameConfig.delayMillis[1] = 300;
		play(game, true);
		GameOverScreen over = results(game);
		all[9] = (Integer) GameDriver.get(SwordGame.levelScreen, "score");
		LevelFlowTest.slice(game, GameDriver.get(over, "rankingEntity"));
		RankingScreen ranking = game.until(RankingScreen.class, 600);
		// Back straight after opening does nothing; the ranking only leaves once row 9 has
		// arrived.
		game.key(4);
		game.frames(1);
		assertTrue(game.screen() == ranking);
		for (int i = 0; i < 600 && !ranking.rowArrived[9]; i++) {
			game.frames(1);
		}
		// Sorted high to low, for example 90, 75, 66, 60 and so on; row i must show all[i].
		Arrays.sort(all, Collections.reverseOrder());
		for (int i = 0; i < 10; i++) {
			assertEquals(String.valueOf(all[i]), ranking.rows[i].toString());
		}
		game.key(4);
		// Back returns to the same GameOverScreen object, still in mode 1.
		assertTrue(game.until(GameOverScreen.class, 1) == over);
		assertEquals(1, over.mode);
	}
}
