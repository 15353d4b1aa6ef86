package unnamed;

/**
 * Something that supplies texture coordinates for an animation, e.g. RandomTextureCoord's random pick.
 */
public interface TextureCoordSource {
}
