/*
 * Counts accelerometer and gyroscope samples in static counters and reports them as an Omega
 * event, along with device, order and driver-state data, comparing real counts to expected ones.
 * uploadAccGyroRealExceptNumber reports on a fixed 15-minute cycle, and its first call only sets
 * the cycle start. uploadAccGyroRealExceptNumberInDisableSensor reports the partial cycle up to
 * now and clears the start, so the next periodic call begins a new cycle. Both methods reset the
 * counters after reporting.
 */
package com.didi.vdr.omegautils;

import com.didi.vdr.VDRApolloProxy;
import com.didi.vdr.VDRSensorTraceManager;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class SensorDataOmegaUtils {
    public static final String OG_SENSOR_INTERRUPTION = "pub_sensor_interruption_bt";
    public static final String OG_SENSOR_REGISTER_STATUS = "pub_sensor_register_failed_bt";
    public static final long OG_UPLOAD_SAMPLE_TIME_MS = 15 * 60 * 1000L;
    /**
     * 0 means no cycle is running, and both upload methods test for it.
     */
    public static long lastOmegaUploadTime = 0;

    public static int accRealNumber = 0;
    /**
     * Fifteen minutes at 100 Hz: 1000 * 60 * 15 ms times 100 samples per 1000 ms gives 90000
     * expected samples.
     */
    public static int accExpectNumber = 1000 * 60 * 15 * 100 / 1000;

    public static int gyroRealNumber = 0;
    public static int gyroExpectNumber = 1000 * 60 * 15 * 100 / 1000;

    public static void accRealNumberCount() {
        accRealNumber++;
    }

    public static void gyroRealNumberCount() {
        gyroRealNumber++;
    }

    /**
     * Expected samples per second, used to scale the expectation for a partial cycle.
     */
    public static long EXCEPT_SENSOR_FREQUENCY = 100L;

    public static void resetSensorRealNumber() {
        accRealNumber = 0;
        gyroRealNumber = 0;
    }

    public static void uploadAccGyroRealExceptNumber(long currentTime) {
        // The first call, or the first call after a partial report, only records the cycle start
        // and sends nothing.
        if (lastOmegaUploadTime != 0) {
            long realTime = currentTime - lastOmegaUploadTime;
            if (realTime >= OG_UPLOAD_SAMPLE_TIME_MS) {
                // The ratio divides by the fixed 90000 even when more than 15 minutes have passed;
                // for example, 81000 samples gives 0.9.
                float accRealRatio = (float) accRealNumber / accExpectNumber;
                float gyroRealRatio = (float) gyroRealNumber / gyroExpectNumber;

                String accRealExpect = accRealNumber + "," + accExpectNumber;
                String gyroRealExpect = gyroRealNumber + "," + gyroExpectNumber;
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("android_acc_real_expect", accRealExpect);
                paramsMap.put("android_gyro_real_expect", gyroRealExpect);
                paramsMap.put("android_acc_real_ratio_expect", String.valueOf(accRealRatio));
                paramsMap.put("android_gyro_real_ratio_expect", String.valueOf(gyroRealRatio));

                paramsMap.put("device_model", WsgSecInfo.model());
                paramsMap.put("order_id", VDRSensorTraceManager.mOrderId);
                paramsMap.put("driver_state", VDRSensorTraceManager.mDriverState);
                paramsMap.put("is_back_ground", WsgSecInfo.isBackground());
                Omega.trackEvent(OG_SENSOR_INTERRUPTION, paramsMap);
                // Starting the next cycle at this call's time keeps the cycles back to back.
                lastOmegaUploadTime = currentTime;
                resetSensorRealNumber();
            }
        } else {
            lastOmegaUploadTime = currentTime;
        }
    }

    public static void uploadAccGyroRealExceptNumberInDisableSensor() {
        if (lastOmegaUploadTime != 0) {
            long currentTime = System.currentTimeMillis();
            // Elapsed milliseconds are scaled to an expected count; for example, 30000 ms * 100 /
            // 1000 gives 3000 samples, and a gap under 10 ms gives 0.
            long realExpectNumberTime = (currentTime - lastOmegaUploadTime) * EXCEPT_SENSOR_FREQUENCY / 1000;
            // 当前时间与上次上传的时间差，大于一个采样周期，才上传，否则此次不上传
            if (realExpectNumberTime > 0) {
                float accRealRatio = (float) accRealNumber / realExpectNumberTime;
                float gyroRealRatio = (float) gyroRealNumber / realExpectNumberTime;

                String accRealExpect = accRealNumber + "," + realExpectNumberTime;
                String gyroRealExpect = gyroRealNumber + "," + realExpectNumberTime;
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("android_acc_real_expect", accRealExpect);
                paramsMap.put("android_gyro_real_expect", gyroRealExpect);
                paramsMap.put("android_acc_real_ratio_expect", String.valueOf(accRealRatio));
                paramsMap.put("android_gyro_real_ratio_expect", String.valueOf(gyroRealRatio));

                paramsMap.put("device_model", WsgSecInfo.model());
                paramsMap.put("order_id", VDRSensorTraceManager.mOrderId);
                paramsMap.put("driver_state", VDRSensorTraceManager.mDriverState);
                paramsMap.put("is_back_ground", WsgSecInfo.isBackground());
                Omega.trackEvent(OG_SENSOR_INTERRUPTION, paramsMap);
                // Clearing to 0 rather than to the current time makes the next periodic call start
                // a fresh cycle.
                lastOmegaUploadTime = 0;
                resetSensorRealNumber();
            }
        }
    }


    /**
     * The event is sent only when VDRApolloProxy.isEskfOmegaUpload() returns true; otherwise it is
     * dropped.
     */
    public static void uploadOmega(String eventName, HashMap<String, Object> paramsMap) {
        if (VDRApolloProxy.isEskfOmegaUpload()) {
            Omega.trackEvent(eventName, paramsMap);
        }
    }
}
