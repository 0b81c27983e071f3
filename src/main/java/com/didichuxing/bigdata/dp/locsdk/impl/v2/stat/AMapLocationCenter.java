/*
 * Keeps the latest fix from the AMap location client and turns it into a semicolon-separated line
 * for statistics. startLocation builds one client with a high-accuracy, one-second, no-address
 * option and registers this singleton as its listener. onLocationChanged then stores each non-null
 * fix with the local receive time, and getLocationInfo reads those two fields and formats them.
 * stopLocation does not clear the stored fix, so getLocationInfo still returns it after stopping.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;

/**
 * 高德定位中心
 */
class AMapLocationCenter implements AMapLocationListener {

    private static class SingletonHolder {
        static final AMapLocationCenter instance = new AMapLocationCenter();
    }

    private AMapLocationCenter() {
    }

    public static AMapLocationCenter getInstance() {
        return SingletonHolder.instance;
    }

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    final void startLocation(Context context) {
        // Client and option are built only when missing, so the Context passed to later calls is
        // not used.
        if ((locationClient == null) || (locationOption == null)) {
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();

            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(1000);
            locationOption.setNeedAddress(false);

            locationClient.setLocationOption(locationOption);
        }

        // Both fields are non-null after the block above, so each call re-sets the listener and
        // calls startLocation again.
        if (locationClient != null && locationOption != null) {
            LogHelper.log("ALocationCenter startLocation");
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    /**
     * The Context parameter is unused, and a client never created or not started is left alone.
     */
    final void stopLocation(Context context) {
        if (locationClient != null && locationOption != null && locationClient.isStarted()) {
            LogHelper.log("ALocationCenter stopLocation");
            locationClient.stopLocation();
        }
    }

    private AMapLocation lastLocation;
    /**
     * Wall-clock time when the fix reached this listener, separate from the fix's own getTime.
     */
    private long lastLocationTime;

    final String getLocationInfo() {
        AMapLocation aMapLocation;
        long locTime;

        // Each field is read once into a local, so the string is built from those copies.
        aMapLocation = lastLocation;
        locTime = lastLocationTime;

        if (aMapLocation != null) {
            StringBuilder sb = new StringBuilder();

            // Output is lon;lat;sourceType;accuracy;speed;bearing;fixTime;receiveTime, with
            // coordinates passed through roundTo6Digits; before any fix the result is an empty
            // string.
            sb.append(StatUtils.roundTo6Digits(aMapLocation.getLongitude())).append(";");
            sb.append(StatUtils.roundTo6Digits(aMapLocation.getLatitude())).append(";");
            sb.append(StatUtils.getAmapSourceType(aMapLocation)).append(";");
            sb.append(aMapLocation.getAccuracy()).append(";");
            sb.append(aMapLocation.getSpeed()).append(";");
            sb.append(aMapLocation.getBearing()).append(";");
            sb.append(aMapLocation.getTime()).append(";");
            sb.append(locTime);

            return sb.toString();
        }

        return "";
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null callbacks are dropped, so the previous fix and its time are kept.
        if (aMapLocation != null) {
            lastLocation = aMapLocation;
            lastLocationTime = System.currentTimeMillis();
        }
    }
}
