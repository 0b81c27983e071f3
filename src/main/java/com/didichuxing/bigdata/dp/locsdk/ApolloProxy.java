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
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return 0;
        }
        // A numeric or numeric-string param is read as a double and truncated; anything else
        // gives 0.
        int timediff_sample_percent = (int) doubleParam(toggle, "loc_timediff_stat_percent", 0);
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

    /**
     * Thresholds of the location monitor's NLP drift check: the speed (m/s) above which an NLP
     * fix counts as a drift from the last fix, the time (ms) and distance (m) gaps below which the
     * pair is not checked (separately for a last fix from GPS and from elsewhere), and the share
     * (percent) of devices that report.
     */
    public static class LocsdkMonitorParams {
        public int loc_drift_nlp_max_speed_ms = 50;
        public int loc_drift_nlp_min_gap_time = 10000;
        public int loc_drift_nlp_min_gap_dis = 1000;
        public int loc_drift_nlp_max_speed_ms_ngps = 50;
        public int loc_drift_nlp_min_gap_time_ngps = 10000;
        public int loc_drift_nlp_min_gap_dis_ngps = 1000;
        public int loc_drift_nlp_percent = 0;

        @Override
        public String toString() {
            return "LocsdkMonitorParams{speed=" + loc_drift_nlp_max_speed_ms + ", gapTime=" + loc_drift_nlp_min_gap_time
                    + ", gapDis=" + loc_drift_nlp_min_gap_dis + ", speedNgps=" + loc_drift_nlp_max_speed_ms_ngps
                    + ", gapTimeNgps=" + loc_drift_nlp_min_gap_time_ngps + ", gapDisNgps=" + loc_drift_nlp_min_gap_dis_ngps
                    + ", percent=" + loc_drift_nlp_percent + '}';
        }
    }

    /** The monitor thresholds from the "ddlocsdk_monitor_switchs" toggle; the defaults when it is off. */
    public static LocsdkMonitorParams getMonitorSwitchsParams() {
        final String name = "ddlocsdk_monitor_switchs";
        LocsdkMonitorParams p = new LocsdkMonitorParams();
        p.loc_drift_nlp_max_speed_ms = intParam(name, "loc_drift_nlp_max_speed_ms", p.loc_drift_nlp_max_speed_ms);
        p.loc_drift_nlp_min_gap_time = intParam(name, "loc_drift_nlp_min_gap_time", p.loc_drift_nlp_min_gap_time);
        p.loc_drift_nlp_min_gap_dis = intParam(name, "loc_drift_nlp_min_gap_dis", p.loc_drift_nlp_min_gap_dis);
        p.loc_drift_nlp_max_speed_ms_ngps = intParam(name, "loc_drift_nlp_max_speed_ms_ngps", p.loc_drift_nlp_max_speed_ms_ngps);
        p.loc_drift_nlp_min_gap_time_ngps = intParam(name, "loc_drift_nlp_min_gap_time_ngps", p.loc_drift_nlp_min_gap_time_ngps);
        p.loc_drift_nlp_min_gap_dis_ngps = intParam(name, "loc_drift_nlp_min_gap_dis_ngps", p.loc_drift_nlp_min_gap_dis_ngps);
        p.loc_drift_nlp_percent = intParam(name, "loc_drift_nlp_percent", p.loc_drift_nlp_percent);
        return p;
    }

    /** The named String param of a toggle; "" when the toggle is off or lacks it. */
    private static String stringParam(String toggleName, String param) {
        IToggle toggle = Apollo.getToggle(toggleName);
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return "";
        }
        Object value = toggle.getExperiment().getParam(param, "");
        return value instanceof String ? (String) value : "";
    }

    /** BLE scan and fingerprint-download settings from "ddlocsdk_ble_params"; the defaults when off. */
    public static com.didichuxing.bigdata.dp.locsdk.ble.BleParams getBleParams() {
        final String name = "ddlocsdk_ble_params";
        com.didichuxing.bigdata.dp.locsdk.ble.BleParams p = new com.didichuxing.bigdata.dp.locsdk.ble.BleParams();
        p.scan_duration = intParam(name, "scan_duration", p.scan_duration);
        p.scan_interval = intParam(name, "scan_interval", p.scan_interval);
        p.retry_times = intParam(name, "retry_times", p.retry_times);
        p.retry_delay = intParam(name, "retry_delay", p.retry_delay);
        p.max_lack_of_beacon_cnt = intParam(name, "max_lack_of_beacon_cnt", p.max_lack_of_beacon_cnt);
        p.android_save_loc = intParam(name, "android_save_loc", p.android_save_loc ? 1 : 0) == 1;
        return p;
    }

    /**
     * Fingerprint download URL of a BLE station, configured per station id in the
     * "ddlocsdk_ble_fp_url" toggle; "" when the toggle is off or the station has none.
     */
    public static String getBleFPUrl(String stationId) {
        if (stationId == null || stationId.length() == 0) {
            return "";
        }
        return stringParam("ddlocsdk_ble_fp_url", stationId);
    }

    /**
     * What LocCacheManager keeps for NLP requests: how many earlier DiDi NLP, GPS, system NLP and
     * cell records go with a plain (req_nlp_*) and a union (req_union_nlp_*) request, the union
     * request's location history size, the map orientation sampling (interval ms, count), and
     * whether the caches are saved locally. All counts are 0 (nothing kept) when off.
     */
    public static class LocsdkCacheLocParams {
        public int req_nlp_pre_nlp_count = 0;
        public int req_nlp_pre_gps_count = 0;
        public int req_nlp_pre_sys_nlp_count = 0;
        public int req_nlp_cell_precells_count = 0;
        public int req_union_nlp_pre_nlp_count = 0;
        public int req_union_nlp_pre_gps_count = 0;
        public int req_union_nlp_pre_sys_nlp_count = 0;
        public int req_union_nlp_cell_precells_count = 0;
        public int req_union_nlp_loc_history = 20;
        public long orientation_interval = 1000;
        public int orientation_count = 0;
        public boolean save_to_local = false;
    }

    /** The LocCacheManager settings from "ddlocsdk_cache_loc_params"; the defaults when off. */
    public static LocsdkCacheLocParams getLocsdkCacheLocParams() {
        final String name = "ddlocsdk_cache_loc_params";
        LocsdkCacheLocParams p = new LocsdkCacheLocParams();
        p.req_nlp_pre_nlp_count = intParam(name, "req_nlp_pre_nlp_count", p.req_nlp_pre_nlp_count);
        p.req_nlp_pre_gps_count = intParam(name, "req_nlp_pre_gps_count", p.req_nlp_pre_gps_count);
        p.req_nlp_pre_sys_nlp_count = intParam(name, "req_nlp_pre_sys_nlp_count", p.req_nlp_pre_sys_nlp_count);
        p.req_nlp_cell_precells_count = intParam(name, "req_nlp_cell_precells_count", p.req_nlp_cell_precells_count);
        p.req_union_nlp_pre_nlp_count = intParam(name, "req_union_nlp_pre_nlp_count", p.req_union_nlp_pre_nlp_count);
        p.req_union_nlp_pre_gps_count = intParam(name, "req_union_nlp_pre_gps_count", p.req_union_nlp_pre_gps_count);
        p.req_union_nlp_pre_sys_nlp_count = intParam(name, "req_union_nlp_pre_sys_nlp_count", p.req_union_nlp_pre_sys_nlp_count);
        p.req_union_nlp_cell_precells_count = intParam(name, "req_union_nlp_cell_precells_count", p.req_union_nlp_cell_precells_count);
        p.req_union_nlp_loc_history = intParam(name, "req_union_nlp_loc_history", p.req_union_nlp_loc_history);
        p.orientation_interval = intParam(name, "orientation_interval", (int) p.orientation_interval);
        p.orientation_count = intParam(name, "orientation_count", p.orientation_count);
        p.save_to_local = intParam(name, "save_to_local", 0) == 1;
        return p;
    }

    /**
     * Union network location settings: the distance (m) and speed (m/s) under which a GPS fix
     * counts as stationary, and how many first rounds use the GPS or system fix.
     */
    public static class UnionNetworkParams {
        public double xy_threshold = 5;
        public double speed_threshold = 5;
        public int from_system_loc_num = 5;

        @Override
        public String toString() {
            return "{xy_threshold=" + xy_threshold + ", speed_threshold=" + speed_threshold
                    + ", from_system_loc_num=" + from_system_loc_num + "}";
        }
    }

    /** The union network settings from "ddlocsdk_union_network_params"; the defaults when off. */
    public UnionNetworkParams getUnionNetworkParams() {
        UnionNetworkParams p = new UnionNetworkParams();
        IToggle toggle = Apollo.getToggle("ddlocsdk_union_network_params");
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return p;
        }
        p.xy_threshold = doubleParam(toggle, "xy_threshold", p.xy_threshold);
        p.speed_threshold = doubleParam(toggle, "speed_threshold", p.speed_threshold);
        p.from_system_loc_num = intParam("ddlocsdk_union_network_params", "from_system_loc_num", p.from_system_loc_num);
        return p;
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

    /** Master switch of the GPS-weak statistics during navigation. */
    public boolean isGpsWeakStatEnabled() {
        return toggleOn("ddlocsdk_gps_weak_stat_enabled");
    }

    /** Switch of the GPS-weak event (locsdk_stat_navi_gps_weak). */
    public boolean isGpsWeakStatSecondaryEnabled() {
        return toggleOn("ddlocsdk_gps_weak_stat_weak_enabled");
    }

    /** Switch of the location-unavailable event reported at navigation stop. */
    public boolean isGpsWeakStatTertiaryEnabled() {
        return toggleOn("ddlocsdk_gps_weak_stat_unavailable_enabled");
    }

    /** The navigation data-collection experiment group; 0 when off. */
    public int getNaviCollectionGroup() {
        return intParam("ddlocsdk_navi_collection", "group", 0);
    }

    /** Whether the navigation location evaluation is on. */
    public boolean isNaviEvaluationOpen() {
        return toggleOn("ddlocsdk_navi_open_evaluation");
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

    /**
     * Settings of the reverse-geocoding of the current location, in this order: minimum move
     * between two requests (m), minimum interval (s), save the result locally (1/0), use non-GPS
     * fixes (1/0), track city changes (1/0), distance counted as a city change (m).
     */
    public int[] getReverseAddressParams() {
        final String name = "ddlocsdk_reverse_address";
        return new int[]{
                intParam(name, "min_distance", 100),
                intParam(name, "interval", 60),
                intParam(name, "save_to_local", 1),
                intParam(name, "use_none_gps", 1),
                intParam(name, "track_diff_city", 0),
                intParam(name, "diff_city_distance", 50000),
        };
    }

    /**
     * The box (and grid) counted as mainland China; the built-in box unless the toggle gives other
     * bounds.
     */
    public static ChinaAreaManager.RestrictLatLngArea getRestrictLatLngArea() {
        ChinaAreaManager.RestrictLatLngArea area = new ChinaAreaManager.RestrictLatLngArea();
        IToggle toggle = Apollo.getToggle("ddlocsdk_restrict_latlng_area");
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return area;
        }
        area.allow_none_china_loc = intParam("ddlocsdk_restrict_latlng_area", "allow_none_china_loc", area.allow_none_china_loc ? 1 : 0) == 1;
        area.min_longitude = doubleParam(toggle, "min_longitude", area.min_longitude);
        area.max_longitude = doubleParam(toggle, "max_longitude", area.max_longitude);
        area.min_latitude = doubleParam(toggle, "min_latitude", area.min_latitude);
        area.max_latitude = doubleParam(toggle, "max_latitude", area.max_latitude);
        area.omage_percent = intParam("ddlocsdk_restrict_latlng_area", "omage_percent", area.omage_percent);
        area.exclude_t = intParam("ddlocsdk_restrict_latlng_area", "exclude_t", area.exclude_t ? 1 : 0) == 1;
        area.tmin_longitude = doubleParam(toggle, "tmin_longitude", area.tmin_longitude);
        area.tmax_longitude = doubleParam(toggle, "tmax_longitude", area.tmax_longitude);
        area.tmin_latitude = doubleParam(toggle, "tmin_latitude", area.tmin_latitude);
        area.tmax_latitude = doubleParam(toggle, "tmax_latitude", area.tmax_latitude);
        area.row_length = intParam("ddlocsdk_restrict_latlng_area", "row_length", area.row_length);
        area.column_length = intParam("ddlocsdk_restrict_latlng_area", "column_length", area.column_length);
        area.unit = doubleParam(toggle, "unit", area.unit);
        return area;
    }

    private static double doubleParam(IToggle toggle, String param, double defaultValue) {
        Object value = toggle.getExperiment().<Object>getParam(param, defaultValue);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
