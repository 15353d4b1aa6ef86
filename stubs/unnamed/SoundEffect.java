/** Stand-in for the engine's sound: reads its asset once (a missing file throws) and keeps its play state; plays nothing. */
package unnamed;

public class SoundEffect {

	final String name;

	/** Times play was called. */
	int plays;

	boolean playing;

	public SoundEffect(TextureSource source) {
		source.readBytes();
		name = source.getName();
	}

	public void play() {
		plays++;
		playing = true;
	}

	public void stop() {
		playing = false;
	}
}
