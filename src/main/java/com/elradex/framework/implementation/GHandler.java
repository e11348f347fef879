/*
 * Accelerometer listener that also exposes its latest reading as an Input.GEvent.
 */
package com.elradex.framework.implementation;

import android.hardware.SensorEventListener;

import com.elradex.framework.Input;

public interface GHandler extends SensorEventListener{
	public Input.GEvent getGEvent();
}
