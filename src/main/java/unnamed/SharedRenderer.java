/*
 * Keeps one lazily created CullFace in a static field. apply only delegates to the superclass.
 */
package unnamed;

public class SharedRenderer extends CullFace {

	public static CullFace instance;

	public static void ensureInstance() {
		if (instance == null) {
			instance = new CullFace();
		}
	}

	@Override
	public final void apply () {
		super.apply();
	}

}
