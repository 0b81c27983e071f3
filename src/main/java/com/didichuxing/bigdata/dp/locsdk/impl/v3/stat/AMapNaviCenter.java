/*
 * Holds the latest navigation fix, which callers push in, and tracks a GPS-weak flag that is
 * mirrored to GpsWeakStat. handleTts sets the flag when spoken guidance text mentions a weak GPS
 * signal. updateLocation clears the flag on the next fix whose type is 0. getLocationInfo formats
 * the held fix and its receive time the same way the other location centers do.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

import android.text.TextUtils;

import com.amap.api.navi.model.AMapNaviLocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.stat.GpsWeakStat;

import java.util.Locale;

class AMapNaviCenter {
    private AMapNaviLocation lastLocation;
    private long lastUpdateTime;
    /**
     * Set by handleTts and cleared only by a type-0 fix in updateLocation.
     */
    private boolean gpsWeak;

    private static class SingletonHolder {
        static final AMapNaviCenter instance = new AMapNaviCenter();
    }

    public static AMapNaviCenter getInstance() {
        return SingletonHolder.instance;
    }

    private AMapNaviCenter() {
    }

    /**
     * A null location is stored as is, and getLocationInfo then returns "". The fields are set
     * before logging, so the log line shows the new fix.
     */
    public final void updateLocation(AMapNaviLocation loc) {
        lastLocation = loc;
        lastUpdateTime = System.currentTimeMillis();
        LogHelper.log("ANaviCenter loc=" + getLocationInfo());
        if (gpsWeak && loc != null && loc.getType() == 0) {
            setGpsWeak(false);
        }
    }

    /**
     * Null and empty text are ignored. A matching phrase calls setGpsWeak(true) every time it
     * appears, even if the flag is already set.
     */
    public final void handleTts(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // Uppercasing lets lowercase "gps" match too. For example, "前方gps信号弱" becomes "前方GPS信号弱"
        // and sets the flag.
        if (info.toUpperCase(Locale.CHINA).contains("GPS信号弱")) {
            LogHelper.log("ANaviCenter tts=" + info);
            setGpsWeak(true);
        }
    }

    /**
     * Logs and forwards every call, including ones that do not change the value.
     */
    private void setGpsWeak(boolean weak) {
        LogHelper.log("ANaviCenter weak=" + weak);
        gpsWeak = weak;
        GpsWeakStat.getInstance().setForeground(weak);
    }

    /**
     * Also returns "" when the fix has no coordinate. The fields are read into locals once, so the
     * null checks and the formatting see the same object.
     */
    final String getLocationInfo() {
        AMapNaviLocation loc = lastLocation;
        long updateTime = lastUpdateTime;
        if (loc == null || loc.getCoord() == null) {
            return "";
        }
        StringBuilder builder=new StringBuilder();
        builder.append(StatUtils.roundToSixDecimals(loc.getCoord().getLongitude()));
        builder.append(";");
        builder.append(StatUtils.roundToSixDecimals(loc.getCoord().getLatitude()));
        builder.append(";");
        builder.append(StatUtils.getNaviLocationSource(loc));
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
