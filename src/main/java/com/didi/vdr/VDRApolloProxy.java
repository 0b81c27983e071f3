/*
 * Reads tunable SDK parameters from Apollo toggles; each method has its own toggle name and
 * fallback. A value comes from toggle.c().a(key, default) only when toggle.b() returns true;
 * otherwise the hard-coded default is returned.
 */
package com.didi.vdr;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;

public class VDRApolloProxy {
    /**
     * getEventSample overwrites this on every call; the other methods use their own local toggle
     * instead.
     */
    private static IToggle toggle;

    /**
     * Both entries stay -1 when toggle.b() is false; otherwise missing keys default to 12 and
     * 6000. Each value passes through an int cast before being widened back to long.
     */
    public static long[] getGyroAndGpsLimits() {
        long[] values = new long[2];
        values[0] = -1;
        values[1] = -1;

        IToggle toggle = Apollo.a("didivdr_phone_model_customization");

        if (toggle.b()) {
            values[0] = (int) toggle.c().a("gps_acc_limit", 12); // gps accur limit for drift gyro
            values[1] = (int) toggle.c().a("gyro_time_limit", 6000); // gps realidle limit for drift gyro
        }

        return values;
    }

    /**
     * Keeps the first sample seen for each event id. It is checked only so that each id is logged
     * once; later calls return a freshly read value, not the cached one.
     */
    private static HashMap<String, Long> eventSampleCache = new HashMap<>();

    /**
     * Returns a percentage, 100 by default, or -1 for a null id, which OmegaUtils treats as never
     * sampling.
     */
    public static long getEventSample(String eventId) {
        if (eventId == null) {
            return -1;
        }

        int defSample = 100;
        toggle = Apollo.a("vdrsdk_track_event_sample");
        if (toggle.b()) {
            defSample = (int) toggle.c().a(eventId, defSample);
        }

        if (!eventSampleCache.containsKey(eventId)) {
            eventSampleCache.put(eventId, (long) defSample);
            LogHelper.getInstance().info(String.format("event id: %s, sample:%d", eventId, defSample));
        }

        return defSample;
    }

    /**
     * Index 0 holds "enable" and index 1 holds "ifx_verify"; both are 0 by default.
     */
    public static long[] getTcnV2Switches() {
        IToggle toggle = Apollo.a("vdrsdk_enable_tcn_v2");
        long[] values = new long[2];
        values[0] = 0;
        values[1] = 0;

        if (toggle.b()) {
            values[0] = (int) toggle.c().a("enable", 0);
            values[1] = (int) toggle.c().a("ifx_verify", 0);
        }

        return values;
    }

    /**
     * Returns an empty string by default; TCNVersionSelector finds no match for it and uses its
     * own default config.
     */
    public static String getTcnVersionSelector() {
        IToggle toggle = Apollo.a("vdrsdk_tcn_version_selector");
        String version = "";

        if (toggle.b()) {
            version = toggle.c().a("version", "");
            LogHelper.getInstance().info(String.format("vdrsdk apollo tcn version: %s", version));
        }
        return version;
    }

   /**
    * -1 means no minimum interval. VDRSensorManager copies this into a static field once, when
    * that class loads, so later changes are not picked up there.
    */
   public static long getSensorMinFrequency(){
       IToggle toggle = Apollo.a("vdrsdk_sensor_frequency");
       long value = -1;
       if(toggle.b()){
           value = toggle.c().a("min_frequency_us",-1l);
       }
       LogHelper.getInstance().info(String.format("vdrsdk_sensor_frequency min_frequency_us:"+""+value));
       return value;
   }

    /**
     * Sampling period in microseconds for the IMU sensors the trace registers; 10000 (100 Hz)
     * when the toggle is off or the key is unset.
     */
    public static int getVDRTraceIMUSensorDelay() {
        IToggle toggle = Apollo.a("vdrsdk_trace_imu_sensor_delay");
        int value = 10000;
        if (toggle.b()) {
            value = (int) toggle.c().a("sensor_delay_us", 10000);
        }
        return value;
    }

    /**
     * Whether ESKF runs on a virtual gyroscope, so no gyro sensor is registered. Off by default.
     */
    public static boolean isVirtualGyroscopeForEskf() {
        IToggle toggle = Apollo.a("vdrsdk_eskf_virtual_gyroscope");
        return toggle.b() && ((int) toggle.c().a("enable", 0)) == 1;
    }
}
