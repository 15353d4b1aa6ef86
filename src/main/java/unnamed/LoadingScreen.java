/*
 * Drives loading frame by frame: it draws the border until loading is under way, starts the atlas
 * and asset loads once, then holds the render thread on the shared lock between frames. The frame
 * counter and the two static ready flags decide which path runs.
 */
package unnamed;

/**
 * Loading screen. Frame 2 starts the loads, and later frames block on lock until notifyFrame. Once
 * the spawner and assets are ready, control passes to the engine.
 */
public class LoadingScreen extends GameScreen {
    final static Object lock = new Object();
    int frameCount;

    public LoadingScreen() {
        frameCount = 0;
    }

    /**
     * Wakes the render thread parked in onTick. notify wakes one waiter only.
     */
    public static void notifyFrame() {
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void onTick(float deltaTime) {

        frameCount++;
        // Checked first, so the frame that finds both flags set draws no border and hands over at
        // once.
        if (FruitSpawner.ready && GameAssets.assetsInitialized) {
            if (GameConfig.demoMode) {
                TextureAttribute.loadPending();
            }

            game.startEngine();
            return;
        }

        BorderRenderer.draw();
        // Loading starts on the second frame, so the border has been drawn at least once first.
        if (frameCount == 2) {
            System.currentTimeMillis();
            SwordGame.atlas.init();
            GameAssets.loadAll();
            return;
        }
        // wait until loading signals progress
        if (frameCount > 2 && !FruitSpawner.ready) {
            try {
                synchronized (lock) {
                    // Re-checking inside the lock skips the wait if ready was set after the outer
                    // test.
                    if (!FruitSpawner.ready) lock.wait();
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
