/*
 * Declares get and getOrCreate, each mapping a name to a TextureSource.
 */
package unnamed;

public interface NameResolver{
	TextureSource get(final String name);
	TextureSource getOrCreate(final String name);
}
