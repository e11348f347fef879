/*
 * Declares factories that turn a file name into playable music or sound.
 */
package com.elradex.framework;

public interface Audio {
	public Music createMusic(String file);
	
	public Sound createSound(String file);
}
