/*
 * Converts a map vendor into short type and coordinate-system codes, measures the straight-line
 * distance between two points, and builds the default bottom padding for the main map page. Every
 * method is a stateless static, so calls can come in any order.
 */
package com.sdk.address.util;

import android.content.Context;
import android.location.Location;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.util.SystemUtil;

public class MapUtil {

    /**
     * Any vendor the switch does not list gets an empty string. A null vendor throws before any
     * case is tried, because switching on an enum reads its ordinal.
     */
    public static String convert2MapType(MapVendor mapVendor) {
        switch (mapVendor) {
            case GOOGLE:
                return "gmap";
            case TENCENT:
                return "tmap";
            case AMAP:
                return "amap";
            case DIDI:
                return "dmap";
            default:
                break;
        }
        return "";
    }

    /**
     * Only one vendor constant gets WGS-84. Every other value, including null, gets GCJ-02.
     */
    public static String convert2CooradinateType(MapVendor mapVendor) {
        if (mapVendor == MapVendor.GOOGLE) {
            return "wgs84";
        } else {
            return "gcj02";
        }

    }

    /**
     * Location.distanceBetween writes its result in metres into a one-element array, and that
     * value is returned widened to double. Both points must be non-null.
     */
    public static double getLocDistance(LatLng from, LatLng to) {
        float distance[] = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, distance);
        return distance[0];
    }

    /**
     * The bottom inset is 22% of the screen height, truncated. For example, a 2000 px screen gives
     * 440. A null context falls back to a fixed 200.
     */
    public static Padding getMainPageDefaultPadding(Context context) {
        if (context == null) {
            return new Padding(0, 0, 0, 200);
        }
        return new Padding(0, 0, 0, (int) (SystemUtil.getScreenHeight() * 0.22));

    }
}
