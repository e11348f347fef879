/*
 * Plays one short sound effect at a given volume; dispose frees it.
 */
package com.elradex.framework;

public interface Sound {
	public void play(float volume);
	
	public void dispose();
}
