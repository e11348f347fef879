/*
 * Gives screens access to audio, input, file, graphics and vibrator services, and swaps the active
 * Screen through setScreen.
 */
package com.elradex.framework;

import android.os.Vibrator;

public interface Game {
	public Audio getAudio();
	
	public Input getInput();
	
	public FileIO getFileIO();
	
	public Graphics getGraphics();
	
	public void setScreen(Screen screen);
	
	public Screen getCurrentScreen();
	
	public Screen getInitScreen();
	public Vibrator getVibrator();
}
