/*
 * Keeps one shared AMap location client that, once started, asks for high-accuracy fixes every
 * second without address lookup. startLocation builds the client and its options on first use,
 * attaches this object as the listener and starts it. stopLocation halts it only if the client
 * says it is running. getLocationInfo formats whatever fix is held in lastLocation, together with
 * its receive time, as one semicolon-separated line. The listener callback has an empty body.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;

class AMapLocationCenter implements AMapLocationListener {
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    private AMapLocation lastLocation;
    private long lastUpdateTime;

    /**
     * The JVM builds the instance when this holder class is first loaded, so getInstance is lazy
     * and needs no locking.
     */
    private static class SingletonHolder {
        static final AMapLocationCenter instance = new AMapLocationCenter();
    }

    public static AMapLocationCenter getInstance() {
        return SingletonHolder.instance;
    }

    private AMapLocationCenter() {
    }

    /**
     * The context is used only on the first call. Later calls reuse the same client, reattach the
     * listener and call startLocation on it again.
     */
    final void startLocation(Context context) {
        if (locationClient == null || locationOption == null) {
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // The interval is in milliseconds, so this requests one fix per second.
            locationOption.setInterval(1000);
            locationOption.setNeedAddress(false);
            locationClient.setLocationOption(locationOption);
        }

        if (locationClient != null && locationOption != null) {
            LogHelper.log("ALocationCenter startLocation");
            locationClient.setLocationListener(this);
            //开始定位
            locationClient.startLocation();
        }
    }

    /**
     * The context is not used. Nothing happens if the client was never built or is not currently
     * started.
     */
    final void stopLocation(Context context) {
        if (locationClient != null && locationOption != null) {
            if (locationClient.isStarted()) {
                LogHelper.log("ALocationCenter stopLocation");
                locationClient.stopLocation();
            }
        }
    }

    /**
     * Output order is longitude;latitude;source;accuracy;speed;bearing;fix time;receive time. It
     * is an empty string while no fix is held.
     */
    final String getLocationInfo() {
        AMapLocation loc = lastLocation;
        long updateTime = lastUpdateTime;
        if (loc == null) {
            return "";
        }
        StringBuilder builder=new StringBuilder();
        builder.append(StatUtils.roundToSixDecimals(loc.getLongitude()));
        builder.append(";");
        builder.append(StatUtils.roundToSixDecimals(loc.getLatitude()));
        builder.append(";");
        builder.append(StatUtils.getAMapLocationSource(loc));
        builder.append(";");
        builder.append(loc.getAccuracy());
        builder.append(";");
        builder.append(loc.getSpeed());
        builder.append(";");
        builder.append(loc.getBearing());
        builder.append(";");
        builder.append(loc.getTime());
        builder.append(";");
        builder.append(updateTime);
        return builder.toString();
    }

    /**
     * The body is empty, so fixes that arrive here leave lastLocation and lastUpdateTime
     * unchanged.
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {
    }
}
