package unnamed;

/**
 * Pooled instances are placeholders with type 0 and value 1.
 */
final class FloatAttributePool extends ObjectPool {
	@Override protected Object newInstance() {
		return create();
	}
	
	protected FloatAttribute create(){
		return new FloatAttribute();
	}
}
