package unnamed;

public class Countdown {
	static public float duration = 60;
	static public boolean running = false;
	static public float elapsed = 0;
	
	public static void reset() {
		running = false;
		elapsed = 0;
	}

	public static void start() {
		running = true;
		elapsed = 0;		
	}

	/**
	 * elapsed is zeroed and running cleared before pressRight, so pressRight may call start again.
	 */
	public static void update(float delta) {
		elapsed += delta;
		if(elapsed > 15) {
			elapsed = 0;
			running = false;
			SwordGame.levelScreen.pressRight();
		}		
	}
}
