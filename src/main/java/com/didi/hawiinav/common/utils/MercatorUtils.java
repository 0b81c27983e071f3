/*
 * Converts between longitude/latitude and Mercator coordinates through two native routines, each
 * of which returns its two results through one-element double arrays. The returning forms allocate
 * a result object and delegate to the in-place forms, which overwrite the fields of the object
 * passed in.
 */
package com.didi.hawiinav.common.utils;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.swig.swig_hawiinav_didiJNI;
import com.didi.map.outer.model.LatLng;

public final class MercatorUtils {


    public static MercatorLatLng latLng2Mercator(@NonNull LatLng latLng) {
        MercatorLatLng mercatorLatLng = new MercatorLatLng();
        latLng2Mercator(latLng, mercatorLatLng);
        return mercatorLatLng;
    }

    public static Point latLng2MercatorInt(@NonNull LatLng latLng) {
        MercatorLatLng mercatorLatLng = new MercatorLatLng();
        latLng2Mercator(latLng, mercatorLatLng);
        // The casts truncate toward zero, dropping fractional Mercator units. For example, 12.9
        // becomes 12 and -12.9 becomes -12.
        return new Point((int) mercatorLatLng.longitude, (int) mercatorLatLng.latitude);
    }

    public static void latLng2Mercator(@NonNull LatLng latLng, @NonNull MercatorLatLng mercatorLatLng) {
        double [] outX = new double[1];
        double [] outY = new double[1];
        // The native call takes longitude first and writes x then y. x is stored as longitude and
        // y as latitude.
        swig_hawiinav_didiJNI.RG_LonLat2Mercator_Wrap(latLng.longitude, latLng.latitude, outX, outY);
        mercatorLatLng.longitude = outX[0];
        mercatorLatLng.latitude = outY[0];
    }


    public static LatLng mercator2LatLng(@NonNull MercatorLatLng mercatorLatLng) {
        // The (0,0) values are overwritten in place by the conversion below.
        LatLng latLng = new LatLng(0,0);
        mercator2LatLng(mercatorLatLng.longitude, mercatorLatLng.latitude, latLng);
        return latLng;
    }


    public static LatLng mercator2LatLng(double lon, double lat) {
        LatLng latLng = new LatLng(0,0);
        mercator2LatLng(lon, lat, latLng);
        return latLng;
    }


    public static void mercator2LatLng(@NonNull MercatorLatLng mercatorLatLng, @NonNull LatLng latLng) {
        mercator2LatLng(mercatorLatLng.longitude, mercatorLatLng.latitude, latLng);
    }

    public static void mercator2LatLng(double lon, double lat, @NonNull LatLng latLng) {
        double [] outLon = new double[1];
        double [] outLat = new double[1];
        // Longitude goes in first, and the outputs come back as longitude then latitude.
        swig_hawiinav_didiJNI.RG_Mercator2LonLat_Wrap(lon, lat, outLon, outLat);
        latLng.longitude = outLon[0];
        latLng.latitude = outLat[0];
    }

}
