/** Stand-in for the engine's Android graphics: the game view's size, the frame time and the GL flavour (GLES 1, drawing nothing). */
package unnamed;

import android.view.View;

public class AndroidScreen {

	private final View view;

	private float deltaTime;

	public AndroidScreen(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public int getWidth() {
		return view.getWidth();
	}

	public int getHeight() {
		return view.getHeight();
	}

	/** Seconds of looper time between the last two frames. */
	public float getDeltaTime() {
		return deltaTime;
	}

	public void setDeltaTime(float deltaTime) {
		this.deltaTime = deltaTime;
	}

	public boolean isGl20() {
		// Fixed here; libGDX reports whether GLES 2 was obtained.
		return false;
	}
}
