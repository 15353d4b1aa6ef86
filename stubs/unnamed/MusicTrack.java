/** Stand-in for the engine's streamed music: reads its asset once (a missing file throws) and keeps play, loop and volume state; plays nothing. */
package unnamed;

public class MusicTrack {

	final String name;

	private boolean playing;

	boolean looping;

	float volume = 1f;

	public MusicTrack(TextureSource source) {
		source.readBytes();
		name = source.getName();
	}

	public void play() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}
}
