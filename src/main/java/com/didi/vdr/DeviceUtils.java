/*
 * Collects the device's sensors into a map from sensor type to sensor name. It returns whatever
 * was gathered, possibly an empty map, even when the lookup throws.
 */
package com.didi.vdr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.didi.sdk.apm.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceUtils {
    public static Map<Integer, String> getSensorNames(Context context) {
        Map<Integer, String> sensorNames = new HashMap<>();
        try {
            SensorManager sm = (SensorManager) SystemUtils.a(context, Context.SENSOR_SERVICE);
            if (sm != null) {
                List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
                for (Sensor sensor : sensors) {
                    // Sensors that share a type overwrite each other, so the name kept is the last
                    // one in the list for that type.
                    sensorNames.put(sensor.getType(), sensor.getName());
                }
            }
        } catch (Throwable e) {
        }
        return sensorNames;
    }
}
