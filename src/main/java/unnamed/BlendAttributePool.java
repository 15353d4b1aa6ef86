package unnamed;

/**
 * Pooled instances come from the protected constructor, so they are placeholders with type 0.
 */
final class BlendAttributePool extends ObjectPool {
	@Override protected Object newInstance() {
		return create();
	}
	
	protected BlendAttribute create(){
		return new BlendAttribute();
	}
}
