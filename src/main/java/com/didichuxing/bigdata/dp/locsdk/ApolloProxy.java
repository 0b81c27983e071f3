package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloProxy {

    public static ApolloProxy instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ApolloProxy getInstance() {
        if (instance == null) {
            instance = new ApolloProxy();
        }
        return instance;
    }

    /**
     * Returns 0 whenever a() is false for this toggle.
     */
    public static int getTimeDiffStatPercent() {
        IToggle toggle = Apollo.getToggle("ddlocsdk_ntp_stat_enabled");
        if (!toggle.allow()) {
            return 0;
        }
        // This is an unboxing cast, so a null or non-Integer result throws here instead of
        // returning 0.
        int timediff_sample_percent = (Integer) toggle.getExperiment().getParam("loc_timediff_stat_percent", 0);
        return timediff_sample_percent;
    }

    /** Whether the named toggle is on; off when none is configured. */
    private static boolean toggleOn(String name) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow();
    }

    public boolean isLogEnabled() {
        return toggleOn("ddlocsdk_log_enabled");
    }

    public boolean isFileLogEnabled() {
        return toggleOn("ddlocsdk_file_log_enabled");
    }

    public boolean isSystemLogEnabled() {
        return toggleOn("ddlocsdk_system_log_enabled");
    }
}
