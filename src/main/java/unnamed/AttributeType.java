/*
 * Base for attribute kinds compared by their type bit, with type names kept in the shared registry
 * inside Material.
 */
package unnamed;

public abstract class AttributeType {
	public long type;
	
	protected static long registerType(final String name){
		return Material.register(name);
	}
	
	@Override
	public boolean equals(Object other) {
		boolean result = false;
		if(other != null){
			if(other == this) result = true;
			else if(other instanceof AttributeType){
				AttributeType a = (AttributeType)other;
				// A matching type bit alone does not settle equality; the subclass decides the
				// rest.
				if(type == a.type) return equalsAttribute(a);
			}
		}
		return result;
	}
	protected abstract boolean equalsAttribute(AttributeType a);
	
	@Override
	public String toString() {
		return Material.nameOf(type);
	}
	
}
