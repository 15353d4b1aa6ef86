/** Stand-in for the engine's global services; the Android host (AndroidApplication) fills them in createView. */
package unnamed;

import android.app.Activity;

public final class Engine {

	public static Activity app;

	public static AndroidScreen graphics;

	public static InputRouter input;

	public static NameResolver files;

	public static AudioDevice audio;

	public static PreferenceStore preferenceStore;

	public static GlApi gl;

	public static Gl10Wrapper gl10;

	private Engine() {
	}
}
