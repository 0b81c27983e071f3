/*
 * Watches the stream of location fixes for network (NLP) fixes that sit implausibly far from a
 * preceding reference fix, and reports such pairs as an analytics event at most once per calendar
 * day. updateCurrentLocation is the entry point: it keeps the last GPS fix and the last fix of any
 * kind, picks a reference for each GPS/NLP pairing and hands the pair to checkNlp. checkNlp picks
 * thresholds from the remote monitor parameters and reports by sampling rate. It stores the report
 * time in the "locsdk_monitor" preferences, which the constructor and updateCurrentLocation read
 * back through getDriftNlpOmagedTime to tell whether today's report is already done.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import androidx.annotation.NonNull;

import com.didi.flp.utils.CoordinateUtils;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.omega.sdk.Omega;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LocMonitorManager {
    public final Context context;
    public final ApolloProxy.LocsdkMonitorParams monitorParams;

    public DIDILocation lastLocation;

    public LocMonitorManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
        monitorParams = ApolloProxy.getMonitorSwitchsParams();
        // When nothing was saved, the stored time is 0, which lies at the epoch, a day that never
        // matches today, so the flag starts false.
        Calendar savedDay = Calendar.getInstance();
        savedDay.setTimeInMillis(getDriftNlpOmagedTime());

        Calendar currentDay = Calendar.getInstance();
        isDriftNlpOmagedToday = currentDay != null && savedDay.get(Calendar.YEAR) == currentDay.get(Calendar.YEAR)
                && savedDay.get(Calendar.DAY_OF_YEAR) == currentDay.get(Calendar.DAY_OF_YEAR);
        log("init p:" + monitorParams
                + ", mSavedDay:" + savedDay.get(Calendar.YEAR) + "-" + savedDay.get(Calendar.MONTH) + "-" + savedDay.get(Calendar.DAY_OF_MONTH)
                + ", mIsDriftNlpAleadyOmaged:" + isDriftNlpOmagedToday);
    }

    public static void log(String msg) {
        LogHelper.forceLogBamai("LocMonitorManager: " + msg);
    }

    public DIDILocation lastGpsLocation;

    /**
     * True once a drift report was sent on the current calendar day; while true,
     * updateCurrentLocation does nothing until the day changes.
     */
    public boolean isDriftNlpOmagedToday;
    /**
     * Thresholds copied from monitorParams on each checkNlp call, the GPS or the non-GPS set
     * depending on the reference fix; they only hold the values of the latest check.
     */
    public int maxDriftSpeed;
    public int minDriftGapTime;
    public int minDriftGapDis;

    public final void checkNlp(@NonNull DIDILocation lastGps, @NonNull DIDILocation nlp) {
        log("checkNlp last:" + lastGps + ", nlp:" + nlp);

        int gap = (int) CoordinateUtils.calcdistance(lastGps.getLongitude(), lastGps.getLatitude(), nlp.getLongitude(), nlp.getLatitude());
        // The reference is not always a GPS fix: before any GPS fix is seen, updateCurrentLocation
        // passes the previous fix instead, and the _ngps thresholds apply.
        if (Utils.isGpsLocation(lastGps)) {
            maxDriftSpeed = monitorParams.loc_drift_nlp_max_speed_ms;
            minDriftGapTime = monitorParams.loc_drift_nlp_min_gap_time;
            minDriftGapDis = monitorParams.loc_drift_nlp_min_gap_dis;
        } else {
            maxDriftSpeed = monitorParams.loc_drift_nlp_max_speed_ms_ngps;
            minDriftGapTime = monitorParams.loc_drift_nlp_min_gap_time_ngps;
            minDriftGapDis = monitorParams.loc_drift_nlp_min_gap_dis_ngps;
        }
        // Absolute time difference between the two fixes in milliseconds, cast to int.
        int gapt = (int) Math.abs(lastGps.getTime() - nlp.getTime());
        // Pairs that are both close in time and close in distance are ignored; once either gap
        // reaches its minimum, the speed test decides.
        if (gapt < minDriftGapTime && gap < minDriftGapDis) {
            return;
        }
        // Implied speed is distance divided by seconds: gap 500 and gapt 10000 give 50 per second,
        // which goes on only if it is at least maxDriftSpeed. With gapt 0 and a positive gap,
        // float division yields Infinity, so the pair goes on.
        if ((gap * 1.0f / (gapt / 1000.0f)) < maxDriftSpeed) {
            return;
        }
        // Only a sampled share of qualifying pairs is reported; an unsampled pair leaves the daily
        // flag untouched, so a later pair can still be reported today.
        if (OmegaUtils.isSampledByPercent(monitorParams.loc_drift_nlp_percent)) {
            log("do trackLocDriftNlp, dis:" + gap + ", gapt:" + (gapt / 1000.0f) + ", speed:" + (gap * 1.0f / (gapt / 1000.0f)));
            Map<String, Object> map = new HashMap<>();
            map.put("gps_lat", lastGps.getLatitude());
            map.put("gps_lng", lastGps.getLongitude());
            map.put("gps_time", lastGps.getTime());
            map.put("gps_provider", lastGps.getProvider());
            map.put("nlp_lat", nlp.getLatitude());
            map.put("nlp_lng", nlp.getLongitude());
            map.put("nlp_time", nlp.getTime());
            map.put("nlp_provider", nlp.getProvider());
            map.put("ddfp", SystemUtil.getIMEI());
            map.put("gps_acc", lastGps.getAccuracy());
            BaseBundle extra = lastGps.getExtra();
            // Satellite count from the GPS extras, or -1 when there are no extras or the key is
            // absent.
            map.put("gps_sate", extra != null ? extra.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1) : -1);
            Omega.trackEvent("map_locsdk_monitor_drift_nlp_bt", map);
            log("trackLocDriftNlp:" + map);

            // Setting the flag and saving the time makes updateCurrentLocation skip all further
            // checks until the calendar day changes, and this holds across restarts because the
            // constructor reads the saved time back.
            isDriftNlpOmagedToday = true;
            SharedPreferences prefs = SystemUtils.getSharedPreferences(context, "locsdk_monitor", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("drift_nlp_omaged_time", System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * Reads the last report time from the shared preferences; a missing value and a read exception
     * both give 0.
     */
    public long getDriftNlpOmagedTime() {
        long ret = 0L;

        SharedPreferences prefs = SystemUtils.getSharedPreferences(context, "locsdk_monitor", Context.MODE_PRIVATE);
        try {
            ret = prefs.getLong("drift_nlp_omaged_time", 0L);
        } catch (Exception e) {
            log("getDriftNlpOmagedTime e:" + e.getMessage());
        }

        return ret;
    }

    /*
            监控nlp漂移点
            gps定位点和nlp定位点成对比较

            gps -> nlp
            无gps时 nlp -> nlp

            存在显著漂移时按采样率上报到omega
     */
    public void updateCurrentLocation(@NonNull DIDILocation didiLocation) {
        // After today's report, this returns at once without touching lastLocation or
        // lastGpsLocation, so on the next day the first fix pairs with fixes from before the
        // pause. Reading the saved day back, rather than trusting the flag alone, is what clears
        // the flag once the day has changed.
        if (isDriftNlpOmagedToday) {
            Calendar savedDay = Calendar.getInstance();
            savedDay.setTimeInMillis(getDriftNlpOmagedTime());
            Calendar currentDay = Calendar.getInstance();
            if (savedDay.get(Calendar.YEAR) == currentDay.get(Calendar.YEAR)
                    && savedDay.get(Calendar.DAY_OF_YEAR) == currentDay.get(Calendar.DAY_OF_YEAR)) {
                return;
            }
            isDriftNlpOmagedToday = false;
        }
        if (monitorParams == null) {
            return;
        }
        if (didiLocation == null) {
            return;
        }

        // A GPS fix becomes the reference and is compared with an NLP fix that came directly
        // before it. An NLP fix is compared with the latest GPS fix ever seen, or with the
        // previous fix if no GPS fix has been seen yet. Fixes of neither type only update
        // lastLocation.
        if (Utils.isGpsLocation(didiLocation)) {
            lastGpsLocation = didiLocation;
            if (Utils.isNlpLocation(lastLocation)) {
                checkNlp(lastGpsLocation, lastLocation);
            }
        } else if (Utils.isNlpLocation(didiLocation)) {
            if (lastGpsLocation != null) {
                checkNlp(lastGpsLocation, didiLocation);
            } else if (lastLocation != null) {
                checkNlp(lastLocation, didiLocation);
            }
        }
        // Updated for every fix that gets this far, whatever its type, so a GPS fix is checked
        // against an NLP fix only when that NLP fix came directly before it.
        lastLocation = didiLocation;
    }
}
