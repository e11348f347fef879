/*
 * Listens to the device accelerometer and copies each reading's three axis values into one GEvent,
 * which getGEvent returns by reference, so callers see it change in place. resume registers for
 * the fastest sensor rate and pause unregisters; readings arrive only between those calls.
 */
package com.elradex.framework.implementation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.elradex.framework.Input;

public class GSensorHandler implements GHandler {
	private Input.GEvent event = new Input.GEvent();
    private final SensorManager mSensorManager;
    private final Sensor mAccelerometer;
    int write;


	public GSensorHandler(Context context) {			
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without an accelerometer, which resume checks
        // before registering.
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	public Input.GEvent getGEvent(){	
		
		return event;
	}
	
	@Override
	public void onSensorChanged(SensorEvent sEvent) {
		write++;
		if(write == 2){
			write = 0;
		}
		
	    // The same array is overwritten on every reading, so a caller holding the event reads the
	    // newest values without asking again.
	    event.direction[0] = sEvent.values[0];
	    event.direction[1] = sEvent.values[1];
	    event.direction[2] = sEvent.values[2];
		
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		
	}
	
    public void pause() {
        mSensorManager.unregisterListener(this);
    }

    public void resume() {
        // Without an accelerometer nothing is registered and direction keeps zeros.
        if(mAccelerometer != null){
            mSensorManager.registerListener(this, mAccelerometer,
                    SensorManager.SENSOR_DELAY_FASTEST);
        } else {
        	System.err.println("NEEEEEEEEE!!");
        }
	}

}
