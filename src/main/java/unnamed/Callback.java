package unnamed;

/**
 * Has one abstract method, so a lambda taking an ExitListener can implement it.
 */
public interface Callback {

	public void accept(ExitListener touch);

}
