/*
 * Runs the whole game through GameDriver and taps the three menu buttons at their screen
 * positions. Each press is checked in three places: the static Settings fields, the "fruit_sword"
 * preferences and the texture region that the button or the loading screen draws. A second launch
 * must show the same state, and one more tap turns the music back on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The music, sound and night-skin buttons on the menu, saved and read back on a new launch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsButtonsToggleAndPersistAcrossLaunches() throws Exception {
		GameDriver game = GameDriver.launch();
		// Waits up to 500 × 10 ms for the menu music to exist and play, then lets 30 frames pass.
		for (int i = 0; i < 500 && (MusicController.musicTrack == null || !MusicController.musicTrack.isPlaying()); i++) {
			Thread.sleep(10);
		}
		game.frames(30);
		// This track instance is kept, so after the relaunch the check reads the same object's
		// state.
		MusicTrack music = MusicController.musicTrack;
		assertTrue(music.isPlaying());
		SharedPreferences prefs = game.app.getSharedPreferences("fruit_sword", 0);

		press(game, ButtonLayout.leftButton);
		assertFalse(Settings.musicEnabled);
		// The read uses a default of true, so false here means the press wrote it.
		assertFalse(prefs.getBoolean("music_enabled", true));
		assertSame(GameAssets.largeSpriteI, region(ButtonLayout.leftButton));
		assertFalse(music.isPlaying());

		press(game, ButtonLayout.rightButton);
		assertFalse(Settings.soundEnabled);
		assertFalse(prefs.getBoolean("sound_enabled", true));
		assertSame(GameAssets.largeSpriteJ, region(ButtonLayout.rightButton));

		press(game, ButtonLayout.centerButton);
		assertEquals(1, prefs.getInt("background_id", 0));
		assertFalse(prefs.getBoolean("using_night_skin", true));
		assertSame(GameAssets.getBackground(1), region(SwordGame.loadingScreen));

		game = GameDriver.launch();
		game.frames(30);
		assertFalse(Settings.musicEnabled);
		assertFalse(Settings.soundEnabled);
		assertSame(GameAssets.largeSpriteI, region(ButtonLayout.leftButton));
		assertSame(GameAssets.largeSpriteJ, region(ButtonLayout.rightButton));
		assertSame(GameAssets.getBackground(1), region(SwordGame.loadingScreen));
		assertFalse(music.isPlaying());

		press(game, ButtonLayout.leftButton);
		assertTrue(Settings.musicEnabled);
		assertSame(GameAssets.largeSpriteG, region(ButtonLayout.leftButton));
		assertTrue(MusicController.musicTrack.isPlaying());
	}

	/** Taps the centre of a settings button (its position is bottom-up, the tap top-down). */
	private static void press(GameDriver game, MovingSprite button) {
		// For an 800-pixel-high view and a button at y 100 with height 60, the tap lands at 800 -
		// 100 - 30 = 670.
		game.tap(button.pos.x + button.boxWidth / 2, Engine.graphics.getHeight() - button.pos.y - button.boxHeight / 2);
		game.frames(1);
	}

	/**
	 * Reads ScreenEffect's non-public region field by reflection, so the asserts can compare it by
	 * identity with the GameAssets regions.
	 */
	private static Object region(ScreenEffect sprite) throws Exception {
		Field field = ScreenEffect.class.getDeclaredField("region");
		field.setAccessible(true);
		return field.get(sprite);
	}
}
