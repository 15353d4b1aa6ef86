/*
 * Chooses a frame from accumulated time on each updateAndDraw call and draws it through one
 * ScreenEffect. Playback is bracketed by start and stop. start arms playback and pushes the time
 * limit out. The update calls stop once elapsed reaches that limit, and stop rewinds to frame 0.
 */
package unnamed;

// A flipbook animation that picks frames by elapsed time, optionally playing back and forth.
public class FrameAnimation {
	Animation[] frames;
	boolean loops;
	boolean pingPong;
	int direction;
	float loopLimit = 1.0F;
	float frameLength;
	float elapsed;
	ScreenEffect drawer;
	boolean playing;
	
	public FrameAnimation(Animation[] frames) {
		this.frames = frames;
		loops = true;
		pingPong = false;
		direction = 1;
		playing = false;
		frameLength = 0.03F;
		elapsed = 0.0F;
		drawer = new ScreenEffect(this.frames[0]);
	}
	
	public void placeAt(float x, float y, float w, float h) {
		Layout.placeSprite(drawer, x, y, w, h);
	}
	
	public void start() {
		playing = true;
		// Each start adds one second to the limit; after stop resets it to 1, the next start
		// allows 2 seconds of play.
		loopLimit = loopLimit + 1.0F;
	}
	
	public void stopSoon() {
		loopLimit = elapsed + 0.2F;
	}
	
	public void stop() {
		playing = false;
		loopLimit = 1.0F;
		elapsed = 0.0F;
	}
	
	public void setLoops(boolean loops) {
		this.loops = loops;
	}
	
	public void updateAndDraw(Canvas canvas, float dt) {
		int index = 1;
		if (playing) {
			if (pingPong) {
				elapsed = elapsed + dt * direction;
			} else {
				elapsed = elapsed + dt;
			}
			int frame = (int) (elapsed / frameLength);
			if (pingPong) {
				if (frame >= frames.length) {
					// Ping-pong bounces off the end. With 4 frames of 0.03 s, elapsed 0.12 gives
					// frame 4, which maps to index 2 and reverses direction. When a reversed frame
					// goes below 0, index keeps its default of 1 for that call.
					frame = frames.length - 2;
					direction = -1;
				}
				if (frame < 0) {
					direction = 1;
				} else {
					index = frame;
				}
			} else {
				// Past the last frame, a looping animation wraps to the first; otherwise the last
				// frame is held.
				if (loops) {
					if (frame >= frames.length) {
						index = frame % frames.length;
					} else {
						index = frame;
					}
				} else {
					if (frame >= frames.length) {
						index = frames.length - 1;
					} else {
						index = frame;
					}
				}
			}
			if (elapsed >= loopLimit) {
				stop();
			}
		} else {
			// A stopped animation always shows its first frame.
			index = 0;
		}
		drawer.setRegion(frames[index]);
		drawer.draw(canvas);
	}
}
