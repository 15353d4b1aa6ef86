package unnamed;

/**
 * A material's lighting settings. Material creates one per material; nothing reads it yet.
 */
public class Lighting {
}
