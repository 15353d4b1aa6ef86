/*
 * Loads the juice, long-juice and drop textures from TextureDataCache into static fields and hands
 * them out, either directly or by a random index.
 */
package unnamed;

public class TextureBank {
	/*
	 * Loads game textures into a list.
	 */
	public static TextureData juiceTextures[];
	public static TextureData dropTexture;
	public static TextureData longJuices[];

	static String texturePaths[] = { "data/juice.texture"

	};

	public static void load() {
		longJuices = new TextureData[2];
		longJuices[0] = TextureDataCache.getTexture("data/long_juice_256_32.texture");
		longJuices[1] = TextureDataCache.getTexture("data/long_juice.texture");
		
		// Sized from texturePaths, so each path listed there becomes one juice texture.
		juiceTextures = new TextureData[texturePaths.length];
		for (int i = 0; i < juiceTextures.length; ++i) {
			juiceTextures[i] = TextureDataCache.getTexture(texturePaths[i]);
		}
		dropTexture = TextureDataCache.getTexture("data/juice_drop.texture");
	}

	public static TextureData getDrop() {
		return dropTexture;
	}


	/**
	 * load must run first, because both random pickers read the lengths of arrays that load
	 * creates.
	 */
	public static TextureData randomJuice() {
		int which = FloatMath2.random(juiceTextures.length - 1);
		return juiceTextures[which];

	}
	public static TextureData randomLongJuice() {
		int which = FloatMath2.random(longJuices.length - 1);
		return longJuices[which];

	}

}
