/*
 * Listens to GPSFLPUnifier for DiDi location updates, keeps the latest one with its receive time,
 * and forwards each one to GpsWeakStat.report. register and unregister add and remove this
 * singleton as a listener. getLocationInfo formats the stored location as
 * lon;lat;source;accuracy;speed;bearing;fixTime;receiveTime, or returns an empty string before the
 * first update. Errors are ignored, so the last location is kept after an error.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.GPSFLPUnifier;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationUpdateInternalListener;
import com.didichuxing.bigdata.dp.locsdk.stat.GpsWeakStat;

/**
 * 滴滴导航定位中心
 */
class DiDiNaviLocationCenter implements LocationUpdateInternalListener {

    private static class SingletonHolder {
        static final DiDiNaviLocationCenter instance = new DiDiNaviLocationCenter();
    }

    private DiDiNaviLocationCenter() {
    }

    public static DiDiNaviLocationCenter getInstance() {
        return SingletonHolder.instance;
    }

    private DIDILocation location;
    private long lastUpdateTime;

    @Override
    public final void onLocationUpdate(DIDILocation location, long time) {
        this.location = location;
        this.lastUpdateTime = System.currentTimeMillis();

        GpsWeakStat.getInstance().report(location);
    }

    @Override
    public final void onLocationError(ErrInfo errInfo, long time) {
    }

    /**
     * The Context parameter is unused; unregister removes the same singleton to stop updates.
     */
    final void register(Context context) {
        GPSFLPUnifier.getInstance().addListener(this);
    }

    final void unregister(Context context) {
        GPSFLPUnifier.getInstance().removeListener(this);
    }

    final String getLocationInfo() {
        DIDILocation didiLocation;
        long locTime;

        didiLocation = this.location;
        locTime = this.lastUpdateTime;

        if (didiLocation != null) {
            StringBuilder sb = new StringBuilder();

            sb.append(StatUtils.roundTo6Digits(didiLocation.getLongitude())).append(";");
            sb.append(StatUtils.roundTo6Digits(didiLocation.getLatitude())).append(";");
            sb.append(StatUtils.getDidiSourceType(didiLocation)).append(";");
            sb.append(didiLocation.getAccuracy()).append(";");
            sb.append(didiLocation.getSpeed()).append(";");
            sb.append(didiLocation.getBearing()).append(";");
            sb.append(didiLocation.getTime()).append(";");
            sb.append(locTime);

            return sb.toString();
        }

        return "";
    }

}
