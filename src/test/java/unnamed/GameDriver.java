/*
 * Wraps one Robolectric launch of FruitSwordApp. launch builds and sets up the activity, remembers
 * it in the static current, and runs frames until MenuScreen is active. A frame is 16 ms of paused
 * main-looper time, so posted work and animations advance only when a test calls frames. Touches
 * and keys go straight to the engine's view. screen reads SwordGame's private static activeState
 * by reflection, and until and every test's screen checks build on it. A second launch first
 * destroys the previous activity and waits for the level's loop thread to block.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.instlight.FruitSwordApp;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the real activity as a player does: frames from the main looper, touches and keys on the game view. */
public class GameDriver {

	public final ActivityController<FruitSwordApp> controller;

	public final FruitSwordApp app;

	public final View view;

	private GameDriver(ActivityController<FruitSwordApp> controller) {
		this.controller = controller;
		this.app = controller.get();
		// The view is taken from Engine.graphics after setup, so setup must already have created
		// the engine's view.
		this.view = Engine.graphics.getView();
	}

	/**
	 * The most recent driver, kept so the next launch can end its activity.
	 */
	private static GameDriver current;

	/** Launches the activity (a relaunch first ends the one before, as Android does) and runs frames until the main menu is showing. */
	public static GameDriver launch() {
		// isDestroyed skips tearing down an activity that a test has already destroyed.
		if (current != null && !current.app.isDestroyed()) {
			current.controller.pause().stop().destroy();
			// The paused level's loop must park on its lock before the new launch clears SwordGame.ready.
			Thread loop = LevelScreen.loopThread;
			// Waits at most 300 × 10 ms = 3 s. A null or finished thread skips the wait, and if
			// the thread never reaches WAITING the launch goes ahead anyway.
			for (int i = 0; i < 300 && loop != null && loop.isAlive() && loop.getState() != Thread.State.WAITING; i++) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		// Robolectric's setup runs create, start, postCreate, resume and visible in order.
		GameDriver driver = current = new GameDriver(Robolectric.buildActivity(FruitSwordApp.class).setup());
		// 600 frames give the menu up to 9.6 s of looper time to appear.
		driver.until(MenuScreen.class, 600);
		return driver;
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			// idleFor moves the paused main looper's clock forward by 16 ms and runs everything
			// due by then, roughly one 60 Hz frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	public GameScreen screen() {
		// Passing the class makes get read a static field; the cast yields null while no screen is
		// set.
		return (GameScreen) get(SwordGame.class, "activeState");
	}

	/** A private field of the object, or a static one of the class given as owner. */
	static Object get(Object owner, String name) {
		try {
			// For a Class owner the field is static, so Field.get ignores the owner argument.
			// getDeclaredField finds only fields declared on that exact class, not inherited ones.
			Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs frames until the active screen is of the given class, failing after maxFrames. */
	public <T extends GameScreen> T until(Class<T> type, int maxFrames) {
		// The check runs before each frame, so a screen that is already active costs no frame;
		// with maxFrames 1, at most one frame runs.
		for (int i = 0; i < maxFrames && !type.isInstance(screen()); i++) {
			frames(1);
		}
		if (!type.isInstance(screen())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but showing " + screen());
		}
		return type.cast(screen());
	}

	/** A finger pressed at (x1, y1), dragged to (x2, y2) in steps, one frame a step, and lifted. View coordinates, y down. */
	public void swipe(float x1, float y1, float x2, float y2, int steps) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= steps; i++) {
			frames(1);
			// Point i lies i/steps of the way along the line. For example, swipe(100, 100, 700,
			// 100, 12) moves 50 px per step and ends exactly at (x2, y2).
			touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touch(down, MotionEvent.ACTION_UP, x2, y2);
	}

	/** A press and release at one point. */
	public void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		// No frame runs between down and up, so the press takes no looper time.
		touch(down, MotionEvent.ACTION_UP, x, y);
	}

	public void touch(long downTime, int action, float x, float y) {
		// All events of one gesture share downTime; metaState is 0.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void key(int keyCode) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
