/*
 * Exercises the main menu and supplies helpers that the other tests call. slice swipes vertically
 * through an entity's on-screen centre. openModeSelect and playAndQuit chain slices, back keys and
 * back-icon taps through the menu, mode select and a level. Private fields such as leftButton and
 * rightButton are read by reflection with GameDriver.get. Sound checks sum the play counters of
 * GameAssets.swipeSounds[0] and [1].
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.get;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu, driven by swipes, taps and keys; helpers the other menu tests share. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	/** A stroke builds the finger trail and plays one swipe sound (once this launch's sounds loaded); none with sound off. */
	@Test
	public void swipeBuildsTrailAndPlaysOneSoundPerStroke() throws Exception {
		// Cleared before launch, so the wait below sees this launch's loading rather than a flag
		// left set by an earlier test.
		GameAssets.soundsLoaded = false;
		GameDriver game = GameDriver.launch();
		// Waits with real sleeps rather than frames, for up to 500 × 10 ms = 5 s.
		for (int i = 0; i < 500 && !GameAssets.soundsLoaded; i++) {
			Thread.sleep(10);
		}
		game.swipe(100, 100, 700, 100, 12);
		// The 12 moves of the stroke leave at least 4 trail points.
		assertTrue(SwordGame.fingerTrails[0].size() >= 4);
		assertEquals(1, plays());
		game.frames(10);
		// Ten frames (160 ms) with no touch empty the trail.
		assertEquals(0, SwordGame.fingerTrails[0].size());
		Settings.soundEnabled = false;
		// With sound off, the same stroke leaves the count at 1.
		game.swipe(100, 100, 700, 100, 12);
		assertEquals(1, plays());
		assertTrue(game.screen() instanceof MenuScreen);
	}

	/** Slicing the big menu fruit opens the mode-select screen once its pieces are gone. */
	@Test
	public void bigMenuFruitOpensModeSelect() throws Exception {
		GameDriver game = GameDriver.launch();
		MenuScreen menu = game.until(MenuScreen.class, 1);
		slice(game, (GameEntity) get(menu, "leftButton"));
		// Straight after the slice the menu is still active; the switch comes later, within up to
		// 300 frames.
		assertTrue(game.screen() instanceof MenuScreen);
		game.until(ModeSelectScreen.class, 300);
	}

	/** Slicing the small menu fruit opens the ranking (showResult); the back icon returns. */
	@Test
	public void smallMenuFruitOpensRanking() throws Exception {
		GameDriver game = GameDriver.launch();
		MenuScreen menu = game.until(MenuScreen.class, 1);
		slice(game, (GameEntity) get(menu, "rightButton"));
		RankingScreen ranking = game.until(RankingScreen.class, 300);
		// The ranking must be the very object held in SwordGame's static resultState, opened with
		// mode 0.
		assertSame(get(SwordGame.class, "resultState"), ranking);
		assertEquals(0, ranking.mode);
		game.frames(60);
		tapBackIcon(game);
		game.until(MenuScreen.class, 1);
	}

	/** From the menu: opens mode select, slices the slot, checks the level's mode, pauses and quits to the menu. */
	static LevelScreen playAndQuit(GameDriver game, String slot, int mode) throws Exception {
		slice(game, (GameEntity) get(openModeSelect(game), slot));
		LevelScreen level = game.until(LevelScreen.class, 300);
		assertEquals(mode, level.currentLevel);
		// Up to 200 frames for the intro, then back and 20 frames before the back icon is tapped
		// to quit.
		for (int i = 0; i < 200 && !level.introDone; i++) {
			game.frames(1);
		}
		game.key(4);
		game.frames(20);
		tapBackIcon(game);
		game.until(MenuScreen.class, 1);
		return level;
	}

	static ModeSelectScreen openModeSelect(GameDriver game) throws Exception {
		MenuScreen menu = game.until(MenuScreen.class, 1);
		game.frames(20);
		slice(game, (GameEntity) get(menu, "leftButton"));
		ModeSelectScreen select = game.until(ModeSelectScreen.class, 300);
		// Waits up to 100 frames for the logo to stop moving before the caller slices a slot.
		for (int i = 0; i < 100 && ResultBanner.logoSprite.isMoving(); i++) {
			game.frames(1);
		}
		return select;
	}

	/** A tap on the back icon, SceneSetup.clouds[0] in the bottom-right corner. */
	static void tapBackIcon(GameDriver game) {
		// Half a margin in from the right and bottom edges, in touch coordinates with y down. For
		// example, width 480, height 800 and margin 80 give a tap at (440, 760).
		game.tap(Engine.graphics.getWidth() - SceneSetup.margin / 2, Engine.graphics.getHeight() - SceneSetup.margin / 2);
	}

	/** A vertical stroke through the entity's centre on screen. */
	static void slice(GameDriver game, GameEntity entity) {
		Vector2 centre = entity.getTransformedBounds();
		float x = centre.x;
		float y = Engine.graphics.getHeight() - centre.y;
		// Runs from 110 px above to 50 px below the centre in 6 steps of about 26.7 px, crossing
		// the centre between the 4th and 5th move.
		game.swipe(x, y - 110, x, y + 50, 6);
	}

	private static int plays() {
		return GameAssets.swipeSounds[0].plays + GameAssets.swipeSounds[1].plays;
	}
}
