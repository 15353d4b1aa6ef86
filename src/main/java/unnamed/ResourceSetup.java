/*
 * Provides an empty static setup step, so calling it at any point has no effect.
 */
package unnamed;

/**
 * Start-up hook that initScene calls once the screen size is known and before loading starts.
 * Textures, models and sounds are loaded later (FruitSpawner.init, GameAssets.loadAll), so there
 * is nothing to prepare here.
 */
public class ResourceSetup {
	public static void setup() {
	}
}
