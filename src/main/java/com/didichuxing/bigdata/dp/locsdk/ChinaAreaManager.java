/*
 * Checks locations against a rectangular longitude and latitude area read once from ApolloProxy
 * when the singleton is built. interceptLocWithArea flags points outside the area when
 * allow_none_china_loc is false, and reports at most one of them through Omega. isLocUseGCJ02
 * tells whether a point lies in the outer area but not in the exclude_t sub-area.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class ChinaAreaManager {
    /**
     * Set after the first report and never cleared here, so the singleton sends at most one event
     * per process.
     */
    public boolean reported;

    public static class RestrictLatLngArea {
        public boolean allow_none_china_loc = true;
        public double min_longitude = 73.502355d;
        public double max_longitude = 135.09567d;
        public double min_latitude = 3.83703d;
        public double max_latitude = 53.563624d;
        public int omage_percent;

        public boolean exclude_t = false;
        public double tmin_longitude = 119.30827d;
        public double tmax_longitude = 122.00646d;
        public double tmin_latitude = 21.88591d;
        public double tmax_latitude = 25.30861d;

        public int row_length = 498;
        public int column_length = 616;
        public double unit = 0.1d;

        @Override
        public String toString() {
            return "RestrictLatLngArea{" +
                    "allow_none_china_loc=" + allow_none_china_loc +
                    ", min_longitude=" + min_longitude +
                    ", max_longitude=" + max_longitude +
                    ", min_latitude=" + min_latitude +
                    ", max_latitude=" + max_latitude +
                    ", omage_percent=" + omage_percent +
                    ", exclude_t=" + exclude_t +
                    ", tmin_longitude=" + tmin_longitude +
                    ", tmax_longitude=" + tmax_longitude +
                    ", tmin_latitude=" + tmin_latitude +
                    ", tmax_latitude=" + tmax_latitude +
                    ", row_length=" + row_length +
                    ", column_length=" + column_length +
                    ", unit=" + unit +
                    '}';
        }
    }

    public ChinaAreaManager() {
        restrictArea = ApolloProxy.getRestrictLatLngArea();
        LogHelper.forceLogBamai("ChinaAreaManager, " + "init:" + restrictArea);
    }

    public static ChinaAreaManager getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        public static final ChinaAreaManager instance = new ChinaAreaManager();
    }

    public void initBitSet(@NonNull Context context) {
    }

    public final RestrictLatLngArea restrictArea;

    /**
     * Returns true when the location should be dropped. With allow_none_china_loc true, every
     * location is kept and the area is not checked.
     */
    public boolean interceptLocWithArea(@NonNull DIDILocation location) {
        // A point outside the area is dropped even when sampling skips the report.
        if (!restrictArea.allow_none_china_loc && !isLocInChina(location.getLongitude(), location.getLatitude())) {
            // report only the first sampled out-of-area location
            if (!reported && OmegaUtils.isSampledByPercent(restrictArea.omage_percent)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("bad_lng", location.getLongitude());
                params.put("bad_lat", location.getLatitude());
                params.put("acy", location.getAccuracy());
                params.put("spd", location.getSpeed());
                params.put("src", location.getSource());
                params.put("provider", location.getProvider());
                params.put("ddfp", SystemUtil.getIMEI());

                Omega.trackEvent("map_locsdk_restrict_latlng_area_bt", params);
                reported = true;
            }

            return true;
        }
        return false;
    }

    /**
     * The bounds are inclusive: longitude 73.502355 is inside, 73.5 is outside.
     */
    public boolean isLocInChina(double longitude, double latitude) {
        return !((longitude < restrictArea.min_longitude) ||
                (longitude > restrictArea.max_longitude) ||
                (latitude < restrictArea.min_latitude) ||
                (latitude > restrictArea.max_latitude));
    }


    /**
     * With exclude_t true, the point (120, 23) falls in the sub-area (119.30827–122.00646,
     * 21.88591–25.30861) and yields false, even though the outer area contains it. With exclude_t
     * false, the same point yields true.
     */
    public boolean isLocUseGCJ02(double longitude, double latitude) {
        if (restrictArea.exclude_t &&
                (longitude >= restrictArea.tmin_longitude &&
                longitude <= restrictArea.tmax_longitude &&
                latitude >= restrictArea.tmin_latitude &&
                latitude <= restrictArea.tmax_latitude)) {
            return false;
        }

        return isLocInChina(longitude, latitude);
    }
}
