package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Usage and health events of the location SDK, sent to Omega; sampling rates and switches come from Apollo. */
public final class OmegaUtils {
    /** Apollo switch that turns on the monotonic-time check of stored locations. */
    public static final String timeMonotonicToggle = "locsdk_time_monotonic_check";
    private static final Random random = new Random();

    private OmegaUtils() {
    }

    /** True for about rate percent of the calls (rate 100 or more: always). */
    public static boolean isSampled(int rate) {
        return rate >= 100 || (rate > 0 && random.nextInt(100) < rate);
    }

    public static boolean isSampledByPercent(int percent) {
        return isSampled(percent);
    }

    public static boolean shouldTrack(int rate) {
        return isSampled(rate);
    }

    public static boolean isToggleOn(String toggleName) {
        try {
            IToggle toggle = Apollo.getToggle(toggleName);
            return toggle != null && toggle.allow();
        } catch (Throwable t) {
            return false;
        }
    }

    private static void track(String eventId, Map<String, Object> params) {
        try {
            OmegaSDK.trackEvent(eventId, params);
        } catch (Throwable ignored) {
        }
    }

    /** Delay between a network fix's server time and now, per source. */
    public static void a(String source, long delayMs) {
        Map<String, Object> p = new HashMap<>();
        p.put("source", source);
        p.put("delay", delayMs);
        track("locsdk_nlp_delay", p);
    }

    /** Two successive fixes far apart in a short time: a stuck or jumping GPS. */
    public static void trackGpsStuck(double distance, long deltaMs, String lastSource, String source) {
        Map<String, Object> p = new HashMap<>();
        p.put("dist", distance);
        p.put("delta", deltaMs);
        p.put("last_src", lastSource);
        p.put("src", source);
        track("locsdk_gps_stuck", p);
    }

    public static void trackLocationCallback(String version, DIDILocation location, long now, long lastReportTime, boolean navigating) {
        Map<String, Object> p = new HashMap<>();
        p.put("version", version);
        p.put("interval", lastReportTime > 0 ? now - lastReportTime : -1);
        p.put("navi", navigating ? 1 : 0);
        if (location != null) {
            p.put("src", location.getSource());
            p.put("acc", location.getAccuracy());
        }
        track("locsdk_location_callback", p);
    }

    public static void trackReflectError(Throwable e, String method) {
        trackException(e, method);
    }

    public static void trackException(Throwable e, String where) {
        Map<String, Object> p = new HashMap<>();
        p.put("where", where);
        p.put("error", String.valueOf(e));
        track("locsdk_exception", p);
    }
}
