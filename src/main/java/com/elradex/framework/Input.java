/*
 * Declares polled touch state per pointer, a list of queued touch events and the latest
 * accelerometer reading, plus pause and resume; GEvent holds three axis values and TouchEvent a
 * type constant, pixel position and pointer index.
 */
package com.elradex.framework;

import java.util.List;

public interface Input {
	public boolean isTouchDown(int pointer);
	
	public int getTouchX(int pointer);
	
	public int getTouchY(int pointer);
	
	public GEvent getGEvent();
	
	void pause();
	void resume();
	
	public List<TouchEvent> getTouchEvents();
	
	public static class GEvent{
		public float[] direction = {0,0,0};
	}
	
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;
		public static final int TOUCH_HOLD = 3;
		
		public int type;
		public int x, y;
		public int pointer;
		
		/**
		 * Bounds are strict on every side: with x 10 and width 5 only 11 to 13 count, so the edge
		 * pixels miss.
		 */
		public boolean inBounds(int x, int y, int width, int height){
			if(this.x > x && this.x < x + width - 1 && this.y > y && this.y < y + height - 1){
				return true;
			} else {
				return false;
			}
		}
	}	
}
