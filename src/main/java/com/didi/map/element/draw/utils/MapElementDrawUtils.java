package com.didi.map.element.draw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;

import java.util.List;

/** Helpers of the map elements: marker bitmaps from views, the user's place, and circle sizes. */
public final class MapElementDrawUtils {

    /** Meters added around the farthest station so its marker sits inside the circle. */
    private static final float STATION_MARGIN_METERS = 50f;
    private static final double EARTH_RADIUS_METERS = 6371000d;

    private MapElementDrawUtils() {
    }

    /** Draws the view at its measured size into a bitmap (for a marker icon). */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static LatLng toLatLng(DIDILocation location) {
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /** The user's last known place, or null before the first fix. */
    public static LatLng getLastLocationLatLng(Context context) {
        if (context == null) {
            return null;
        }
        return toLatLng(DIDILocationManager.getInstance(context).getLastKnownLocation());
    }

    /** Same as {@link #getLastLocationLatLng}. */
    public static LatLng getCurrentLocation(Context context) {
        return getLastLocationLatLng(context);
    }

    /**
     * The radius (meters) of the circle a minibus can be boarded in around the point: the server's
     * radius, widened to take in the farthest station of the info.
     */
    public static float calculateBestMinibusCircleRadius(double lat, double lng, MiniBusStationInfo info, float radius) {
        float best = radius;
        if (info == null || info.stations == null) {
            return best;
        }
        for (RpcPoi station : info.stations) {
            if (station == null || station.base_info == null) {
                continue;
            }
            float distance = (float) distance(lat, lng, station.base_info.lat, station.base_info.lng) + STATION_MARGIN_METERS;
            best = Math.max(best, distance);
        }
        return best;
    }

    /**
     * The radius (meters) of the circle around the center that takes in every station, at most
     * maxRadius; maxRadius when there are no stations.
     */
    public static float calculateBestIntelliBusCircleRadius(LatLng center, List<? extends RpcPoi> stations, float maxRadius) {
        if (center == null || stations == null || stations.isEmpty()) {
            return maxRadius;
        }
        float farthest = 0f;
        for (RpcPoi station : stations) {
            if (station != null && station.base_info != null) {
                farthest = Math.max(farthest, (float) distance(center.latitude, center.longitude, station.base_info.lat, station.base_info.lng));
            }
        }
        return Math.min(maxRadius, farthest + STATION_MARGIN_METERS);
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double rLat1 = Math.toRadians(lat1);
        double rLat2 = Math.toRadians(lat2);
        double dLat = rLat2 - rLat1;
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(rLat1) * Math.cos(rLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
