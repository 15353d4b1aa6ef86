/*
 * Helpers shared by the level tests, plus one pause-menu test. Entities give their centres in
 * screen pixels with y up, while touch events use y down, so each helper flips y using the view
 * height. slice and tap send touch events with no frame in between. fruit and framesUntil run
 * frames until a condition holds. rest and parked poll the static LevelScreen.loopThread until it
 * blocks in WAITING, the state a later GameDriver.launch waits for.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.get;

import android.os.SystemClock;
import android.view.MotionEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelFlowTest {

	/** A stroke from 60 px left of the entity's screen centre through it, with no frame in between. */
	static void slice(GameDriver game, Object entity) {
		long down = SystemClock.uptimeMillis();
		int x = (int) ((GameEntity) entity).getTransformedBounds().x;
		// Flips to touch y. On an 800 px high view, a centre at y 300 is touched at y 500.
		int y = (int) (game.view.getHeight() - ((GameEntity) entity).getTransformedBounds().y);
		game.touch(down, MotionEvent.ACTION_DOWN, x - 60, y);
		game.touch(down, MotionEvent.ACTION_MOVE, x, y);
		game.touch(down, MotionEvent.ACTION_UP, x, y);
	}

	/** Parks the level's loop thread, so a later launch in the same JVM does not find it playing. */
	static void rest() throws Exception {
		SwordGame.levelScreen.hide();
		parked();
	}

	/** Waits until the level's loop thread waits on its lock. */
	static void parked() throws Exception {
		// Waits up to 200 × 10 ms = 2 s; loopThread must already be set, or the call throws.
		for (int i = 0; i < 200 && LevelScreen.loopThread.getState() != Thread.State.WAITING; i++) {
			Thread.sleep(10);
		}
		assertEquals(Thread.State.WAITING, LevelScreen.loopThread.getState());
	}

	/** Taps the centre of a w x h box whose lower-left corner is (x, y) in screen pixels, y up. */
	static void tap(GameDriver game, float x, float y, float w, float h) {
		// For a 64 × 64 box at (10, 20) on an 800 px high view, the tap lands at x 42, y 800 − 20
		// − 32 = 748.
		game.tap(x + w / 2, game.view.getHeight() - y - h / 2);
		// 30 frames let the screen act on the tap before the caller checks state.
		game.frames(30);
	}

	/** Runs frames until a plain fruit is in the middle band of the screen with no other entity over its centre. */
	static GameEntity fruit(GameDriver game) throws Exception {
		for (int i = 0; i < 1000; i++) {
			// Scans slots from the high-water mark downward, skipping null slots.
			for (int j = LevelScreen.mainEntities.getHighWater() - 1; j >= 0; j--) {
				GameEntity e = LevelScreen.mainEntities.get(j);
				float y = e == null ? 0 : e.getTransformedBounds().y;
				int over = 0;
				// Counts every entity covering e's centre, e itself included, so over == 1 means
				// nothing else lies on it.
				for (int k = 0; e != null && k < LevelScreen.mainEntities.getHighWater(); k++) {
					GameEntity other = LevelScreen.mainEntities.get(k);
					over += other != null && other.containsScreenPoint(e.getTransformedBounds().x, game.view.getHeight() - y) ? 1 : 0;
				}
				// Layer 0, with the centre between one third and two thirds of the height: 267 to
				// 533 on an 800 px view.
				if (e != null && e.getLayer() == 0 && over == 1 && y > game.view.getHeight() / 3 && y < game.view.getHeight() * 2 / 3) {
					return e;
				}
			}
			// Each of up to 1000 rounds sleeps 5 ms in real time and runs one frame before
			// checking again.
			Thread.sleep(5);
			game.frames(1);
		}
		throw new AssertionError("no fruit");
	}

	static void framesUntil(GameDriver game, java.util.function.BooleanSupplier done, int max) {
		for (int i = 0; i < max && !done.getAsBoolean(); i++) {
			game.frames(1);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The pause button freezes the level and parks the loop; resume plays on; back pauses; restart zeroes the score; the cloud quits to the menu. */
	@Test
	public void pauseResumeRestartQuit() throws Exception {
		GameDriver game = GameDriver.launch();
		// Sets slot 1 of GameConfig.delayMillis before startLevel(1), so the level starts with it;
		// ResultsTest does the same.
		GameConfig.delayMillis[1] = 300;
		GameScreen.game.startLevel(1);
		// startLevel switches the active screen within one frame.
		LevelScreen level = game.until(LevelScreen.class, 1);
		slice(game, fruit(game));
		assertTrue((Integer) get(level, "score") > 0);
		GameEntity fruit = fruit(game);
		MovingSprite pause = (MovingSprite) get(level, "centerButton");
		// The pause button is tapped as a 64 × 64 box; the resume and restart buttons are tapped
		// as 128 × 128 boxes.
		tap(game, pause.getPosition().x, pause.getPosition().y, 64, 64);
		assertEquals(GameState.Pause, level.gameState);
		float y = fruit.getTransformedBounds().y;
		game.frames(30);
		// Zero tolerance: no frame may move the fruit while the level is paused.
		assertEquals(y, fruit.getTransformedBounds().y, 0f);
		parked();

		MovingSprite resume = (MovingSprite) get(level, "leftButton");
		tap(game, resume.getPosition().x, resume.getPosition().y, 128, 128);
		assertEquals(GameState.Playing, level.gameState);
		assertTrue(y != fruit.getTransformedBounds().y);

		game.key(4);
		game.frames(30);
		assertEquals(GameState.Pause, level.gameState);
		MovingSprite restart = (MovingSprite) get(level, "rightButton");
		tap(game, restart.getPosition().x, restart.getPosition().y, 128, 128);
		assertEquals(GameState.Playing, level.gameState);
		// Restart resets score to 0 on the same level object.
		assertEquals(0, get(level, "score"));

		// Back is pressed only once the restarted intro is done.
		framesUntil(game, () -> level.introDone, 300);
		game.key(4);
		game.frames(30);
		Sprite quit = SceneSetup.clouds[0];
		// A cloud's x and y are its lower-left corner in y-up pixels, which is the form tap
		// expects.
		tap(game, quit.x, quit.y, quit.width, quit.height);
		game.until(MenuScreen.class, 1);
	}
}
