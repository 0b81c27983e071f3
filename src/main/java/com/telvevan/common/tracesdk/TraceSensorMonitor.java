/*
 * Records a bounded trace of device sensor readings and location fixes into a local database and
 * reports how it ended. start() saves the device's sensor list, registers sensor, location and
 * GPS-status listeners, and posts the sampling task to the handler. The listeners only write
 * latest values into shared fields, and the task turns them into one SensorData every 100 ms,
 * flushing a batch whenever the list reaches batchSize. The trace ends when maxDuration elapses or
 * when onGpsFix receives an external fix, and it succeeds when any record carried GPS data. stop()
 * quits the handler thread and nulls handler and thread, so these must be assigned again before a
 * later start().
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDataInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDesInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorGpsInfo;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TraceSensorMonitor {

	/**
	 * These flags are only read by status 2 of reportStatus, which adds a "0" entry for each flag
	 * that is set.
	 */
	private boolean bMissing, gMissing, tMissing, fMissing;

	/**
	 * running makes a second start() a no-op and makes onGpsFix ignore fixes after stop(); stop()
	 * clears it.
	 */
	private volatile boolean running;
	/**
	 * hasGpsData is set by the sample task on a refresh tick that has a fresh fix, and tells
	 * collectSample to add the GPS section.
	 */
	volatile boolean hasGpsData;
	/**
	 * gpsUpdated is set by the location listener for each accepted fix and cleared when the sample
	 * task consumes it.
	 */
	volatile boolean gpsUpdated;
	volatile boolean gpsEnabled;

	/**
	 * hasRecorded becomes true once any record in this trace carries GPS data. It is reset in
	 * start() and decides success at the end.
	 */
	volatile boolean hasRecorded;

	/**
	 * When useGpsStatus is true, the GPS status listener is added and removed even if TraceUtils
	 * says to skip it.
	 */
	private boolean useGpsStatus = false;

	int sampleCount;

	/**
	 * infoType and timestamp describe the current tick and are written by the sample task before
	 * collectSample and flushSensorData read them.
	 */
	int infoType;
	long timestamp;
	/**
	 * These hold the latest readings, written by the sensor listener and copied into every sample.
	 * The arrays are allocated in startSensors before the sample task is posted.
	 */
	float[] accelerometerValues;
	float[] gyroscopeValues;
	float[] magneticValues;
	float pressure;
	float light;
	int temperature;
	int distance;
	float[] gravityValues;
	float[] rotationVectorValues;

	float lon, lat, altitude, accuracy, speed;
	int satelliteNum;
	int satellitesUsedInFix;

	/**
	 * lastGyroTimestamp is in microseconds and gyroDt is the microsecond gap between gyroscope
	 * events. lastLocationTime is the wall-clock ms of the last accepted fix, which the speed
	 * filter uses.
	 */
	long lastGyroTimestamp;
	int gyroDt;
	long lastLocationTime;

	/**
	 * startTime drives the maxDuration check and is saved with the result. start() does not assign
	 * it; left at 0, the elapsed time exceeds any realistic maxDuration and the first tick ends
	 * the trace.
	 */
	long startTime;

	long maxDuration;

	private Context context;
	private String uid;
	private String orderId;
	private SensorManager sensorManager;
	private Sensor accelerometerSensor, gyroscopeSensor, magneticSensor, pressureSensor, lightSensor, temperatureSensor,
			distanceSensor, gravitySensor, rotationVectorSensor;
	LocationManager locationManager;
	/**
	 * sensorDataList holds samples waiting to be written. It is flushed when its size equals
	 * batchSize, at trace end, and on an external fix.
	 */
	List<SensorDataInfo.SensorData> sensorDataList;
	int batchSize;
	private GpsStatus.Listener gpsStatusListener;
	private LocationListener locationListener;
	SensorEventListener sensorListener;
	Runnable sampleTask;
	private HandlerThread handlerThread;
	/**
	 * handler runs the sample task and the sensor callbacks. stop() nulls it, and the sample task
	 * treats that as the signal to end.
	 */
	volatile Handler handler;

	// Accessors for the listener and task classes of this package.
	static void handleGpsFix(TraceSensorMonitor monitor, double lon, double lat) {
		monitor.onGpsFix(lon, lat);
	}

	static void saveTraceResult(TraceSensorMonitor monitor, long timestamp, boolean succeed) {
		monitor.recordTraceResult(timestamp, succeed);
	}

	static boolean checkLocation(TraceSensorMonitor monitor, Location location) {
		return monitor.isValidLocation(location);
	}

	static void clearRecentRecords(TraceSensorMonitor monitor, long timestamp) {
		monitor.cleanupRecords(timestamp);
	}

	/**
	 * hasRecorded is reset so that success reflects only this trace. Sensor descriptions are
	 * stored before any sampling begins.
	 */
	final void start() {
		if (this.running) {
			return;
		}

		this.running = true;
		this.hasRecorded = false;
		saveSensorDescriptions();
		startSensors();
	}

	/**
	 * An external fix ends the trace early: it is appended as a GPS-only record, pending samples
	 * are flushed, success is recorded and the monitor stops. A fix arriving after stop() is
	 * ignored.
	 */
	private void onGpsFix(double lon, double lat) {
		if (!this.running) {
			return;
		}
		addGpsRecord((float) lon, (float) lat);
		flushSensorData();
		recordTraceResult(this.startTime, true);
		stop();
	}

	/**
	 * Stores one serialized description record per trace start, covering every sensor the device
	 * reports (type -1 is Sensor.TYPE_ALL). A failure to serialize or insert is swallowed, and
	 * sampling still starts.
	 */
	private void saveSensorDescriptions() {
		SensorDesInfo.Builder builder = new SensorDesInfo.Builder();
		builder.uid(this.uid);
		builder.order_id(this.orderId);
		builder.timestamp(System.currentTimeMillis());
		List<SensorDesInfo.SensorDes> sensorDesList = new ArrayList<>();
		List<Sensor> sensorList = this.sensorManager.getSensorList(-1);
		for (Sensor sensor : sensorList) {
			SensorDesInfo.SensorDes.Builder sensorBuilder = new SensorDesInfo.SensorDes.Builder();
			sensorBuilder.setName(sensor.getName()).setVendor(sensor.getVendor())
					.setVersion(Integer.valueOf(sensor.getVersion())).setType(Integer.valueOf(sensor.getType()))
					.setMax_range(Float.valueOf(sensor.getMaximumRange()))
					.setResolution(Float.valueOf(sensor.getResolution())).setPower(Float.valueOf(sensor.getPower()))
					.setMin_delay(Float.valueOf((float) sensor.getMinDelay()));
			sensorDesList.add(sensorBuilder.build());
		}
		builder.sensor_des_list(sensorDesList);
		try {
			byte[] bytes = builder.build().toByteArray();
			DBHandler.getInstance(this.context).insertSensorDes(bytes);
		} catch (Exception localException) {
		}
	}

	/**
	 * Arrays and the list are allocated before the sample task is posted, because the task reads
	 * them on its first tick. A null handler makes the post throw, and the outer catch then skips
	 * every registration.
	 */
	private void startSensors() {
		try {
			this.accelerometerValues = new float[3];
			this.gyroscopeValues = new float[3];
			this.magneticValues = new float[3];
			this.gravityValues = new float[3];
			this.rotationVectorValues = new float[3];
			this.sensorDataList = new ArrayList<>();
			this.lastGyroTimestamp = (System.currentTimeMillis() * 1000L);
			this.handler.post(this.sampleTask);

			try {
				// Fixes come from the passive provider, at most every 1000 ms with no minimum
				// distance, so only fixes that other requests produce arrive. A failure here still
				// lets the sensors register.
				this.locationManager.requestLocationUpdates("passive", 1000L, 0.0F, this.locationListener);

				// This condition must match the one in stop() so the status listener is removed
				// exactly when it was added.
				if ((!TraceUtils.shouldSkipGpsStatus(this.context)) || (this.useGpsStatus)) {
					this.locationManager.addGpsStatusListener(this.gpsStatusListener);
				}
			} catch (Exception localException) {
			}
			this.accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			this.gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			this.magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			this.pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
			this.lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			this.temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
			this.distanceSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			this.gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
			this.rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

			if (this.accelerometerSensor != null) {
				// Rate 3 is SENSOR_DELAY_NORMAL. Events are delivered on this handler, the same
				// thread that runs the sample task.
				sensorManager.registerListener(this.sensorListener, this.accelerometerSensor, 3, this.handler);
			}

			if (this.gyroscopeSensor != null) {
				// The gyroscope uses an explicit sampling period of 80,000 microseconds (80 ms)
				// instead of a named rate.
				sensorManager.registerListener(this.sensorListener, this.gyroscopeSensor, 1000 * 80, this.handler);
			}

			if (this.magneticSensor != null) {
				sensorManager.registerListener(this.sensorListener, this.magneticSensor, 3, this.handler);
			}

			if (this.pressureSensor != null) {
				sensorManager.registerListener(this.sensorListener, this.pressureSensor, 3, this.handler);
			}

			if (this.lightSensor != null) {
				sensorManager.registerListener(this.sensorListener, this.lightSensor, 3, this.handler);
			}

			if (this.temperatureSensor != null) {
				sensorManager.registerListener(this.sensorListener, this.temperatureSensor, 3, this.handler);
			}

			if (this.distanceSensor != null) {
				sensorManager.registerListener(this.sensorListener, this.distanceSensor, 3, this.handler);
			}

			if (this.gravitySensor != null) {
				sensorManager.registerListener(this.sensorListener, this.gravitySensor, 3, this.handler);
			}

			if (this.rotationVectorSensor != null) {
				sensorManager.registerListener(this.sensorListener, this.rotationVectorSensor, 3, this.handler);
			}

		} catch (Throwable localThrowable) {
		}
	}

	/**
	 * Teardown runs in order: listeners first, then the pending sample task, then the handler
	 * thread. running and handler are cleared last.
	 */
	final void stop() {
		this.sensorManager.unregisterListener(this.sensorListener);
		try {
			this.locationManager.removeUpdates(this.locationListener);

			if ((!TraceUtils.shouldSkipGpsStatus(this.context)) || (this.useGpsStatus)) {
				this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
			}
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
		// Resetting the count to 1 makes the next trace refresh GPS state on its first tick, since
		// 1 % 10 == 1.
		this.sampleCount = 1;
		if (this.handler != null) {
			this.handler.removeCallbacks(this.sampleTask);
		}
		this.handlerThread.quit();
		this.handlerThread = null;
		this.running = false;
		this.handler = null;
	}

	/**
	 * Writes the pending samples as one serialized batch stamped with uid and the latest tick
	 * time. The list is cleared only after the insert returns; if building or inserting throws,
	 * the samples stay in the list.
	 */
	final void flushSensorData() {
		SensorDataInfo.Builder builder = new SensorDataInfo.Builder();
		builder.uid(this.uid);
		builder.timestamp(this.timestamp);
		builder.sensor_data_list(this.sensorDataList);
		try {
			byte[] bytes = builder.build().toByteArray();
			DBHandler.getInstance(this.context).insertSensorData(bytes);
			this.sensorDataList.clear();
		} catch (Throwable localThrowable) {
		}
	}

	// Removes the records of the last 20 minutes.
	private void cleanupRecords(long timestamp) {
		DBHandler.getInstance(this.context).deleteSensorRange(timestamp - 1200000L, timestamp);
	}

	/**
	 * Reports status 0 for success or 1 for failure. It then saves the trace start time and
	 * outcome in private preferences (mode 0), which apply() writes asynchronously.
	 */
	private void recordTraceResult(long timestamp, boolean succeed) {
		if (succeed) {
			reportStatus(0, 0);
		} else {
			reportStatus(1, 0);
		}
		SharedPreferences prefs = SystemUtils.getSharedPreferences(this.context, "trace_sdk_pref",
				0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_trace_ts", timestamp);
		editor.putBoolean("last_trace_success", succeed);
		editor.apply();
	}

	/**
	 * Snapshots the latest value of every sensor into one SensorData and appends it. The GPS
	 * section, with the last accepted fix and satellite counts, is added only when hasGpsData is
	 * set, and adding it marks the trace as recorded.
	 */
	final void collectSample() {
		SensorDataInfo.Gyroscope.Builder gyroscopeBuilder = new SensorDataInfo.Gyroscope.Builder();
		gyroscopeBuilder.x_axis(Float.valueOf(this.gyroscopeValues[0]));
		gyroscopeBuilder.y_axis(Float.valueOf(this.gyroscopeValues[1]));
		gyroscopeBuilder.z_axis(Float.valueOf(this.gyroscopeValues[2]));

		SensorDataInfo.SensorData.Builder sensorDataBuilder = new SensorDataInfo.SensorData.Builder();
		sensorDataBuilder.setInfo_type(Integer.valueOf(infoType));
		sensorDataBuilder.setGyroscope(gyroscopeBuilder.build());
		sensorDataBuilder.setGyro_dt(Integer.valueOf(gyroDt));

		SensorDataInfo.Accelerometer.Builder accelerometerBuilder = new SensorDataInfo.Accelerometer.Builder();
		accelerometerBuilder.x_axis(Float.valueOf(this.accelerometerValues[0]));
		accelerometerBuilder.y_axis(Float.valueOf(this.accelerometerValues[1]));
		accelerometerBuilder.z_axis(Float.valueOf(this.accelerometerValues[2]));

		SensorDataInfo.Magnetic.Builder magneticBuilder = new SensorDataInfo.Magnetic.Builder();
		magneticBuilder.x_axis(Float.valueOf(this.magneticValues[0]));
		magneticBuilder.y_axis(Float.valueOf(this.magneticValues[1]));
		magneticBuilder.z_axis(Float.valueOf(this.magneticValues[2]));

		SensorDataInfo.Gravity.Builder gravityBuilder = new SensorDataInfo.Gravity.Builder();
		gravityBuilder.x_axis(Float.valueOf(this.gravityValues[0]));
		gravityBuilder.y_axis(Float.valueOf(this.gravityValues[1]));
		gravityBuilder.z_axis(Float.valueOf(this.gravityValues[2]));

		SensorDataInfo.RotationVector.Builder rotationVectorBuilder = new SensorDataInfo.RotationVector.Builder();
		rotationVectorBuilder.x_axis(Float.valueOf(this.rotationVectorValues[0]));
		rotationVectorBuilder.y_axis(Float.valueOf(this.rotationVectorValues[1]));
		rotationVectorBuilder.z_axis(Float.valueOf(this.rotationVectorValues[2]));

		sensorDataBuilder.setAcceleration(accelerometerBuilder.build());
		sensorDataBuilder.setMagnetic(magneticBuilder.build());
		sensorDataBuilder.setPressure(pressure);
		sensorDataBuilder.setLight(light);
		sensorDataBuilder.setTemperature(temperature);
		sensorDataBuilder.setDistance(distance);

		sensorDataBuilder.setGravity(gravityBuilder.build());
		sensorDataBuilder.setRotation_vector(rotationVectorBuilder.build());

		if (this.hasGpsData) {
			SensorGpsInfo.Builder gpsBuilder = new SensorGpsInfo.Builder();
			gpsBuilder.setLon(lon);
			gpsBuilder.setLat(lat);
			gpsBuilder.setAltitude(altitude);
			gpsBuilder.setAccuracy(accuracy);
			gpsBuilder.setSpeed(speed);
			gpsBuilder.setSate_num(satelliteNum);
			gpsBuilder.setUse_in_fixs(satellitesUsedInFix);
			sensorDataBuilder.setGps(gpsBuilder.build());
			this.hasRecorded = true;
		}
		this.sensorDataList.add(sensorDataBuilder.build());
	}

	/**
	 * Builds a record holding only gyroscope and GPS data: the given lon and lat, with zero
	 * altitude, accuracy, speed and satellite counts. Its info type is 32, the same bit the sample
	 * task sets for a fresh fix.
	 */
	private void addGpsRecord(float gpsLon, float gpsLat) {
		this.infoType = 32;
		SensorDataInfo.Gyroscope.Builder gyroscopeBuilder = new SensorDataInfo.Gyroscope.Builder();

		gyroscopeBuilder.x_axis(Float.valueOf(this.gyroscopeValues[0]));
		gyroscopeBuilder.y_axis(Float.valueOf(this.gyroscopeValues[1]));
		gyroscopeBuilder.z_axis(Float.valueOf(this.gyroscopeValues[2]));

		SensorGpsInfo.Builder gpsBuilder = new SensorGpsInfo.Builder();
		gpsBuilder.setLon(gpsLon);
		gpsBuilder.setLat(gpsLat);
		gpsBuilder.setAltitude(0.0F);
		gpsBuilder.setAccuracy(0.0F);
		gpsBuilder.setSpeed(0.0F);
		gpsBuilder.setSate_num(0);
		gpsBuilder.setUse_in_fixs(0);

		SensorDataInfo.SensorData.Builder sensorDataBuilder = new SensorDataInfo.SensorData.Builder();
		sensorDataBuilder.setInfo_type(Integer.valueOf(infoType));
		sensorDataBuilder.setGyroscope(gyroscopeBuilder.build());
		sensorDataBuilder.setGyro_dt(Integer.valueOf(gyroDt));
		sensorDataBuilder.setGps(gpsBuilder.build());
		this.hasRecorded = true;
		this.sensorDataList.add(sensorDataBuilder.build());
	}

	/**
	 * Reads the allowed-providers setting as text and tests for "gps" as a substring. A missing
	 * setting counts as disabled.
	 */
	final boolean isGpsEnabled() {
		String providers = Settings.Secure.getString(this.context.getContentResolver(), "location_providers_allowed");
		if (providers != null) {
			return providers.contains("gps");
		}
		return false;
	}

	/**
	 * A fix is accepted only if it has an accuracy under 25 m and a speed value. Speeds up to 10
	 * m/s always pass; faster ones pass only 3 s or more after the last accepted fix, so 12 m/s is
	 * rejected 2 s after one and accepted 4 s after.
	 */
	private boolean isValidLocation(Location location) {
		if ((!location.hasAccuracy()) || (location.getAccuracy() >= 25.0F)) {
			return false;
		}
		if (!location.hasSpeed()) {
			return false;
		}
		return (location.getSpeed() <= 10.0F) || (System.currentTimeMillis() - this.lastLocationTime >= 3000L);
	}

	/**
	 * Sends the trace_sensor_status event with the SDK version and one status entry. Status 0 adds
	 * key success with "0" and status 1 adds key ng with "1". Status 2 adds a "0" entry for each
	 * flag that is set.
	 */
	private void reportStatus(int status, int error) {
		HashMap<String, Object> valueHashMap = new HashMap<>();
		valueHashMap.put("sdk_ver", "2.3.7.60");

		switch (status) {
		case 0:
			valueHashMap.put("success", String.valueOf(status));
			break;
		case 1:
			valueHashMap.put("ng", String.valueOf(status));
			break;
		case 2:
			if (this.bMissing)
				valueHashMap.put("b", "0");
			if (this.gMissing)
				valueHashMap.put("g", "0");
			if (this.tMissing)
				valueHashMap.put("t", "0");
			if (this.fMissing)
				valueHashMap.put("f", "0");
			break;
		}
		OmegaSDK.trackEvent("trace_sensor_status", valueHashMap);
	}
}
