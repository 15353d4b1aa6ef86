package unnamed;

/**
 * A material's shading settings. Material creates one per material; nothing reads it yet.
 */
public class Shading {
}
