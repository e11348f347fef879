/*
 * Opens files through the context: read-only assets, and files in the app's private storage. Small
 * values are kept as strings under keys in one private SharedPreferences named "game".
 */
package com.elradex.framework.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import com.elradex.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's assets, private files and SharedPreferences.
 */
public class AndroidFileIO implements FileIO {
	Context context;

	public AndroidFileIO(Context context) {
		this.context = context;
	}

	@Override
	public InputStream readAsset(String file) throws IOException {
		return context.getAssets().open(file);
	}

	@Override
	public InputStream readFile(String file) throws IOException {
		return context.openFileInput(file);
	}

	@Override
	public OutputStream writeFile(String file) throws IOException {
		return context.openFileOutput(file, Context.MODE_PRIVATE);
	}

	@Override
	public SharedPreferences getSharedPref() {
		return context.getSharedPreferences("game", Context.MODE_PRIVATE);
	}

	@Override
	public String read_per_file(String key) {
		// Returns null when nothing was ever written under key.
		return getSharedPref().getString(key, null);
	}

	@Override
	public boolean write_per_file(String value, String key) {
		// commit writes synchronously and returns whether the value was stored; note the argument
		// order, value before key.
		return getSharedPref().edit().putString(key, value).commit();
	}
}
