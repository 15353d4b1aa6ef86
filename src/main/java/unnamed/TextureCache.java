/*
 * Caches one TextureAttribute per path in a static map shared by all callers. The first request
 * for a path loads its TextureData, sets linear filtering and wraps it as diffuseTexture, and
 * later requests return that same object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TextureCache {
	public static TextureAttribute dragonTexture;
	public static Map textureCache = new HashMap();

	public static void loadDragonTexture() {
		dragonTexture = getTexture("data/dragonBodies.texture");
	}

	public static TextureAttribute getTexture(String path) {
		TextureAttribute texture = (TextureAttribute) textureCache.get(path);
		if (texture == null) {
			TextureData data = TextureDataCache.getTexture(path);
			data.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			texture = new TextureAttribute(data, data.getUnit(), "diffuseTexture");
			textureCache.put(path, texture);
		}
		return texture;
	}
}
