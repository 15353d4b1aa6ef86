/*
 * Callback interface whose one method receives the time step dt on each tick.
 */
package unnamed;

public interface Ticker {
	void onTick(float dt);
}
