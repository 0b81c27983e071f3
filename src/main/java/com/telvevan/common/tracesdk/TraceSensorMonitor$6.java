/*
 * Sensor listener that copies each reading into the monitor's shared value fields, so the sample
 * task always reads the latest value per sensor. Readings that arrive between ticks overwrite each
 * other rather than queue. Sensor types not listed here are ignored.
 */
package com.telvevan.common.tracesdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class TraceSensorMonitor$6 implements SensorEventListener {
	TraceSensorMonitor monitor;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			this.monitor.accelerometerValues[0] = event.values[0];
			this.monitor.accelerometerValues[1] = event.values[1];
			this.monitor.accelerometerValues[2] = event.values[2];
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			// event.timestamp is in nanoseconds, and dividing by 1000 gives microseconds. gyroDt
			// is therefore the microsecond gap since the previous gyroscope event; for example,
			// events 80,000,000 ns apart give 80000.
			long currentTimestamp = event.timestamp / 1000L;
			this.monitor.gyroscopeValues[0] = event.values[0];
			this.monitor.gyroscopeValues[1] = event.values[1];
			this.monitor.gyroscopeValues[2] = event.values[2];
			// The gap is cast to int, and lastGyroTimestamp is advanced so the next event measures
			// from this one.
			this.monitor.gyroDt = ((int) (currentTimestamp - this.monitor.lastGyroTimestamp));
			this.monitor.lastGyroTimestamp = currentTimestamp;
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			this.monitor.magneticValues[0] = event.values[0];
			this.monitor.magneticValues[1] = event.values[1];
			this.monitor.magneticValues[2] = event.values[2];
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
			this.monitor.pressure = event.values[0];
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
			this.monitor.light = event.values[0];
			return;
		}

		if (event.sensor.getType() == Sensor.TYPE_TEMPERATURE) {
			// The reading is stored as hundredths truncated to int, so 23.456 becomes 2345.
			this.monitor.temperature = ((int) (event.values[0] * 100.0F));
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// The proximity reading is truncated to a whole number, so 4.9 becomes 4.
			this.monitor.distance = ((int) event.values[0]);
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
			this.monitor.gravityValues[0] = event.values[0];
			this.monitor.gravityValues[1] = event.values[1];
			this.monitor.gravityValues[2] = event.values[2];
			return;
		}

		if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			this.monitor.rotationVectorValues[0] = event.values[0];
			this.monitor.rotationVectorValues[1] = event.values[1];
			this.monitor.rotationVectorValues[2] = event.values[2];
			return;
		}
	}
}
