/*
 * Checks the score storage under Robolectric without launching the game. ScoreList keeps one
 * ten-slot descending array, and ScoreTable keeps one such ranking per mode, read from and written
 * to the "fruit_sword" preferences once Engine.preferenceStore points at them. The assertions show
 * the keys: mode 1 is "arcade_score", 2 is "crazy_score" and 3 is "single_score".
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreRulesTest {

	/** Descending top ten: an insert shifts lower scores down and the tenth falls off; equal, zero and lower scores stay out. */
	@Test
	public void scoreListKeepsTheTopTenInOrder() {
		ScoreList list = new ScoreList();
		// The scores arrive shuffled yet end up descending, so each insert is placed by its value,
		// not by its order of arrival.
		for (int s : new int[] { 30, 100, 10, 70, 50, 90, 20, 80, 40, 60 }) {
			list.insertScore(s);
		}
		assertArrayEquals(new int[] { 100, 90, 80, 70, 60, 50, 40, 30, 20, 10 }, list.scores);
		list.insertScore(55);
		// 55 lands between 60 and 50, so 50 down to 20 each shift one slot and 10 drops off the
		// end.
		assertArrayEquals(new int[] { 100, 90, 80, 70, 60, 55, 50, 40, 30, 20 }, list.scores);
		list.insertScore(120);
		list.insertScore(90);
		list.insertScore(5);
		list.insertScore(0);
		list.insertScore(-3);
		// 120 pushes 20 out; had the second 90 been taken as well, 30 would be gone too.
		assertArrayEquals(new int[] { 120, 100, 90, 80, 70, 60, 55, 50, 40, 30 }, list.scores);
		assertEquals(120, list.getBest());
	}

	/** Stored ranks of a mode load sorted under "<prefix><rank>"; saving a mode writes back only its own ten keys. */
	@Test
	public void scoreTableLoadsAndSavesEachModeThroughThePreferences() {
		SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("fruit_sword", 0);
		shared.edit().putInt("crazy_score0", 15).putInt("crazy_score1", 40).putInt("crazy_score7", 25)
				.putInt("single_score3", 9).commit();
		Engine.preferenceStore = new PreferenceStore(RuntimeEnvironment.getApplication());
		ScoreTable table = ScoreTable.getInstance();
		// Ranks 0, 1 and 7 hold 15, 40 and 25; loading sorts them to the front and leaves 0 in
		// every rank that has no key.
		assertArrayEquals(new int[] { 40, 25, 15, 0, 0, 0, 0, 0, 0, 0 }, table.getScores(2));
		assertEquals(9, table.getTopScore(3));
		// Nothing is stored for mode 0, so its top score is 0.
		assertEquals(0, table.getTopScore(0));

		table.addScore(2, 30);
		table.addScore(1, 77);
		table.saveMode(2);
		int[] saved = new int[10];
		for (int i = 0; i < 10; i++) {
			// A default of -1 tells a key that was never written from a stored 0.
			saved[i] = shared.getInt("crazy_score" + i, -1);
		}
		assertArrayEquals(new int[] { 40, 30, 25, 15, 0, 0, 0, 0, 0, 0 }, saved);
		assertFalse(shared.contains("arcade_score0"));

		table.saveAll();
		assertEquals(77, shared.getInt("arcade_score0", -1));
		// saveAll writes every rank of every mode, zeros included, and single's 9, stored at rank
		// 3, is written back at rank 0.
		assertEquals(0, shared.getInt("classic_score9", -1));
		assertEquals(9, shared.getInt("single_score0", -1));
	}
}
