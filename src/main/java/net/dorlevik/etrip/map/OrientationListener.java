/*
 * Wraps the Android orientation sensor. start registers this object for sensor updates at UI rate,
 * each update passes the sensor's first value to the single callback set through
 * setOnOrientationListener, and stop unregisters it. Callers pair start with stop, because a
 * registered listener keeps receiving events.
 */
package net.dorlevik.etrip.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device heading (degrees clockwise from north) from the orientation sensor.
 */
public class OrientationListener implements SensorEventListener {
	private final SensorManager sensorManager;
	private OnOrientationListener onOrientationListener;

	public OrientationListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.onOrientationListener = onOrientationListener;
	}

	/**
	 * Does nothing on a device without an orientation sensor.
	 */
	@SuppressWarnings("deprecation")
	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		// Removes this listener from all of its sensors; it can be called even when start found no
		// sensor.
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events that arrive before a callback is set are dropped.
		if (onOrientationListener != null) {
			onOrientationListener.onOrientationChanged(event.values[0]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
