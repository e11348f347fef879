/*
 * Declares the file access the game relies on: input streams for bundled assets and stored files,
 * an output stream for writing, the Android SharedPreferences, and string values kept by key
 * through read_per_file and write_per_file.
 */
package com.elradex.framework;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
	public InputStream readAsset(String file) throws IOException;
	
	public InputStream readFile(String file) throws IOException;
	
	public OutputStream writeFile(String file) throws IOException;
	
	public SharedPreferences getSharedPref();
	
	public String read_per_file(String key);
	
	public boolean write_per_file(String value, String key);
}
