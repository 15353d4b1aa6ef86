package unnamed;

/**
 * Objects that can be paused and initialized with the start method
 * and destroyed with the stop method.
 */
public interface Stateful {
	/**
	 * Pauses when true and resumes when false.
	 */
	public void setPaused(boolean flag);
	public int getState();
	public void start();
	public void stop();
}
