package unnamed;

/**
 * Pooled instances are placeholders with type 0 and a null texture.
 */
final class TextureAttributePool extends ObjectPool {
	@Override protected Object newInstance() {
		return create();
	}
	
	protected TextureAttribute create(){
		return new TextureAttribute();
	}
}
