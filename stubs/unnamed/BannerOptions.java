/** Stand-in for the engine's surface configuration; the host has no GL surface, so the values are only kept. */
package unnamed;

public class BannerOptions {

	public boolean debug;

	public boolean multiSample;

	public boolean translucent;

	public int redBits;

	public int greenBits;

	public int blueBits;

	public int alphaBits;

	public int depthBits;

	public int stencilBits;
}
