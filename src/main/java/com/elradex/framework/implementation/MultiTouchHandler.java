/*
 * Tracks up to ten pointers by id. The touch listener records each pointer's down state and last
 * scaled position, and adds a TouchEvent per change to a buffer. The game loop reads positions or
 * drains that buffer. All access locks on the handler, because the listener and the render loop
 * run on different threads.
 */
package com.elradex.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.elradex.framework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's touches per pointer, scaled to frame buffer coordinates, until the game
 * loop takes them with getTouchEvents.
 */
public class MultiTouchHandler implements TouchHandler {
	/**
	 * Pointer ids of 10 or more are ignored, since ids index the arrays directly.
	 */
	private static final int MAX_TOUCHPOINTS = 10;

	boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
	int[] touchX = new int[MAX_TOUCHPOINTS];
	int[] touchY = new int[MAX_TOUCHPOINTS];
	List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	float scaleX;
	float scaleY;

	public MultiTouchHandler(View view, float scaleX, float scaleY) {
		view.setOnTouchListener(this);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		synchronized (this) {
			int action = event.getActionMasked();
			// For a down or up, the index of the pointer that changed; other pointers in that
			// event are skipped.
			int pointerIndex = event.getActionIndex();
			for (int i = 0; i < event.getPointerCount(); i++) {
				// Only the pointer that went down or up has news; a move reports every pointer.
				if (action != MotionEvent.ACTION_MOVE && i != pointerIndex) continue;
				int pointerId = event.getPointerId(i);
				// Dropping large ids keeps the array writes within bounds.
				if (pointerId >= MAX_TOUCHPOINTS) continue;
				TouchEvent touchEvent = new TouchEvent();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					touchEvent.type = TouchEvent.TOUCH_DOWN;
					isTouched[pointerId] = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				// A cancel counts as a lift, so an interrupted gesture doesn't leave a pointer
				// marked down.
				case MotionEvent.ACTION_CANCEL:
					touchEvent.type = TouchEvent.TOUCH_UP;
					isTouched[pointerId] = false;
					break;
				case MotionEvent.ACTION_MOVE:
					touchEvent.type = TouchEvent.TOUCH_DRAGGED;
					isTouched[pointerId] = true;
					break;
				default:
					// Any other action records nothing; continue moves on to the next pointer.
					continue;
				}
				touchEvent.pointer = pointerId;
				// View coordinates are scaled to the frame buffer and truncated by the cast: x
				// 100.6 with scaleX 1.0 stores 100.
				touchEvent.x = touchX[pointerId] = (int) (event.getX(i) * scaleX);
				touchEvent.y = touchY[pointerId] = (int) (event.getY(i) * scaleY);
				touchEventsBuffer.add(touchEvent);
			}
			// Returning true consumes the event, so the view keeps getting the rest of the
			// gesture.
			return true;
		}
	}

	@Override
	public boolean isTouchDown(int pointer) {
		synchronized (this) {
			// pointer must be 0 to 9, or the array access throws.
			return isTouched[pointer];
		}
	}

	@Override
	public int getTouchX(int pointer) {
		synchronized (this) {
			return touchX[pointer];
		}
	}

	@Override
	public int getTouchY(int pointer) {
		synchronized (this) {
			return touchY[pointer];
		}
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		synchronized (this) {
			// The buffer is copied and then cleared, so each event is returned once and later
			// touches don't change the caller's list.
			List<TouchEvent> touchEvents = new ArrayList<TouchEvent>(touchEventsBuffer);
			touchEventsBuffer.clear();
			return touchEvents;
		}
	}
}
