/*
 * Keeps the background and ambient tracks in static fields that refreshMusic loads from
 * GameAssets, setting looping, an ambient volume of 0.4, and starting the background track when
 * music is enabled. The play and pause helpers act on whatever the fields hold and skip a null
 * track, while the fuse and sound helpers do nothing when sound is off.
 */
package unnamed;

public class MusicController {
    static MusicTrack musicTrack;
    static MusicTrack ambientTrack;

    public static void refreshMusic() {
        musicTrack = GameAssets.backgroundMusic;
        ambientTrack = GameAssets.nightMusic;
        if (ambientTrack != null) ambientTrack.setVolume(0.4f);
        if (GameAssets.fuseMusic != null) GameAssets.fuseMusic.setLooping(true);
        // The fountain track is set to loop only in hard mode.
        if (GameConfig.hardMode && GameAssets.fountainMusic != null) {
            GameAssets.fountainMusic.setLooping(true);
        }
        if (musicTrack != null) musicTrack.setLooping(true);
        if (ambientTrack != null) ambientTrack.setLooping(true);
        if (Settings.musicEnabled && musicTrack != null) {
            musicTrack.play();
        }
    }

    public static void pauseMusic() {
        if (musicTrack != null) musicTrack.pause();
    }

    /**
     * Unlike refreshMusic, these helpers do not check Settings.musicEnabled.
     */
    public static void playMusic() {
        if (musicTrack != null) musicTrack.play();
    }

    public static void playAmbient() {
        if (ambientTrack != null) ambientTrack.play();
    }

    public static void pauseAmbient() {
        if (ambientTrack != null) ambientTrack.pause();
    }

    public static void playOverlay() {
        if (!Settings.soundEnabled) return;
        if (GameAssets.fuseMusic != null) GameAssets.fuseMusic.play();
    }

    public static void updateOverlay() {
        if (!Settings.soundEnabled) return;
        if (GameAssets.fuseMusic != null && GameAssets.fuseMusic.isPlaying()) {
            GameAssets.fuseMusic.pause();
        }
    }

    public static void playSound(SoundEffect snd) {
        if (Settings.soundEnabled && snd != null) {
            snd.play();
        }
    }

    public static void stopSound(SoundEffect snd) {
        if (Settings.soundEnabled && snd != null) {
            snd.stop();
        }
    }
}
