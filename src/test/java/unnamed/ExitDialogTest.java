/*
 * Drives the exit dialog through GameDriver. A test seeds statistics in the "fruit_sword"
 * preferences and launches to the menu. It then overwrites those values and checks two outcomes:
 * cancel leaves the overwritten values on disk, while confirm writes the launch-time values back.
 * The @Before step resets the static Settings.prefs and LevelScreen.loopThread, so static state
 * from one test is not seen by the next. showing runs frames before fetching the latest dialog, so
 * a dialog requested by a key or a tap has had looper time to appear.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.instlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu's exit dialog: cancel brings the menu back, confirm saves the statistics and ends on the end screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	/** Each test is a new process: no saved store held, no loop thread started yet. */
	@Before
	public void newProcess() {
		Settings.prefs = null;
		LevelScreen.loopThread = null;
	}

	/** Back key opens the dialog with the resource strings, cancel restores the menu; back icon + confirm save the stats, end screen. */
	@Test
	public void backOpensExitDialogCancelAndConfirm() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fruit_sword", 0);
		// 7 and 3 are the values the game should hold once launched; they are written before
		// launch so the launch reads them.
		prefs.edit().putInt("fruits_cut_total", 7).putInt("fruits_issued_total", 3).commit();
		GameDriver game = GameDriver.launch();
		MenuScreen menu = game.until(MenuScreen.class, 1);
		// Overwrites the stored values after launch. If confirm saves, 7 and 3 come back, which is
		// checked at the end; cancel must leave -1 in place.
		prefs.edit().putInt("fruits_cut_total", -1).putInt("fruits_issued_total", -1).commit();

		// Key code 4 is Android's KEYCODE_BACK.
		game.key(4);
		AlertDialog dialog = showing(game);
		assertEquals(game.app.getString(R.string.str_exit_title), shadowOf(dialog).getTitle().toString());
		assertEquals(game.app.getString(R.string.str_negative_btn), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(game.app.getString(R.string.str_positive_btn), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertTrue(menu.open);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// 30 frames of 16 ms each (480 ms of looper time) let the menu settle, so animScale is
		// exactly 1 when checked.
		game.frames(30);
		assertFalse(dialog.isShowing());
		assertFalse(menu.open);
		assertEquals(1f, menu.animScale, 0f);
		assertEquals(-1, prefs.getInt("fruits_cut_total", 0));

		MenuJobsTest.tapBackIcon(game);
		AlertDialog second = showing(game);
		// Each request builds a new dialog object; the cancelled one is not shown again.
		assertNotSame(dialog, second);
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.frames(3); // EndScreen.onTick ends the process 1.3 s after this
		// Three frames are only 48 ms of looper time, well under the 1.3 s before the end screen
		// ends the process.
		assertTrue(game.screen() instanceof EndScreen);
		// The values read at launch replace the -1 values, so confirm wrote the statistics the
		// game held.
		assertEquals(7, prefs.getInt("fruits_cut_total", 0));
		assertEquals(3, prefs.getInt("fruits_issued_total", 0));
	}

	/** After a level was played: the loop thread ends the game and shows the end screen. */
	@Test
	public void confirmAfterPlayingALevel() throws Exception {
		GameDriver game = GameDriver.launch();
		LevelScreen level = MenuJobsTest.playAndQuit(game, "buttonEntity", 0);
		game.key(4);
		showing(game).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Sleeps in real time as well as running frames, because the loop thread takes part in
		// ending the game; it gives up after 50 rounds.
		for (int i = 0; i < 50 && !(game.screen() instanceof EndScreen); i++) { // 50 frames < 1.3 s
			game.frames(1);
			Thread.sleep(20);
		}
		assertTrue(game.screen() instanceof EndScreen);
		// stopRequested shows that confirm also asked the level played earlier to stop its loop.
		assertTrue(level.stopRequested);
	}

	private static AlertDialog showing(GameDriver game) {
		game.frames(30);
		// getLatestDialog gives the most recently shown dialog or null; the assert rejects both
		// null and a dismissed dialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}
}
