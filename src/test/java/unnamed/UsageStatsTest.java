/*
 * Seeds the usage counters in the "fruit_sword" preferences, then launches, scores, exits through
 * the back-key dialog and relaunches. The launch count and the cut totals are checked at each
 * step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UsageStatsTest {

	/** Each launch bumps "start_times"; cuts add to the loaded cut total, which the exit dialog's confirm saves for the next launch. */
	@Test
	public void launchCountAndFruitTotalsSurviveARelaunch() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fruit_sword", 0);
		// These are seeded before the launch, so the first launch starts from these numbers.
		prefs.edit().putInt("start_times", 3).putInt("fruits_cut_total", 5).putInt("fruits_issued_total", 7).commit();
		GameDriver first = GameDriver.launch();
		assertEquals(4, prefs.getInt("start_times", -1));
		// Two hits add 2 to the loaded cut total, taking it from 5 to 7, while the issued total
		// stays at 7.
		SwordGame.levelScreen.scoreHit(new Vector2(200, 200), 1);
		SwordGame.levelScreen.scoreHit(new Vector2(300, 200), 1);

		first.key(KeyEvent.KEYCODE_BACK);
		first.frames(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the confirm posted to the main looper before the screen and the saved
		// totals are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.screen() instanceof EndScreen);
		assertEquals(7, prefs.getInt("fruits_cut_total", -1));
		assertEquals(7, prefs.getInt("fruits_issued_total", -1));

		// The counters are zeroed first, so 7 after the relaunch can only have been read back from
		// the preferences.
		endProcess(first.app);
		GameDriver.launch();
		assertEquals(5, prefs.getInt("start_times", -1));
		assertEquals(7, Score.getFruitsCut());
		assertEquals(7, Score.getFruitsIssued());
	}

	/** Stands in for the process the exit kills: the first activity's frames stop and the counters start from zero. */
	private static void endProcess(AndroidApplication app) throws ReflectiveOperationException {
		// handler is not public in AndroidApplication; clearing it with null drops every posted
		// frame and message.
		Field field = AndroidApplication.class.getDeclaredField("handler");
		field.setAccessible(true);
		((Handler) field.get(app)).removeCallbacksAndMessages(null);
		Score.setStats(0, 0);
	}
}
