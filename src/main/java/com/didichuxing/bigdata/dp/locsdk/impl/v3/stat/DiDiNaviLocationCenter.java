/*
 * Listens to the unified GPS/FLP location stream while started and keeps the last DIDILocation
 * with the wall-clock time it arrived. Each update is also passed to GpsWeakStat.report. Errors
 * are ignored. startListening and stopListening add and remove this shared instance on
 * GPSFLPUnifier. getLocationInfo turns the stored fix into the same eight-field semicolon line
 * used by the other centers.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.GPSFLPUnifier;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationUpdateInternalListener;
import com.didichuxing.bigdata.dp.locsdk.stat.GpsWeakStat;

class DiDiNaviLocationCenter implements LocationUpdateInternalListener {
    private DIDILocation lastLocation;
    private long lastUpdateTime;

    private static class SingletonHolder {
        static final DiDiNaviLocationCenter instance = new DiDiNaviLocationCenter();
    }

    public static DiDiNaviLocationCenter getInstance() {
        return SingletonHolder.instance;
    }

    private DiDiNaviLocationCenter() {
    }

    /**
     * The monotonic timestamp is ignored. The receive time is taken from System.currentTimeMillis
     * instead.
     */
    @Override
    public final void onLocationUpdate(DIDILocation loc, long monotonic) {
        lastLocation = loc;
        lastUpdateTime = System.currentTimeMillis();
        GpsWeakStat.getInstance().report(loc);
    }

    @Override
    public final void onLocationError(ErrInfo errInfo, long monotonic) {
    }

    /**
     * The context is not used. Registration goes straight to the GPSFLPUnifier singleton.
     */
    final void startListening(Context context) {
        GPSFLPUnifier.getInstance().addListener(this);
    }

    final void stopListening(Context context) {
        GPSFLPUnifier.getInstance().removeListener(this);
    }

    /**
     * Each field is read once and handed to the helper, so the formatting works on one fix and
     * time pair.
     */
    final String getLocationInfo() {
        return getLocationInfo(lastLocation, lastUpdateTime);
    }

    /**
     * Returns "" for a null fix. Otherwise the fields are
     * longitude;latitude;source;accuracy;speed;bearing;fix time;receive time.
     */
    private String getLocationInfo(DIDILocation loc, long updateTime) {
        if (loc == null) {
            return "";
        }

        StringBuilder builder=new StringBuilder();
        builder.append(StatUtils.roundToSixDecimals(loc.getLongitude()));
        builder.append(";");
        builder.append(StatUtils.roundToSixDecimals(loc.getLatitude()));
        builder.append(";");
        builder.append(StatUtils.getDidiLocationSource(loc));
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
}
