/** Stand-in for the engine's mutable label text: a CharSequence over libGDX's StringBuilder. */
package unnamed;

public class TextBuffer extends com.badlogic.gdx.utils.StringBuilder {

	public TextBuffer() {
		super();
	}

	/** length blank characters, to be set with setCharAt. */
	public TextBuffer(int length) {
		super(length);
		for (int i = 0; i < length; i++) {
			append(' ');
		}
	}

	public TextBuffer(char c) {
		super(1);
		append(c);
	}

	public TextBuffer(String text) {
		super(text);
	}

	/** Replaces the text with the number's decimal digits, e.g. 120 gives "120". */
	public void setNumber(int number) {
		clear();
		append(number);
	}
}
