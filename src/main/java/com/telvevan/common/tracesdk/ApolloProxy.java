package com.telvevan.common.tracesdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloProxy {

    private static ApolloProxy instance = null;

    private boolean initialized = false;

    private ApolloProxy() {

    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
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
     * Returns {interval ms, record amount, count per day}, starting from defaults 1 day, 1000 and
     * 1000000.
     */
    public final long[] getUploadParams() {
        long[] values = new long[3];
        // 86,400,000 ms still fits in an int, so the int arithmetic does not overflow before
        // widening to long.
        values[0] = 24*60*60*1000; // 1 day
        values[1] = 1000;
        values[2] = 1000000;

        IToggle toggle = Apollo.a("collectsdk_upload_params");
        if (toggle.b()) {
            IExperiment exp = toggle.c();
            try {
                // A failed cast or lookup here skips the next two assignments, so they keep their
                // defaults, while values set before the failure stay.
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
     * Returns {0, 0} whenever toggle.b() is false.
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

    public final int getGpsSatelliteCount() {
        IToggle toggle = Apollo.a("locsdk_trace_gps_satellite");
        if (toggle.b()) {
            return (Integer) toggle.c().a("count", (Object) 0);
        } else {
            return 0;
        }
    }

    /**
     * Falls back to 10, the same value as the lookup default.
     */
    public final int getGpsSatelliteMinDistance() {
        IToggle toggle = Apollo.a("locsdk_trace_gps_satellite");
        if (toggle.b()) {
            return (Integer) toggle.c().a("min_distance", (Object) 10);
        } else {
            return 10;
        }
    }
}
