/*
 * Records the latest AMap navigation location and tracks a weak-GPS flag driven by navigation
 * voice prompts. onVoiceText sets the flag when a prompt contains the weak-signal phrase, and a
 * later setNaviLocation with type 0 clears it. Each set or clear is pushed to
 * GpsWeakStat.setForeground. getNaviInfo formats the stored location in the same
 * semicolon-separated layout as the other centers.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

import android.text.TextUtils;

import com.amap.api.navi.model.AMapNaviLocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.stat.GpsWeakStat;

import java.util.Locale;

/**
 * 高德导航中心
 */
class AMapNaviCenter {

    private static class SingletonHolder {
        static final AMapNaviCenter instance = new AMapNaviCenter();
    }

    private AMapNaviCenter() {
    }

    public static AMapNaviCenter getInstance() {
        return SingletonHolder.instance;
    }

    private AMapNaviLocation naviLocation;
    private long lastUpdateTime;

    public final void setNaviLocation(AMapNaviLocation location) {
        // A null location is stored as well, which makes getNaviInfo return an empty string.
        this.naviLocation = location;
        this.lastUpdateTime = System.currentTimeMillis();

        LogHelper.log("ANaviCenter loc=" + getNaviInfo());

        // This path can only clear the flag; setting it happens in onVoiceText.
        if (weak && location != null) {
            // type=0 视为真实的GPS定位，此时解除弱GPS状态
            if (location.getType() == 0) {
                setWeak(false);
            }
        }
    }

    private boolean weak;//是否弱GPS

    public final void onVoiceText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Upper-casing lets the Latin part match in any case, so a prompt containing "gps信号弱"
            // also matches.
            String normalText = text.toUpperCase(Locale.CHINA);
            if (normalText.contains("GPS信号弱")) {
                LogHelper.log("ANaviCenter tts=" + text);
                setWeak(true);
            }
        }
    }

    /**
     * Runs on every prompt match even when already weak, so GpsWeakStat can receive repeated true
     * values.
     */
    private void setWeak(boolean weak) {
        LogHelper.log("ANaviCenter weak=" + weak);
        this.weak = weak;
        GpsWeakStat.getInstance().setForeground(weak);
    }

    final String getNaviInfo() {
        AMapNaviLocation info;
        long updateTime;

        info = this.naviLocation;
        updateTime = this.lastUpdateTime;

        // A location without coordinates also yields an empty string.
        if (info != null && info.getCoord() != null) {
            StringBuilder sb = new StringBuilder();

            sb.append(StatUtils.roundTo6Digits(info.getCoord().getLongitude())).append(";");
            sb.append(StatUtils.roundTo6Digits(info.getCoord().getLatitude())).append(";");
            sb.append(StatUtils.getNaviSourceType(info)).append(";");
            sb.append(info.getAccuracy()).append(";");
            sb.append(info.getSpeed()).append(";");
            sb.append(info.getBearing()).append(";");
            sb.append(String.valueOf(info.getTime())).append(";");
            sb.append(updateTime);

            return sb.toString();
        }

        return "";
    }
}
