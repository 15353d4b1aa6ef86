/** Stand-in for the engine's preferences: the project's Preferences over Android SharedPreferences of the given name. */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each Store keeps a single editor, so its puts stay invisible to contains and the getters until
 * flush commits them synchronously.
 */
public class PreferenceStore {

	private final Context context;

	public PreferenceStore(Context context) {
		this.context = context;
	}

	public Preferences open(String name) {
		return new Store(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	/** Puts are collected in one editor and written by flush. */
	static class Store implements Preferences {

		private final SharedPreferences shared;

		private final SharedPreferences.Editor editor;

		Store(SharedPreferences shared) {
			this.shared = shared;
			this.editor = shared.edit();
		}

		@Override
		public void flush() {
			editor.commit();
		}

		@Override
		public void putInt(String key, int val) {
			editor.putInt(key, val);
		}

		@Override
		public void putBoolean(String key, boolean val) {
			editor.putBoolean(key, val);
		}

		@Override
		public boolean contains(String key) {
			return shared.contains(key);
		}

		@Override
		public int getInt(String key) {
			return shared.getInt(key, 0);
		}

		@Override
		public int getIntWithDefault(String key, int defaultValue) {
			return shared.getInt(key, defaultValue);
		}

		@Override
		public boolean getBooleanWithDefault(String key, boolean defaultValue) {
			return shared.getBoolean(key, defaultValue);
		}
	}
}
