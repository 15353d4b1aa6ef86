/** Stand-in for the engine's audio device: opens sounds and music from their assets; plays nothing. */
package unnamed;

public class AudioDevice {

	public SoundEffect createSound(TextureSource source) {
		return new SoundEffect(source);
	}

	public MusicTrack createMusic(TextureSource source) {
		return new MusicTrack(source);
	}
}
