/*
 * Android touch listener that records pointer state and queued touch events, matching the touch
 * half of Input.
 */
package com.elradex.framework.implementation;

import android.view.View;

import com.elradex.framework.Input;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener{
	public boolean isTouchDown(int pointer);
	
	public int getTouchX(int pointer);
	
	public int getTouchY(int pointer);
	
	public List<Input.TouchEvent> getTouchEvents();
}
