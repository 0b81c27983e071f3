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

    /** The named int param of a toggle; defaultValue when the toggle is off or lacks it. */
    private static int intParam(String toggleName, String param, int defaultValue) {
        IToggle toggle = Apollo.getToggle(toggleName);
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return defaultValue;
        }
        Object value = toggle.getExperiment().getParam(param, defaultValue);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    /** How long AnrCacheValueManager keeps a value fresh, in ms; 0 (no caching) when off. */
    public static int getAnrCacheTimeMillis() {
        return intParam("ddlocsdk_anr_cache_value", "cache_time_millis", 0);
    }

    /** How long wifi/cell results are cached for the NLP, in seconds; 0 (no caching) when off. */
    public long getNlpWifiCellCacheTime() {
        return intParam("ddlocsdk_nlp_wifi_cell_cache", "cache_time", 0);
    }

    public boolean isGpsStuckStatEnabled() {
        return toggleOn("ddlocsdk_gps_stuck_stat_enabled");
    }

    public boolean isStartBluetoothTransfer() {
        return toggleOn("ddlocsdk_bluetooth_transfer_enabled");
    }

    public boolean isStartBluetoothTransferAtUserOff() {
        return toggleOn("ddlocsdk_bluetooth_transfer_at_user_off");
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
