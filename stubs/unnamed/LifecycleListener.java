/** Stand-in for the engine's application listener: what the host calls on the game. */
package unnamed;

public interface LifecycleListener {

	void initScene();

	void onResize(int width, int height);

	void renderFrame();

	void onPause();

	void onResume();

	void collectGarbage();
}
