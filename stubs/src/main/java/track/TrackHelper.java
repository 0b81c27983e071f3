/*
 * Stand-in for a decompiler-named tracking helper (package "track"; no library or platform class of this name
 * exists, the caller's build merged two small helpers into it): puts one value into the parameter map, then
 * reports the event with its attributes through Omega.
 */
package track;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public final class TrackHelper {
    private TrackHelper() {
    }

    /** Puts {@code value} under {@code key} into {@code params}, then tracks {@code event} with {@code attrs}. */
    public static void putAndTrack(Object value, Map<String, Object> params, String key, String event,
                                   Map<String, Object> attrs) {
        params.put(key, value);
        OmegaSDK.trackEvent(event, attrs);
    }
}
