/*
 * Collects Android sensor readings during a time-limited capture window and turns them into one
 * JSON string, keeping at most about one sample per second for each sensor type. start() records
 * the start time, looks up seven sensor types and registers this listener for each one the device
 * has. While the window is open, onSensorChanged() adds a small JSON object for each accepted
 * event to the array for its type, and notes the time of the first accepted event of each type.
 * end() calls stop() to unregister, then copies the non-empty arrays, those times and a map of
 * which sensors registered into the shared result object. The expected order is start, then
 * events, then end.
 */
package com.didi.security.diface.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.sdk.util.DeviceHookUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceSensorDataCollector implements SensorEventListener {
    
    /**
     * Obtained once in the constructor and used both for looking up default sensors and for
     * unregistering in stop().
     */
    public final SensorManager sensorManager;
    
    // 数据缓存列表
    public final JSONArray accelerometerData;
    /**
     * Each of these arrays receives one JSONObject for every accepted event of its type. Nothing
     * ever clears them, so samples from several start/end runs on the same instance pile up in the
     * same arrays.
     */
    public final JSONArray gyroscopeData;
    public final JSONArray lightData;
    /**
     * start() registers no magnetometer, pressure, heart-rate, temperature or humidity sensor, so
     * these arrays fill only if events of those types reach onSensorChanged some other way.
     */
    public final JSONArray magnetometerData;
    public final JSONArray pressureData;
    public final JSONArray proximityData;
    public final JSONArray gravityData;              // 重力传感器
    public final JSONArray linearAccelerationData;   // 线性加速度传感器
    public final JSONArray rotationVectorData;
    public final JSONArray heartRateData;
    public final JSONArray temperatureData;
    public final JSONArray humidityData;
    
    // 注册状态标志
    public boolean accelerometerRegistered = false;
    /**
     * Each flag holds the boolean returned by the registration call and appears in end() as 1 or
     * 0. A flag stays false when the device has no such sensor, and stop() does not reset it.
     */
    public boolean gyroscopeRegistered = false;
    public boolean lightRegistered = false;
    public boolean proximityRegistered = false;
    public boolean gravityRegistered = false;         // 重力传感器注册状态
    public boolean linearAccelerationRegistered = false; // 线性加速度传感器注册状态
    public boolean rotationVectorRegistered = false;
    
    // 传感器对象
    public Sensor accelerometerSensor = null;
    /**
     * Set only when getDefaultSensor returns a sensor. stop() unregisters only the references that
     * are non-null.
     */
    public Sensor gyroscopeSensor = null;
    public Sensor lightSensor = null;
    public Sensor proximitySensor = null;
    public Sensor gravitySensor = null;               // 重力传感器对象
    public Sensor linearAccelerationSensor = null;    // 线性加速度传感器对象
    public Sensor rotationVectorSensor = null;
    
    // 时间记录相关的字段
    public final HashMap<Integer, Long> lastEventTimes = new HashMap<>();
    /**
     * lastEventTimes above holds the epoch millis of the last accepted event for each sensor type
     * and drives the one-second throttle. This map holds the formatted wall-clock time of the
     * first accepted event for each type.
     */
    public final HashMap<Integer, String> timestamps = new HashMap<>();

    /**
     * end() reuses this single object, so on a later call its keys are overwritten and keys from
     * earlier calls stay.
     */
    public final JSONObject result;
    /**
     * Formats epoch millis as local date and time in the default locale, for example 2000-01-01
     * 08:30:05.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    
    // 超时控制
    public long startTime = 0;

    /**
     * Compared in milliseconds, so the default of 60 gives a window of 60,000 ms counted from
     * startTime.
     */
    public int timeoutSeconds = 60; // 默认60秒超时
    /**
     * Guards start() against being run twice in a row. stop() sets it back to false.
     */
    public boolean running = false;
    
    /**
     * Only creates the service handle and empty containers. No listener is registered until
     * start() is called.
     */
    public FaceSensorDataCollector(Context context) {
        this.sensorManager = (SensorManager) SystemUtils.getSystemService(context, Context.SENSOR_SERVICE);
        
        this.result = new JSONObject();
        // 初始化数据缓存列表
        this.accelerometerData = new JSONArray();
        this.gyroscopeData = new JSONArray();
        this.lightData = new JSONArray();
        this.magnetometerData = new JSONArray();
        this.pressureData = new JSONArray();
        this.proximityData = new JSONArray();
        this.gravityData = new JSONArray();              // 重力传感器数据缓存
        this.linearAccelerationData = new JSONArray();   // 线性加速度传感器数据缓存
        this.rotationVectorData = new JSONArray();
        this.heartRateData = new JSONArray();
        this.temperatureData = new JSONArray();
        this.humidityData = new JSONArray();
    }
    
    /**
     * 开始传感器数据采集
     */
    public void start() {
        // A second start() during a run returns here, so startTime is not moved and no listener is
        // registered twice.
        if (running) {
            return;
        }
        
        // 清空之前的时间记录
        lastEventTimes.clear();

        // Because lastEventTimes was just cleared, the first accepted event of each type in this
        // run counts as new, and its formatted time in timestamps is replaced.
        running = true;
        // Base time for the timeout check in onSensorChanged.
        startTime = System.currentTimeMillis();
        
        // Every block below follows the same steps: look up the default sensor, keep the
        // reference, register with the value 1000000, and store whether registration succeeded. A
        // missing sensor leaves its reference null and its flag false.
        boolean accelerometerAvailable = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        if (accelerometerAvailable) {
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            accelerometerRegistered = DeviceHookUtils.registerListener(this.sensorManager, this, this.accelerometerSensor, 1000000);
        }
        
        boolean gyroscopeAvailable = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
        if (gyroscopeAvailable) {
            gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            gyroscopeRegistered = DeviceHookUtils.registerListener(this.sensorManager, this, this.gyroscopeSensor, 1000000);
        }
        
        boolean lightAvailable = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
        if (lightAvailable) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            lightRegistered = DeviceHookUtils.registerListener(this.sensorManager, this, this.lightSensor, 1000000);
        }
        
        boolean proximityAvailable = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null;
        if (proximityAvailable) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            proximityRegistered = DeviceHookUtils.registerListener(this.sensorManager, this, this.proximitySensor, 1000000);
        }
        
        // 重力传感器注册
        boolean gravityAvailable = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null;
        if (gravityAvailable) {
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            gravityRegistered = DeviceHookUtils.registerListener(this.sensorManager, this, this.gravitySensor, 1000000);
        }
        
        // 线性加速度传感器注册
        boolean linearAccelerationAvailable = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null;
        if (linearAccelerationAvailable) {
            linearAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            linearAccelerationRegistered = DeviceHookUtils.registerListener(this.sensorManager, this, this.linearAccelerationSensor, 1000000);
        }
        
        boolean rotationVectorAvailable = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
        if (rotationVectorAvailable) {
            rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            rotationVectorRegistered = DeviceHookUtils.registerListener(this.sensorManager, this, this.rotationVectorSensor, 1000000);
        }
    }
    
    /**
     * 停止传感器数据采集
     */
    public void stop() {
        // Unregisters only the sensors that start() found. The collected arrays and timestamps are
        // kept so that end() can still read them.
        if (accelerometerSensor != null) {
            sensorManager.unregisterListener(this, accelerometerSensor);
        }
        
        if (gyroscopeSensor != null) {
            sensorManager.unregisterListener(this, gyroscopeSensor);
        }
        
        if (lightSensor != null) {
            sensorManager.unregisterListener(this, lightSensor);
        }
        
        if (proximitySensor != null) {
            sensorManager.unregisterListener(this, proximitySensor);
        }
        
        // 取消重力传感器监听
        if (gravitySensor != null) {
            sensorManager.unregisterListener(this, gravitySensor);
        }
        
        // 取消线性加速度传感器监听
        if (linearAccelerationSensor != null) {
            sensorManager.unregisterListener(this, linearAccelerationSensor);
        }
        
        if (rotationVectorSensor != null) {
            sensorManager.unregisterListener(this, rotationVectorSensor);
        }
        
        running = false;
    }
    
    /**
     * 设置超时时间
     */
    public void setTimeout(int seconds) {
        // No range check is done. A value of 0 rejects any event that arrives more than 0 ms after
        // start, and a negative value rejects every event, because the absolute difference is
        // always greater than it.
        this.timeoutSeconds = seconds;
    }
    
    /**
     * 结束采集并返回JSON数据
     */
    public String end() {
        // Stopping first unregisters the listeners before the arrays are read into the result.
        stop();
        JSONObject sensorAvailability;
        try {
            sensorAvailability = new JSONObject();
            // Availability reflects only whether registration succeeded, not whether any data
            // arrived. For example, a registered sensor that sent nothing gives 1 here and no data
            // key.
            sensorAvailability.put("accelerometer", accelerometerRegistered ? 1 : 0);
            // A data key is added only when its array is non-empty. Its _timestamp key is added
            // only when a first-event time was recorded for that type.
            if (accelerometerData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_ACCELEROMETER)){
                    result.put("accelerometer_timestamp", timestamps.get(Sensor.TYPE_ACCELEROMETER));
                }
                result.put("accelerometer", accelerometerData);
            }

            sensorAvailability.put("gyroscope", gyroscopeRegistered ? 1 : 0);
            if (gyroscopeData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_GYROSCOPE)){
                    result.put("gyroscope_timestamp", timestamps.get(Sensor.TYPE_GYROSCOPE));
                }
                result.put("gyroscope", gyroscopeData);
            }
            
            sensorAvailability.put("light", lightRegistered ? 1 : 0);
            if (lightData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_LIGHT)){
                    result.put("light_timestamp", timestamps.get(Sensor.TYPE_LIGHT));
                }
                result.put("light", lightData);
            }

            
            // Magnetometer, pressure, heart rate, temperature and humidity get data keys but no
            // availability entry.
            if (magnetometerData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_MAGNETIC_FIELD)){
                    result.put("magnetometer_timestamp", timestamps.get(Sensor.TYPE_MAGNETIC_FIELD));
                }
                result.put("magnetometer", magnetometerData);
            }
            
            

            if (pressureData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_PRESSURE)){
                    result.put("pressure_timestamp", timestamps.get(Sensor.TYPE_PRESSURE));
                }
                result.put("pressure", pressureData);
            }
            
            sensorAvailability.put("proximity", proximityRegistered ? 1 : 0);
            if (proximityData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_PROXIMITY)){
                    result.put("proximity_timestamp", timestamps.get(Sensor.TYPE_PROXIMITY));
                }
                result.put("proximity", proximityData);
            }
            
            // 重力传感器数据
            sensorAvailability.put("gravity", gravityRegistered ? 1 : 0);
            if (gravityData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_GRAVITY)){
                    result.put("gravity_timestamp", timestamps.get(Sensor.TYPE_GRAVITY));
                }
                result.put("gravity", gravityData);
            }
            
            // 线性加速度传感器数据
            sensorAvailability.put("linear_acceleration", linearAccelerationRegistered ? 1 : 0);
            if (linearAccelerationData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_LINEAR_ACCELERATION)){
                    result.put("linear_acceleration_timestamp", timestamps.get(Sensor.TYPE_LINEAR_ACCELERATION));
                }
                result.put("linear_acceleration", linearAccelerationData);
            }
            
            sensorAvailability.put("rotation_vector", rotationVectorRegistered ? 1 : 0);
            if (rotationVectorData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_ROTATION_VECTOR)){
                    result.put("rotation_vector_timestamp", timestamps.get(Sensor.TYPE_ROTATION_VECTOR));
                }
                result.put("rotation_vector", rotationVectorData);
            }

            
            // 心率数据
            if (heartRateData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_HEART_RATE)){
                    result.put("heart_rate_timestamp", timestamps.get(Sensor.TYPE_HEART_RATE));
                }
                result.put("heart_rate", heartRateData);
            }
            
            // 温度数据
            if (temperatureData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_AMBIENT_TEMPERATURE)){
                    result.put("temperature_timestamp", timestamps.get(Sensor.TYPE_AMBIENT_TEMPERATURE));
                }
                result.put("temperature", temperatureData);
            }
            
            // 湿度数据
            if (humidityData.length() > 0) {
                if(timestamps.containsKey(Sensor.TYPE_RELATIVE_HUMIDITY)){
                    result.put("humidity_timestamp", timestamps.get(Sensor.TYPE_RELATIVE_HUMIDITY));
                }
                result.put("humidity", humidityData);
            }
            
            result.put("sensor_availability", sensorAvailability);
            // Returns the whole accumulated result object. Any Throwable while building it leads
            // to the null below.
            return result.toString();
        } catch (Throwable t) {
            // 忽略异常
        }
        return null;
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // 检查是否超时
            if (Math.abs(System.currentTimeMillis() - startTime) > timeoutSeconds * 1000L){
                return;
            }
            
            // The type number keys both throttle maps and chooses the switch branch below.
            int sensorType = event.sensor.getType();

            // 检查上次事件时间，如果间隔不足1秒则跳过
            boolean isExist = lastEventTimes.containsKey(sensorType);
            // isExist is read before lastEventTimes is updated at the end, so it is false only for
            // the first accepted event of a type in this run.
            boolean ret;
            try {
                // An event is accepted when its type has no entry, has a null entry, or the last
                // accepted one is more than 1000 ms old. For example, with the last one at 10,000
                // an event at 10,800 is dropped and one at 11,001 is kept.
                ret = lastEventTimes.containsKey(sensorType) ? 
                        (lastEventTimes.get(sensorType) == null ||
                        Math.abs(System.currentTimeMillis() - lastEventTimes.get(sensorType)) > 1000)
                         : true;
            }catch (Throwable t) {
                // Any failure while reading the map drops this event.
                return;
            }

            if(!ret){
                return;
            }
            
            // 构建传感器数据JSON对象
            JSONObject sensorData = new JSONObject();

            // 记录本次处理时间，首次采集时保存格式化时间
            long now = System.currentTimeMillis();
            // Only the first accepted event of a type in a run writes its formatted time. Later
            // events leave it unchanged.
            if (!isExist){
                timestamps.put(sensorType, dateFormat.format(now));
            }
            
            
            // 根据传感器类型添加数据
            switch (sensorType) {
                // Three-axis types store values[0..2] as x, y and z. Single-value types store
                // values[0] under a named key. A type not listed here adds no data, but it still
                // updates both throttle maps.
                case Sensor.TYPE_ACCELEROMETER:
                    sensorData.put("x", event.values[0]);
                    sensorData.put("y", event.values[1]);
                    sensorData.put("z", event.values[2]);
                    accelerometerData.put(sensorData);
                    break;
                    
                case Sensor.TYPE_GYROSCOPE:
                    sensorData.put("x", event.values[0]);
                    sensorData.put("y", event.values[1]);
                    sensorData.put("z", event.values[2]);
                    gyroscopeData.put(sensorData);
                    break;
                    
                case Sensor.TYPE_LIGHT:
                    sensorData.put("level", event.values[0]);
                    lightData.put(sensorData);
                    break;
                    
                case Sensor.TYPE_MAGNETIC_FIELD:
                    sensorData.put("x", event.values[0]);
                    sensorData.put("y", event.values[1]);
                    sensorData.put("z", event.values[2]);
                    magnetometerData.put(sensorData);
                    break;
                    
                case Sensor.TYPE_PRESSURE:
                    sensorData.put("pressure", event.values[0]);
                    pressureData.put(sensorData);
                    break;
                    
                case Sensor.TYPE_PROXIMITY:
                    sensorData.put("proximity", event.values[0]);
                    proximityData.put(sensorData);
                    break;
                    
                // 重力传感器数据处理
                case Sensor.TYPE_GRAVITY:
                    sensorData.put("x", event.values[0]);
                    sensorData.put("y", event.values[1]);
                    sensorData.put("z", event.values[2]);
                    gravityData.put(sensorData);
                    break;
                    
                // 线性加速度传感器数据处理
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    sensorData.put("x", event.values[0]);
                    sensorData.put("y", event.values[1]);
                    sensorData.put("z", event.values[2]);
                    linearAccelerationData.put(sensorData);
                    break;
                    
                // Only the first three components of the rotation vector are kept. Any further
                // entries in values are dropped.
                case Sensor.TYPE_ROTATION_VECTOR:
                    sensorData.put("x", event.values[0]);
                    sensorData.put("y", event.values[1]);
                    sensorData.put("z", event.values[2]);
                    rotationVectorData.put(sensorData);
                    break;
                    
                case Sensor.TYPE_HEART_RATE:
                    sensorData.put("heart_rate", event.values[0]);
                    heartRateData.put(sensorData);
                    break;
                    
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    sensorData.put("temperature", event.values[0]);
                    temperatureData.put(sensorData);
                    break;
                    
                case Sensor.TYPE_RELATIVE_HUMIDITY:
                    sensorData.put("humidity", event.values[0]);
                    humidityData.put(sensorData);
                    break;
            }

            // Updated only after an event passes both checks, so the one-second gap is measured
            // from the last accepted event, not the last one received.
            lastEventTimes.put(sensorType, now);
        } catch (Exception e) {
            // 忽略异常
        }
    }
    
    /**
     * Accuracy changes are ignored and have no effect on the collected data.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 不需要处理精度变化
    }
}
