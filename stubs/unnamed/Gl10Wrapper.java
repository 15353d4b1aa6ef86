/** Stand-in for the engine's fixed-function (GL10) interface: the same no-op calls as GlApi. */
package unnamed;

public class Gl10Wrapper extends GlApi {
}
