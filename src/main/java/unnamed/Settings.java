/*
 * Keeps user options in the "fruit_sword" preference store and mirrors them in static fields.
 * loadSettings() opens the store and must run before any other method here, since the others write
 * through prefs without a null check. Each toggle flips its field, writes and flushes it, then
 * updates the matching button sprite or music playback through ButtonLayout and MusicController.
 */
package unnamed;

public class Settings {

  public static boolean     soundEnabled;

  public static boolean     musicEnabled;

  public static boolean     multiTouchEnabled;

  public static int         startCount; // number of times the game was
                                        // launched
  public static int         backgroundIndex;

  public static boolean     shortcutInstalled;

  public static boolean     nightSkinEnabled;

  public static Preferences prefs;

  /**
   * Load setting from storage
   */
  public static void loadSettings() {
    // The store is opened only once; later calls reuse the same Preferences.
    if (prefs == null) prefs = Engine.preferenceStore.open("fruit_sword");

    startCount = prefs.getIntWithDefault("start_times", 0);
    backgroundIndex = prefs.getIntWithDefault("background_id", 0);
    shortcutInstalled = prefs.getBooleanWithDefault("shortcut_installed", false);
    nightSkinEnabled = prefs.getBooleanWithDefault("using_night_skin", true);

    // On the first launch (start_times 0) these three are forced on whatever is stored; for
    // example, stored sound_enabled false with start_times 0 gives soundEnabled true.
    soundEnabled = startCount == 0 || prefs.getBooleanWithDefault("sound_enabled", true);
    musicEnabled = startCount == 0 || prefs.getBooleanWithDefault("music_enabled", true);
    multiTouchEnabled = startCount == 0 || prefs.getBooleanWithDefault("multi_touch_enabled", true);

    // Only sound and music are written back here; multiTouchEnabled is not persisted.
    prefs.putBoolean("sound_enabled", soundEnabled);
    prefs.flush();
    prefs.putBoolean("music_enabled", musicEnabled);
    prefs.flush();

    // The launch count is saved after incrementing, so after the first launch the store holds 1
    // and the first-launch overrides stop applying.
    startCount++;
    prefs.putInt("start_times", startCount);
    prefs.flush();

    int fruitsIssued = prefs.getIntWithDefault("fruits_issued_total", 0);
    int fruitsCut = prefs.getIntWithDefault("fruits_cut_total", 0);
    // The cut count is passed first and the issued count second.
    Score.setStats(fruitsCut, fruitsIssued);
  }

  /**
   * Increment and update the current background index
   */
  public static int nextBackground() {
    // Wraps around the texture count; with four backgrounds, index 3 advances to 0.
    backgroundIndex = (backgroundIndex + 1) % GameAssets.backgroundTextures.length;
    prefs.putInt("background_id", backgroundIndex);
    prefs.flush();

    return backgroundIndex;
  }

  public static void resetDisplay() {
    applyDisplayDefaults();
  }

  public static void applyDisplayDefaults() {
      SwordGame.timeScale = 1.0F;
      Palette.dimAlpha = 0.26F;
  }

  public static void refreshBackground() {
    // Goes through nextBackground(), so each refresh also advances and saves the background index.
    SwordGame.loadingScreen.setRegion(GameAssets.getBackground(Settings.nextBackground()));
  }

  public static void toggleNightSkin() {
    nightSkinEnabled = !nightSkinEnabled;
    prefs.putBoolean("using_night_skin", nightSkinEnabled);
    prefs.flush();
    // Switching skin also resets the time scale and dim alpha and moves on to the next background.
    applyDisplayDefaults();
    refreshBackground();
  }

  public static void saveFruitStats() {
    prefs.putInt("fruits_issued_total", Score.getFruitsIssued());
    prefs.flush();

    prefs.putInt("fruits_cut_total", Score.getFruitsCut());
    prefs.flush();
  }

  public static void toggleSound() {
    soundEnabled = !soundEnabled;
    prefs.putBoolean("sound_enabled", soundEnabled);
    prefs.flush();

    if (soundEnabled) {
      ButtonLayout.rightButton.setRegion(GameAssets.largeSpriteH);
    } else {
      ButtonLayout.rightButton.setRegion(GameAssets.largeSpriteJ);
    }
  }

  public static void toggleMusic() {
    musicEnabled = !musicEnabled;
    prefs.putBoolean("music_enabled", musicEnabled);
    prefs.flush();

    if (musicEnabled) {
      ButtonLayout.leftButton.setRegion(GameAssets.largeSpriteG);
      MusicController.playMusic();
    } else {
      ButtonLayout.leftButton.setRegion(GameAssets.largeSpriteI);
      MusicController.pauseMusic();
    }
  }


  public static void setMusicEnabled(boolean flag) {
    // Flips the current value whatever flag is; flag only chooses which track starts when music
    // turns on, with true starting the ambient track and false the main music.
    musicEnabled = !musicEnabled;
    prefs.putBoolean("music_enabled", musicEnabled);
    prefs.flush();

    if (musicEnabled) {
      ButtonLayout.leftButton.setRegion(GameAssets.largeSpriteG);

      if (flag) {
        MusicController.playAmbient();
      } else {
        MusicController.playMusic();
      }
    } else {
      ButtonLayout.leftButton.setRegion(GameAssets.largeSpriteI);
      // Turning music off pauses both tracks.
      MusicController.pauseMusic();
      MusicController.pauseAmbient();
    }
  }

  public static void playBackgroundMusic() {
    // Does nothing while music is disabled; otherwise leaves only the ambient track playing.
    if (musicEnabled) {
      MusicController.playAmbient();
      MusicController.pauseMusic();
    }
  }

  public static void playMenuMusic() {
    // Mirror of playBackgroundMusic(): leaves only the main music playing.
    if (musicEnabled) {
      MusicController.pauseAmbient();
      MusicController.playMusic();
    }
  }
}
