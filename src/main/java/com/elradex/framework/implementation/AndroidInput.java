/*
 * Routes the game's input queries to two handlers. Touches go to a multitouch handler that listens
 * on the view and scales coordinates by scaleX and scaleY. Tilt readings go to the accelerometer
 * handler. Only the sensor handler follows pause and resume; the touch listener stays attached to
 * the view.
 */
package com.elradex.framework.implementation;

import android.content.Context;
import android.view.View;

import com.elradex.framework.Input;

import java.util.List;

/**
 * Touches from the game's view and the accelerometer's live readings.
 */
public class AndroidInput implements Input {
	TouchHandler touchHandler;
	GSensorHandler gSensorHandler;

	public AndroidInput(Context context, View view, float scaleX, float scaleY) {
		touchHandler = new MultiTouchHandler(view, scaleX, scaleY);
		gSensorHandler = new GSensorHandler(context);
	}

	@Override
	public boolean isTouchDown(int pointer) {
		return touchHandler.isTouchDown(pointer);
	}

	@Override
	public int getTouchX(int pointer) {
		return touchHandler.getTouchX(pointer);
	}

	@Override
	public int getTouchY(int pointer) {
		return touchHandler.getTouchY(pointer);
	}

	@Override
	public GEvent getGEvent() {
		return gSensorHandler.getGEvent();
	}

	@Override
	public void pause() {
		gSensorHandler.pause();
	}

	@Override
	public void resume() {
		gSensorHandler.resume();
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		return touchHandler.getTouchEvents();
	}
}
