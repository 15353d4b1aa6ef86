package unnamed;

/**
 * Pooled instances are placeholders with type 0 and a zero pname.
 */
final class ColorAttributePool extends ObjectPool {
	@Override protected Object newInstance() {
		return create();
	}
	
	protected ColorAttribute create(){
		return new ColorAttribute();
	}
}
