/*
 * Holds the end-of-session values of one scan and flattens them into the event map; the -1 and
 * empty-string defaults mark values that were never set.
 */
package com.didi.dqr.statistics;

import com.didi.common.map.model.MapUtils;

import java.util.HashMap;
import java.util.Map;

public class TrackEndData {

    public long consumingBinarization = -1;
    public long consumingDecode = -1;
    public long consumingPosition = -1;
    public long consumingCamera = -1;

    public String decodeProvider = "-1";
    public int decodeType = -1;
    public String errorReason = "-1";
    public String url = "";
    public int scanLightOn = -1;
    public int scanZoom = -1;
    public String sessionId = "-1";
    public long timeConsuming = -1;
    public long trackTimeMs = -1;

    /**
     * Builds a new map on each call, so a caller can change a field such as url between calls and
     * get a second map without altering the first.
     */
    public Map<String, Object> makeMap() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("consuming_decode", consumingDecode);
        data.put("consuming_position", consumingPosition);
        // The position time is sent under two keys with the same value.
        data.put("consuming_finder_pattern", consumingPosition);
        data.put("consuming_binarization", consumingBinarization);
        data.put("consuming_camera", consumingCamera);
        data.put("decode_provider", decodeProvider);
        data.put("decode_type", decodeType);
        MapUtils.putPair(data, "error_reason", errorReason, -1, "mode");
        data.put("scan_is_light_on", scanLightOn);
        data.put("scan_zoom", scanZoom);
        data.put("session_id", sessionId);
        data.put("time_consuming", timeConsuming);
        data.put("track_time_ms", trackTimeMs);
        data.put("dqr_version", "1.1.7");
        data.put("url", url);
        return data;
    }
}
