/*
 * Gives subclasses one colour object; the field is final, so the colour is changed in place.
 */
package unnamed;

/**
 * Base for parts that carry a colour of their own, e.g. Transform.
 */
public class Component {
	public final Color color = new Color();
}
