/** Stand-in for the ad SDK's logger: writes to the Android log. */
package unnamed;

import android.util.Log;

public class Logger {

	public static void warn(String message) {
		Log.w("Ads", message);
	}
}
