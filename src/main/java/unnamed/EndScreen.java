/*
 * Final screen: onTick adds up elapsed time, sets the end image's region on its first frame and
 * draws it through the loading screen. Once the delay has passed it drops the effect tables with
 * Bounds.release before ending the process.
 */
package unnamed;

import android.os.Process;

/**
 * Last screen. It shows the end image, then kills the process after 1.3 s if exit was requested,
 * otherwise after 3 s.
 */
public class EndScreen extends GameScreen {
    boolean initialized;
    float elapsed;

    public EndScreen() {
        initialized = false;
        elapsed = 0.0F;
    }

    @Override
    public void onTick(float delta) {
        elapsed += delta;
        // terminate the process once the end image has been shown long enough
        if ((SwordGame.levelScreen.stopRequested && elapsed > 1.3F) || elapsed > 3F) {
            Bounds.release();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
        renderer.begin();
        // Runs on the first tick only; later ticks redraw the same region.
        if (!initialized) {
            SwordGame.loadingScreen.setRegion(GameAssets.getEndScreen());
            initialized = true;
        }
        SwordGame.loadingScreen.draw(renderer);
        renderer.end();
    }
}
