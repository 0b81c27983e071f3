/*
 * Wraps Apollo remote-switch lookups for the trace SDK behind one lazily created singleton,
 * turning each named switch into a boolean, a number, a long array or a BluetoothParams object.
 * Each getter starts a fresh Apollo.a lookup by key, so nothing is cached here and results follow
 * whatever Apollo holds at call time. When b() on the returned IToggle is false, the getters fall
 * back to hard-coded defaults; otherwise values are read through c(). The upload and Bluetooth
 * reads catch exceptions and keep defaults, while the cell and satellite getters let them reach
 * the caller.
 */
package com.telvevan.common.tracesdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloProxy {

    /**
     * Created on the first getInstance call; the synchronized method keeps two concurrent first
     * calls from building two instances.
     */
    private static ApolloProxy instance = null;

    private boolean initialized = false;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ApolloProxy() {

    }

    public static synchronized ApolloProxy getInstance() {
        if (instance == null) {
            instance = new ApolloProxy();
        }

        return instance;
    }

    public final boolean isCollectSdkEnabled() {
        return Apollo.a("collectsdk_global_enabled").b();
    }

    /**
     * Returns {interval, record amount, count per day}, in the order the log line names them;
     * callers index by position, so the slot order must stay fixed.
     */
    public final long[] getUploadParams() {
        long[] values = new long[3];
        // 24*60*60*1000 is 86,400,000, computed in int, still below Integer.MAX_VALUE, then
        // widened to long.
        values[0] = 24*60*60*1000; // 1 day
        values[1] = 1000;
        values[2] = 1000000;

        IToggle toggle = Apollo.a("collectsdk_upload_params");
        if (toggle.b()) {
            IExperiment exp = toggle.c();
            // A failing read or cast jumps to the catch, so slots assigned before it keep their
            // remote values and later slots keep defaults; e.g. if slot 1 throws, slot 0 is remote
            // while slots 1 and 2 stay 1000 and 1000000.
            try {
                // This slot passes an Object default and casts the result to Integer before
                // widening, while the next two pass long defaults directly.
                values[0] = (Integer) exp.a("upload_threshold_interval", (Object) (1*24*60*60*1000));
                values[1] = exp.a("upload_threshold_record_amount", 1000L);
                values[2] = exp.a("upload_threshold_count_per_day", 1000000L);
            } catch (Exception e) {
            }
        }

        LogHelper.log("requestUploadParams interval=" + values[0] + " amount=" + values[1] + " daycount=" + values[2]);
        return values;
    }

    /**
     * Returns {get_cell_interval, gps_available_interval}, both 0 when b() is false. There is no
     * catch here, so an exception from a read or an Integer cast reaches the caller.
     */
    public final long[] getCellScanIntervals() {
        IToggle toggle = Apollo.a("tracesdk_use_get_all_cell_interval");
        if (toggle.b()) {
            long[] values = new long[2];
            values[0] = (Integer) toggle.c().a("get_cell_interval", (Object) 0);
            values[1] = (Integer) toggle.c().a("gps_available_interval", (Object) 0);
            return values;
        }

        return new long[]{0L, 0L};
    }

    public final boolean isGpsLimitProviderEnabled() {
        return Apollo.a("tracesdk_gps_limit_provider").b();
    }

    public final boolean isCellRssiOptimized() {
        return Apollo.a("locsdk_cell_rssi_optm").b();
    }

    public final boolean isGpsStatusInHuaweiEnabled() {
        return Apollo.a("locsdk_add_gps_status_in_huawei").b();
    }

    /**
     * Shares the "locsdk_trace_gps_satellite" key with getGpsSatelliteMinDistance, each call
     * repeating the lookup; the 0 passed to the read matches the value returned when b() is false.
     */
    public final int getGpsSatelliteCount() {
        IToggle toggle = Apollo.a("locsdk_trace_gps_satellite");
        if (toggle.b()) {
            return (Integer) toggle.c().a("count", (Object) 0);
        } else {
            return 0;
        }
    }

    /**
     * The value 10 is used both as the read's second argument and when b() is false, so both paths
     * agree.
     */
    public final int getGpsSatelliteMinDistance() {
        IToggle toggle = Apollo.a("locsdk_trace_gps_satellite");
        if (toggle.b()) {
            return (Integer) toggle.c().a("min_distance", (Object) 10);
        } else {
            return 10;
        }
    }

    /**
     * Bluetooth scan settings from the "locsdk_bluetooth_scan_params" toggle. With the toggle off,
     * or for a missing key, the defaults below apply, and both scans stay disabled.
     */
    public final BluetoothParams requestBluetoothParams() {
        BluetoothParams params = new BluetoothParams();
        IToggle toggle = Apollo.a("locsdk_bluetooth_scan_params");
        if (toggle.b()) {
            IExperiment exp = toggle.c();
            try {
                // Each read passes the field's own initial value as its second argument; if one
                // read throws, fields after it keep their initial values and those before keep
                // what was read.
                params.bleEnable = exp.a("ble_enable", params.bleEnable);
                params.classicEnable = exp.a("classic_enable", params.classicEnable);
                params.isOpenOmega = exp.a("is_open_omega", params.isOpenOmega);
                params.bleScanModel = exp.a("ble_scan_model", params.bleScanModel);
                params.rssiThreshold = exp.a("rssi_threshold", params.rssiThreshold);
                params.scanMaxTimeThreshold = exp.a("scan_max_time_threshold", params.scanMaxTimeThreshold);
                params.bleScanLooperTimeThreshold = exp.a("ble_scan_looper_time_threshold", params.bleScanLooperTimeThreshold);
                params.bleDelLooperTimeThreshold = exp.a("ble_del_looper_time_threshold", params.bleDelLooperTimeThreshold);
                params.bleRemoveTimeThreshold = exp.a("ble_remove_time_threshold", params.bleRemoveTimeThreshold);
                params.bleCallBackTimeThreshold = exp.a("ble_callback_time_threshold", params.bleCallBackTimeThreshold);
                params.bleTimeWindowInSeconds = exp.a("ble_time_window_in_seconds", params.bleTimeWindowInSeconds);
                params.bleGetCountThreshold = exp.a("ble_get_count_threshold", params.bleGetCountThreshold);
                params.classicCallBackTimeThreshold = exp.a("classic_callback_time_threshold", params.classicCallBackTimeThreshold);
                params.classicTimeWindowInSeconds = exp.a("classic_time_window_in_seconds", params.classicTimeWindowInSeconds);
                params.isScanFencesEnable = exp.a("is_scan_fences_enable", params.isScanFencesEnable);
                params.scanFences = exp.a("scan_fences", params.scanFences);
                params.scanFencesDistThreshold = exp.a("scan_fences_dist_threshold", params.scanFencesDistThreshold);
            } catch (Exception e) {
            }
        }
        // Logged on every call, whether or not b() was true.
        LogHelper.log("requestBluetoothParams " + params);
        return params;
    }

    /**
     * Mutable holder filled by requestBluetoothParams; its field initializers are the values that
     * hold when nothing overrides them, and its public fields can be changed by any code holding
     * the object.
     */
    public static class BluetoothParams {
        public int bleEnable = 0;
        public int classicEnable = 0;
        public int isOpenOmega = 0;
        /** ScanSettings scan mode: 0 low power, 1 balanced, 2 low latency. */
        public int bleScanModel = 0;
        public int rssiThreshold = -100;
        public int scanMaxTimeThreshold = 60000;
        public int bleScanLooperTimeThreshold = 10000;
        public int bleDelLooperTimeThreshold = 10000;
        public int bleRemoveTimeThreshold = 30000;
        public int bleCallBackTimeThreshold = 5000;
        public int bleTimeWindowInSeconds = 10;
        public int bleGetCountThreshold = 20;
        public int classicCallBackTimeThreshold = 5000;
        public int classicTimeWindowInSeconds = 30;
        public int isScanFencesEnable = 0;
        public String scanFences = "";
        public int scanFencesDistThreshold = 500;

        @Override
        public String toString() {
            // Prints a subset of the fields: the looper, remove and callback thresholds and
            // scanFences are left out, so the log line does not show them.
            return "BluetoothParams{bleEnable=" + bleEnable + ", classicEnable=" + classicEnable
                    + ", isOpenOmega=" + isOpenOmega + ", bleScanModel=" + bleScanModel
                    + ", rssiThreshold=" + rssiThreshold + ", scanMaxTimeThreshold=" + scanMaxTimeThreshold
                    + ", bleTimeWindowInSeconds=" + bleTimeWindowInSeconds + ", bleGetCountThreshold=" + bleGetCountThreshold
                    + ", classicTimeWindowInSeconds=" + classicTimeWindowInSeconds
                    + ", isScanFencesEnable=" + isScanFencesEnable + ", scanFencesDistThreshold=" + scanFencesDistThreshold + "}";
        }
    }
}
