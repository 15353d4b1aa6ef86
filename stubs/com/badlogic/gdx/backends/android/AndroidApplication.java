/** Stand-in for the engine's Android backend: an Activity that hosts the game view and drives it from the main looper, with no GL. */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AndroidScreen;
import unnamed.AudioDevice;
import unnamed.BannerOptions;
import unnamed.Engine;
import unnamed.Gl10Wrapper;
import unnamed.GlApi;
import unnamed.InputRouter;
import unnamed.LifecycleListener;
import unnamed.PreferenceStore;
import unnamed.TextureSource;

public class AndroidApplication extends Activity {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private LifecycleListener listener;
	private GameView view;
	private boolean started;
	private boolean framePending;
	private boolean paused;
	private long lastFrame;

	/**
	 * Each frame runs on the main looper, posted 16 ms after requestRender; libGDX's Android
	 * backend renders on its own GL thread, continuously by default.
	 */
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			framePending = false;
			long now = SystemClock.uptimeMillis();
			Engine.graphics.setDeltaTime((now - lastFrame) / 1000.0f);
			lastFrame = now;
			listener.renderFrame();
		}
	};

	/**
	 * Builds the game view and the engine's services for the listener. The listener is started
	 * once the view has a size: initScene, onResize, then a frame whenever requestRender asks.
	 */
	public View createView(LifecycleListener listener, BannerOptions options) {
		this.listener = listener;
		view = new GameView(this);
		Engine.app = this;
		Engine.graphics = new AndroidScreen(view);
		Engine.input = new InputRouter();
		Engine.files = new TextureSource.Resolver(getAssets());
		Engine.audio = new AudioDevice();
		Engine.preferenceStore = new PreferenceStore(this);
		Engine.gl = new GlApi();
		Engine.gl10 = new Gl10Wrapper();
		return view;
	}

	/** Asks for one more frame, about 60 a second of looper time; none while the activity is paused. */
	public void requestRender() {
		if (!framePending && !paused) {
			framePending = true;
			handler.postDelayed(frame, 16);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		handler.removeCallbacks(frame);
		framePending = false;
		if (started) {
			listener.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if (started) {
			listener.onResume();
			lastFrame = SystemClock.uptimeMillis();
			requestRender();
		}
	}

	private class GameView extends View {

		GameView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			if (w > 0 && h > 0) {
				if (!started) {
					started = true;
					requestFocus();
					listener.initScene();
					lastFrame = SystemClock.uptimeMillis();
				}
				listener.onResize(w, h);
				requestRender();
			}
		}

		/** Pointers reach the processor as SwordGame reads them: (x, y, pointer); moves are drags. */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Touches reach the processor at once on the UI thread; libGDX's AndroidInput queues
			// them and hands them over during a render frame.
			int index = event.getActionIndex();
			int pointer = event.getPointerId(index);
			int x = (int) event.getX(index);
			int y = (int) event.getY(index);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				Engine.input.processor.onPointerDown(x, y, pointer, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					Engine.input.processor.onPointerDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				Engine.input.processor.onPointerUp(x, y, pointer, 0);
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			boolean handled;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				handled = Engine.input.processor.onKeyDown(event.getKeyCode());
			} else {
				handled = Engine.input.processor.onKeyUp(event.getKeyCode());
			}
			return handled || (Engine.input.catchKeys && event.getKeyCode() == KeyEvent.KEYCODE_BACK) || super.dispatchKeyEvent(event);
		}
	}
}
