/** Stand-in for the engine's input: holds the processor that the host hands touches and keys to. */
package unnamed;

public class InputRouter {

	public KeyTouchListener processor = new NullInputListener();

	public boolean catchKeys;

	public void setInputProcessor(KeyTouchListener processor) {
		this.processor = processor;
	}

	public void setCatchKeys(boolean catchKeys) {
		this.catchKeys = catchKeys;
	}
}
