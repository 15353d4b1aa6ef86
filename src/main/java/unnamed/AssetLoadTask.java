/*
 * Loads sounds, then music, then calls MusicController.refreshMusic, as the body of the thread
 * started by GameAssets.startBackgroundLoad.
 */
package unnamed;

final class AssetLoadTask implements Runnable
{
    @Override
    public void run() {
        GameAssets.loadSounds();
        GameAssets.loadMusic();
        MusicController.refreshMusic();
    }
}
