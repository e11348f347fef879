/*
 * Controls one music track: play, pause, stop, seek to start, looping, volume, state queries and
 * dispose.
 */
package com.elradex.framework;

public interface Music {
	public void pause();
	
	public void seekBegin();
	
	public void setLooping(boolean looping);
	
	public void setVolume(float volume);
	
	public void play();
	
	public void stop();
	
	public boolean isPlaying();
	
	public boolean isStopped();
	
	void dispose();

	boolean isLooping();
}
