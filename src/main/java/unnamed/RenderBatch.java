/*
 * Declares prepare, turning a TextureSource and a noColor flag into a BindingSet, and flush.
 */
package unnamed;

public interface RenderBatch {
	BindingSet prepare(TextureSource surface, boolean noColor);
	void flush();
}
