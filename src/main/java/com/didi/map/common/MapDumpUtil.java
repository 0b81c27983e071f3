package com.didi.map.common;

import android.graphics.RectF;

import com.didi.map.outer.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

/** Writes map values as JSON for debug dumps; null gives null. */
public final class MapDumpUtil {

    private MapDumpUtil() {
    }

    public static JSONObject toJson(LatLng latLng) throws JSONException {
        if (latLng == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("latitude", latLng.latitude);
        json.put("longitude", latLng.longitude);
        return json;
    }

    public static JSONObject toJson(RectF rect) throws JSONException {
        if (rect == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("left", (double) rect.left);
        json.put("top", (double) rect.top);
        json.put("right", (double) rect.right);
        json.put("bottom", (double) rect.bottom);
        return json;
    }
}
