/*
 * Static helpers for navigation: sending tracking events through OmegaUtils, rescaling bitmaps
 * drawn for 320 dpi (xhdpi) or 480 dpi (xxhdpi) to the device density, and turning a LatLng or a
 * DIDILocation into a NavigationGpsDescriptor. The bitmap methods share the static density rates.
 * These start at 1.0, so bitmaps pass through unscaled until initDensityAdapteRate has been called
 * with a Context.
 */
package com.didi.hawiinav.outer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.HashMap;
import java.util.Map;

public class NaviUtil {

    /**
     * Ratio of 320 dpi to the device densityDpi. The value 1.0 also serves as the
     * not-yet-initialised marker that initDensityAdapteRate checks.
     */
    public static float xhDensityRate = 1.0f;
    public static float xxhDensityRate = 1.0f;

    public static float sMaxNavLevel = 19.5f;
    public static float sMinNavLevel = 16.0f;

    /**
     * A null keyType falls back to a default event name, a null key sends nothing, and a null
     * value only leaves out map_detail. Anything thrown while building or sending the event,
     * whether an Exception or an Error, is caught and dropped, so no failure reaches the caller.
     */
    public static void accumulateNavSDK(String keyType, String key, String value) {
        if (keyType == null) {
            keyType = "HAWII_PARAMS_OP";
        }
        if (key == null)
            return;
        try {
            Map<String, Object> storeKV = new HashMap<String, Object>();
            storeKV.put("map_name", key);
            if (value != null)
                storeKV.put("map_detail", value);
            storeKV.put("platform", "Android");
            OmegaUtils.trackEvent(keyType, storeKV);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Divides both sides by xxhDensityRate and truncates the results to ints. For example, with a
     * rate of 0.75 (a 640 dpi screen) a 90x60 bitmap becomes 120x80.
     */
    public static Bitmap adaptFromXXhResource(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        if (xxhDensityRate != 1.0F) {
            int outWidth = (int) ((float) bitmap.getWidth() / xxhDensityRate);
            int outHeight = (int) ((float) bitmap.getHeight() / xxhDensityRate);
            bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        }

        return bitmap;
    }

    public static Bitmap adaptFromXhResource(Bitmap bitmap) {
        if (bitmap == null) return bitmap;
        if (xhDensityRate != 1.0F){
            // Bitmaps with a zero or negative width or height are returned unscaled instead of
            // being passed to createScaledBitmap.
            if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                return bitmap;
            }
            int outWidth = (int) ((float) bitmap.getWidth() / xhDensityRate);
            int outHeight = (int) ((float) bitmap.getHeight() / xhDensityRate);
            bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        }
        return bitmap;
    }

    public static Bitmap adaptFromlnaeResource(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }

        if (xhDensityRate != 1.0F) {
            // The extra division by 1.0 leaves the value unchanged, so this scales exactly like
            // adaptFromXhResource, only without its size check.
            int outWidth = (int) ((float) bitmap.getWidth() / xhDensityRate / 1.0d);
            int outHeight = (int) ((float) bitmap.getHeight() / xhDensityRate / 1.0d);
            bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        }

        return bitmap;
    }

    public static float getfDensityXH() {
        return xhDensityRate;
    }

    public static float getfDensityXXH() {
        return xxhDensityRate;
    }

    /**
     * Each rate is computed only while it still equals 1.0, so later calls keep the first result.
     * Example: on a 480 dpi screen xhDensityRate becomes 320/480 = 0.667, and a 90x90 xhdpi bitmap
     * scales to 135x135. On the same screen xxhDensityRate comes out as exactly 1.0, so it is
     * simply recomputed on the next call.
     */
    public static void initDensityAdapteRate(Context ctx) {
        if (xhDensityRate == 1.0F) {
            xhDensityRate = 320.0F / (float) ctx.getResources().getDisplayMetrics().densityDpi;
        }

        if (xxhDensityRate == 1.0F) {
            xxhDensityRate = 480.0F / (float) ctx.getResources().getDisplayMetrics().densityDpi;
        }

    }

    /**
     * A null location yields a descriptor that holds only its default coordinates.
     */
    public static NavigationGpsDescriptor latlng2NaviGps(LatLng location) {
        NavigationGpsDescriptor gpsDesc = new NavigationGpsDescriptor();
        if (location != null) {
            gpsDesc.longitude = location.longitude;
            gpsDesc.latitude = location.latitude;
        }
        return gpsDesc;
    }

    public static NavigationGpsDescriptor loc2NaviGps(DIDILocation location) {
        NavigationGpsDescriptor gpsDesc = new NavigationGpsDescriptor();

        if(location != null){
            gpsDesc.longitude = location.getLongitude();
            gpsDesc.latitude = location.getLatitude();
            gpsDesc.time = location.getTime();
            gpsDesc.accuracy = location.getAccuracy();
            gpsDesc.altitude = location.getAltitude();
            gpsDesc.direction = location.getBearing();
            gpsDesc.provider = location.getProvider();
            gpsDesc.velocity = location.getSpeed();
            gpsDesc.localTime = location.getLocalTime();
            gpsDesc.source = location.getSource();
            gpsDesc.isBeiDou = location.getIsBeiDouGps();

            // When the extras bundle is present, missing keys fall back to -1 for the bearing, the
            // bearing confidence, the static status and the satellite count, to 0 for the VDR
            // confidence, and to an empty strategy string.
            Bundle bundle = location.getExtra();
            if(null != bundle){
                float flpBearing = bundle.getFloat("EXTRA_KEY_FLP_VDR_BEARING", -1.0f);
                float flpConfidence = bundle.getFloat("EXTRA_KEY_FLP_VDR_BEARING_CONFIDENCE", -1.0f);
                int flpStatus = bundle.getInt("EXTRA_KEY_FLP_STATIC_STATUS", -1);
                int flpVdrConfidence = bundle.getInt("com.didichuxing.bigdata.dp.locsdk.DIDILocation.EXTRA_KEY_FLP_VDR_CONFIDENCE_4USE", 0);
                gpsDesc.flpPoint = bundle.getString("EXTRA_KEY_FLP_STRATEGY", "");
                gpsDesc.satellitesNum = bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM",-1);

                gpsDesc.setFlpBearing(flpBearing);
                gpsDesc.setFlpConfidence(flpConfidence);
                gpsDesc.setFlpStatus(flpStatus);
                gpsDesc.setFlpVdrConfidence(flpVdrConfidence);
            }
        }
        return gpsDesc;
    }
}
