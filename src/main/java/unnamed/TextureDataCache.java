/*
 * Caches TextureData objects in one static map that both loaders share. A normalized asset name
 * and a source name can therefore hit each other's entry. Entries are never removed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TextureDataCache {
    public static Map textures = new HashMap();
    /**
     * Read only when an entry is first created, so changing it later leaves cached textures as
     * they are.
     */
    static boolean mipmapEnabled = true;


    /**
     * Normalizes the name to the ".texture" extension before lookup: "sky.png" and "sky" both
     * become "sky.texture". A dot at index 0 is kept, so ".png" becomes ".png.texture". Loaded
     * entries stay cached for the process lifetime.
     */
    public static TextureData getTexture(String textureAssetName) {
        if (!textureAssetName.endsWith(".texture")) {
            int lastDot = textureAssetName.lastIndexOf('.');
            if (lastDot > 0) {
                textureAssetName = textureAssetName.substring(0, lastDot);
            }
            textureAssetName = textureAssetName + ".texture";
        }
        TextureData data = (TextureData) textures.get(textureAssetName);
        if (data == null) {
            // The file lookup is given the normalized name as well, so it asks for the .texture
            // file.
            data = new TextureData(Engine.files.getOrCreate(textureAssetName), false, mipmapEnabled);
            textures.put(textureAssetName, data);
        }
        return data;
    }


    /**
     * Keyed by the source's name, so a later source with the same name gets the first cached data
     * and its forceRgba is ignored.
     */
    public static TextureData getTextureFromData(TextureSource textureData, boolean forceRgba) {
        TextureData data = (TextureData) textures.get(textureData.getName());
        if (data == null) {
            data = new TextureData(textureData, forceRgba);
            textures.put(textureData.getName(), data);
        }
        return data;
    }

    /**
     * Neither normalizes nor loads. It returns null for any name not yet cached, and "sky" won't
     * find an entry stored as "sky.texture".
     */
    public static TextureData findTexture(String name) {
        return (TextureData) textures.get(name);
    }

}
