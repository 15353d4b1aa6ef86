/** Stand-in for the engine's file handle: an asset read through the activity's AssetManager. A missing asset throws. */
package unnamed;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextureSource {

	private final AssetManager assets;

	private final String name;

	public TextureSource(AssetManager assets, String name) {
		this.assets = assets;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public InputStream open() {
		try {
			return assets.open(name);
		} catch (IOException e) {
			throw new RuntimeException("Missing asset " + name, e);
		}
	}

	public byte[] readBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		try (InputStream in = open()) {
			for (int n; (n = in.read(chunk)) > 0;) {
				out.write(chunk, 0, n);
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read asset " + name, e);
		}
		return out.toByteArray();
	}

	/** Reads the whole file into the array and returns its length. */
	public int read(byte[] into) {
		byte[] bytes = readBytes();
		System.arraycopy(bytes, 0, into, 0, bytes.length);
		return bytes.length;
	}

	/** Hands out sources by asset path. */
	public static class Resolver implements NameResolver {

		private final AssetManager assets;

		public Resolver(AssetManager assets) {
			this.assets = assets;
		}

		@Override
		public TextureSource get(String name) {
			return new TextureSource(assets, name);
		}

		@Override
		public TextureSource getOrCreate(String name) {
			return new TextureSource(assets, name);
		}
	}
}
