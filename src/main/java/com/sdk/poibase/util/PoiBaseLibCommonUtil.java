package com.sdk.poibase.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class PoiBaseLibCommonUtil {
    /**
     * Returns null when no last location is known; otherwise only lat and lng are filled in.
     */
    public static RpcPoiBaseInfo getLastRpcPoiBaseInfo(Context context) {
        DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
        RpcPoiBaseInfo info = null;
        if (location != null) {
            info = new RpcPoiBaseInfo();
            info.lat = location.getLatitude();
            info.lng = location.getLongitude();
        }

        return info;
    }

    /**
     * The last location the location SDK knows, using the application context CityUtil.init
     * received; null before that init or when no location is known.
     */
    public static DIDILocation getLatestLocation() {
        if (CityUtil.appContext == null) {
            return null;
        }
        DIDILocationManager manager = DIDILocationManager.getInstance(CityUtil.appContext);
        return manager == null ? null : manager.getLastKnownLocation();
    }

    private static final String PREFS = "poibase_common";
    private static final String KEY_SEND_HISTORY = "support_send_history";
    private static final String KEY_SYNC_STATUS = "sync_status";

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the user lets the service keep their address history (true until told otherwise). */
    public static boolean isSupportSendHistory(Context context) {
        return context == null || prefs(context).getBoolean(KEY_SEND_HISTORY, true);
    }

    public static void setSupportSendHistory(Context context, boolean support) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_SEND_HISTORY, support).apply();
        }
    }

    /** Whether the local recent places were synced to the cloud. */
    public static boolean getSyncStatus(Context context) {
        return context != null && prefs(context).getBoolean(KEY_SYNC_STATUS, false);
    }

    public static void setSyncStatus(Context context, boolean synced) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_SYNC_STATUS, synced).apply();
        }
    }

    /** Great-circle distance in metres between two points, as text ("" for bad input). */
    public static String distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double d = 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return Double.isNaN(d) ? "" : String.valueOf(Math.round(d));
    }

    private static final int MAX_SESSION_LOCATIONS = 20;
    private static final List<DIDILocation> sessionLocations = new ArrayList<>();

    /**
     * The user's recent locations of this session (this process), as a JSON list of
     * {lat, lng, provider, accuracy, timestamp} (timestamp in seconds); "" when there are none.
     * Each call adds the location SDK's latest fix when it is a valid new one (error 0, non-zero
     * coordinates, newer than the last kept fix); at most the newest 20 are kept.
     */
    public static String getFilteredLocations() {
        synchronized (sessionLocations) {
            DIDILocation latest = getLatestLocation();
            if (latest != null && latest.getError() == 0
                    && (latest.getLatitude() != 0 || latest.getLongitude() != 0)) {
                DIDILocation last = sessionLocations.isEmpty() ? null : sessionLocations.get(sessionLocations.size() - 1);
                if (last == null || latest.getLocalTime() > last.getLocalTime()) {
                    sessionLocations.add(latest);
                    if (sessionLocations.size() > MAX_SESSION_LOCATIONS) {
                        sessionLocations.remove(0);
                    }
                }
            }
            if (sessionLocations.isEmpty()) {
                return "";
            }
            JSONArray array = new JSONArray();
            try {
                for (DIDILocation location : sessionLocations) {
                    JSONObject item = new JSONObject();
                    item.put("lat", location.getLatitude());
                    item.put("lng", location.getLongitude());
                    item.put("provider", location.getProvider());
                    item.put("accuracy", (double) location.getAccuracy());
                    item.put("timestamp", location.getLocalTime() / 1000);
                    array.put(item);
                }
            } catch (JSONException e) {
                return "";
            }
            return array.toString();
        }
    }
}
