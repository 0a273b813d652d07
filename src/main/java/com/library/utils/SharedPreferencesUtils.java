/*
 * Holds one SharedPreferences file and one Editor in a lazily made singleton; initConfig must run
 * before any get or put, since both fields are null until then.
 */
package com.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared editor for the configured file: a put with commit false, or with two arguments,
 * stays pending until commit().
 */
public class SharedPreferencesUtils {

	private static SharedPreferencesUtils mInstance;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public static synchronized SharedPreferencesUtils getInstance() {
		if (mInstance == null) {
			mInstance = new SharedPreferencesUtils();
		}
		return mInstance;
	}

	public void initConfig(SharedConfig config) {
		preferences = config.context.getSharedPreferences(config.sharedName, config.mode);
		// The editor is made once and reused, so puts from every caller pile up in it until any
		// commit writes them all together.
		editor = preferences.edit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		putString(key, value, false);
	}

	public void putString(String key, String value, boolean commit) {
		editor.putString(key, value);
		if (commit) {
			commit();
		}
	}

	public void putBoolean(String key, boolean value, boolean commit) {
		editor.putBoolean(key, value);
		if (commit) {
			commit();
		}
	}

	public boolean commit() {
		// commit() writes synchronously and returns false when the write fails.
		return editor.commit();
	}

	/**
	 * Filled by its setters and read by initConfig; mode is the file mode passed to
	 * getSharedPreferences.
	 */
	public static class SharedConfig {
		private Context context;
		private String sharedName;
		private int mode;

		public void setContext(Context context) {
			this.context = context;
		}

		public void setSharedName(String sharedName) {
			this.sharedName = sharedName;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}
	}
}
