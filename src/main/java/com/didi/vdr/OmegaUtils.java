/*
 * Reports SDK telemetry through OmegaSDK. Each event is thinned by a per-event sampling percentage
 * from VDRApolloProxy. The init-result event also carries the device's sensor list, split into
 * standard and vendor-private types.
 */
package com.didi.vdr;

import android.content.Context;
import android.hardware.Sensor;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class OmegaUtils {

    private static final Random random = new Random();

    /**
     * Adds msg only when it is non-empty, and the exception's message only when e is set. The
     * sensor attributes are added only when a context is given.
     */
    public static void trackInitResult(Context context, int result, String msg, Throwable e) {
        Event event = new Event("vdrsdk_init_result");
        event.putAttr("result", result);
        if (!TextUtils.isEmpty(msg)) {
            event.putAttr("msg", msg);
        }
        if (e != null) {
            event.putAttr("e", e.getMessage());
        }

        if (context != null) {
            Map<Integer, String> sensorNames = DeviceUtils.getSensorNames(context);
            event.putAttr("sensor_common", buildCommonSensorString(sensorNames));
            event.putAttr("sensor_private", buildPrivateSensorString(sensorNames));
        }
        trackSampledEvent(event);
    }

    /**
     * sample is a percentage: 100 or more always passes and 0 or less never does. For 30,
     * nextInt(100) yields 0 to 99, and 30 of those values are below 30, so about 30% of events
     * pass.
     */
    private static boolean shouldSample(int sample) {
        if (sample >= 100) {
            return true;
        } else if (sample <= 0) {
            return false;
        }
        int val = random.nextInt(100);
        return val < sample;
    }

    private static void trackEvent(String eventId, Map data) {
        int sample = (int) VDRApolloProxy.getEventSample(eventId);
        if (shouldSample(sample)) {
            // A null data map is sent through the single-argument trackEvent.
            if (data == null) {
                OmegaSDK.trackEvent(eventId);
            } else {
                OmegaSDK.trackEvent(eventId, data);
            }
        }
    }

    private static void trackSampledEvent(Event event) {
        if (event == null) {
            return;
        }

        // A null event id gives -1 from getEventSample, which shouldSample rejects.
        int sample = (int) VDRApolloProxy.getEventSample(event.getEventId());
        if (shouldSample(sample)) {
            OmegaSDK.trackEvent(event);
        }
    }

    public static void trackInvalidLocation(HashMap<String, String> data) {
        trackEvent("vdrsdk_filter_invalid_loc", data);
    }


    /**
     * Joins the standard sensor types, those below TYPE_DEVICE_PRIVATE_BASE, with ";"; types 1 and
     * 4 give "1;4;". The order follows HashMap iteration and is not fixed. A null or empty map
     * gives "".
     */
    private static String buildCommonSensorString(Map<Integer, String> sensorNames) {
        StringBuilder sensors = new StringBuilder();
        if (sensorNames != null && sensorNames.size() > 0) {
            for (Map.Entry<Integer, String> entry : sensorNames.entrySet()) {
                Integer type = entry.getKey();
                if (type < Sensor.TYPE_DEVICE_PRIVATE_BASE) {
                    sensors.append(type).append(";");
                }
            }
        }
        return sensors.toString();
    }

    /**
     * Types at or above TYPE_DEVICE_PRIVATE_BASE also carry the sensor name, written as
     * "type,name;" for each entry.
     */
    private static String buildPrivateSensorString(Map<Integer, String> sensorNames) {
        StringBuilder sensors = new StringBuilder();
        if (sensorNames != null && sensorNames.size() > 0) {
            for (Map.Entry<Integer, String> entry : sensorNames.entrySet()) {
                Integer type = entry.getKey();
                String name = entry.getValue();
                if (type >= Sensor.TYPE_DEVICE_PRIVATE_BASE) {
                    sensors.append(type).append(",").append(name).append(";");
                }
            }
        }
        return sensors.toString();
    }

    public static void trackModelFileError(Map<String, Integer> key) {
        trackEvent("get_tcn_model_file_err", key);
    }
}
