package unnamed;

/**
 * Has one abstract method, so a lambda taking a TouchPoint can implement it.
 */
public interface Callback {

	public void accept(TouchPoint touch);

}
