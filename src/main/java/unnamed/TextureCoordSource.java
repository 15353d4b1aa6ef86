package unnamed;

/**
 * Something that supplies texture coordinates for an animation, e.g. FruitSprite's random pick.
 */
public interface TextureCoordSource {
}
