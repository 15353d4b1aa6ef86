package unnamed;

import android.util.Log;

/** Stand-in for the ad SDK's logger: writes to the Android log. */
public class Logger {

	public static void warn(String message) {
		Log.w("Ads", message);
	}
}
