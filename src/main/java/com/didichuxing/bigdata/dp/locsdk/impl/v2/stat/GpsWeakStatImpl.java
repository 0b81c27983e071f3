/*
 * Collects GPS statistics during navigation and sends two tracking events. One is sent when the
 * weak-GPS state changes while navigating. The other is sent when navigation stops and totals the
 * gaps in which each of three sources (dloc, aloc, anavi) gave no usable fix. Public entry points
 * post their work to ThreadDispatcher. The task classes read and write the package-private fields
 * directly, so the navigating flag, the last fixes, the last-fix times and the Duration lists are
 * all shared state. init is expected first, because it sets the mContext that the later calls use.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

import android.content.Context;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviLocation;
import com.didi.flp.FusionLocationProvider;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.mapbizinterface.common.AppStateMonitor.AppState;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.GpsManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v2.ThreadDispatcher;
import com.didichuxing.bigdata.dp.locsdk.stat.GpsWeakStat;
import com.didichuxing.bigdata.dp.locsdk.stat.IGpsWeakStat;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.List;

public class GpsWeakStatImpl implements AppStateMonitor.OnAppStateChangedListener, IGpsWeakStat {

    private Context mContext;

    /**
     * Order id of the current navigation, copied into both events and set by NaviStartTask.
     */
    String mNaviOid;

    /**
     * Wall-clock time when navigation started; gap checks and the unavailable report measure from
     * it.
     */
    long mNaviStartTime;

    /**
     * True between NaviStartTask and NaviStopTask; while it is false, location updates are dropped
     * and weak reports are skipped.
     */
    volatile boolean mNavigating = false;

    /**
     * Last accepted fix per source, used for the distance check on the next fix; it is null until
     * the first valid fix of a session.
     */
    DIDILocation mLastDidiLocation;
    AMapLocation mLastAmapLocation;
    AMapNaviLocation mLastNaviLocation;

    /**
     * Wall-clock time when each source's last valid fix was accepted; 0 means none yet in this
     * session, which makes the gap checks measure from mNaviStartTime instead.
     */
    long mLastDidiTime;
    long mAmapTime;
    long mNaviTime;

    /**
     * Last known weak-GPS state; a report is sent only when a new value differs, and NaviStopTask
     * resets it to false.
     */
    volatile boolean mWeak = false;

    /**
     * mBgStartTime is reset on every state change, so it marks when the current state began;
     * mFgStartTime is set only once, at the first foreground state.
     */
    private volatile AppState mAppState = AppState.UNKNOWN;
    private volatile long mBgStartTime = 0L;
    private volatile long mFgStartTime = 0L;

    /**
     * Keeps the application context rather than the one passed in, starts the dispatcher and
     * registers for app state callbacks.
     */
    @Override
    public final void init(final Context context) {
        LogHelper.log("GpsWeakStat STAT_ENABLED=" + GpsWeakStat.STAT_ENABLED
                + " STAT_WEAK_ENABLED=" + GpsWeakStat.STAT_WEAK_ENABLED
                + " STAT_UNAVAILABLE_ENABLED=" + GpsWeakStat.STAT_UNAVAILABLE_ENABLED);
        mContext = context.getApplicationContext();
        ThreadDispatcher.getInstance().start();
        AppStateMonitor.getInstance().addListener(this);
    }

    /**
     * Registration of the three data centers is posted rather than run on the caller; stop posts
     * the matching unregistration.
     */
    @Override
    public final void start() {
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DiDiNaviLocationCenter.getInstance().register(mContext);
                AMapLocationCenter.getInstance().startLocation(mContext);
                GnssDataManager.getInstance().register(mContext);
            }
        });
    }

    @Override
    public final void stop() {
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DiDiNaviLocationCenter.getInstance().unregister(mContext);
                AMapLocationCenter.getInstance().stopLocation(mContext);
                GnssDataManager.getInstance().unregister(mContext);
            }
        });
    }

    /**
     * A valid DIDILocation fix is checked for a gap and then becomes the previous fix; a fix that
     * arrives outside navigation or fails isValidDidiLocation changes nothing.
     */
    @Override
    public final void report(final DIDILocation didiLocation) {
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!mNavigating) {
                    return;
                }

                if (!StatUtils.isValidDidiLocation(didiLocation)) {
                    return;
                }

                addLocDurations("dloc", mNaviStartTime, mLastDidiTime,
                        StatUtils.distanceBetweenDidi(didiLocation, mLastDidiLocation),
                        didiDurations);

                mLastDidiLocation = didiLocation;
                mLastDidiTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * While navigating, reports through reportGpsWeak with source 2, passing foreground as the
     * status value.
     */
    @Override
    public final void setForeground(final boolean foreground) {
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mNavigating) {
                    reportGpsWeak(foreground, 2);
                }
            }
        });
    }

    /**
     * Only a real change is recorded; a repeated state leaves both time marks as they are.
     */
    @Override
    public final void onAppStateChanged(final AppState state, final String reason) {
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(state != mAppState) {
                    mAppState = state;
                    mBgStartTime = SystemClock.elapsedRealtime();

                    if(state == AppState.FOREGROUND && 0 == mFgStartTime) {
                        mFgStartTime = SystemClock.elapsedRealtime();
                    }
                }
            }
        });
    }

    /**
     * Gap records per source for the current session; the add methods fill them, NaviStartTask
     * clears them and reportGpsUnavailable summarises them.
     */
    ArrayList<Duration> didiDurations = new ArrayList<Duration>();
    ArrayList<Duration> amapDurations = new ArrayList<Duration>();
    ArrayList<Duration> naviDurations = new ArrayList<Duration>();

    /**
     * Closes the trailing gap at stop, but only if navigation ran over 3 s. With an earlier fix, a
     * gap over 3 s since that fix gives type 3; with no fix at all, the whole session gives type
     * 4. Example: start 1000, last 8000, now 12000: 11000 > 3000 and 4000 > 3000, so Duration(3,
     * 8000, 12000).
     */
    final void addStopDurations(String name, long naviStart, long lastLocTime, List<Duration> durations) {
        long currentTime = System.currentTimeMillis();

        long duration = currentTime - naviStart;
        if (duration > 3 * 1000) {
            if (lastLocTime > 0) {
                duration = currentTime - lastLocTime;
                if (duration > 3 * 1000) {
                    durations.add(new Duration(3, lastLocTime, currentTime));
                    LogHelper.log("addUnavailableDurations scene=navistop source=" + name
                            + " duration=" + duration + " last=" + lastLocTime);
                }
            } else {
                durations.add(new Duration(4, naviStart, currentTime));
                LogHelper.log("addUnavailableDurations scene=navistop source=" + name
                        + " duration=" + duration + " last=" + naviStart);
            }
        }
    }

    /**
     * Called for each valid fix before the last time is updated. With a previous fix, a gap over 3
     * s together with a calcDistance over 60 gives type 2. Example: last 10000, now 15000,
     * distance 80 gives Duration(2, 10000, 15000). A first fix gives type 1 only if it came more
     * than 3 s after start.
     */
    final void addLocDurations(String name, long naviStart, long lastLocTime, double distance, List<Duration> durations) {
        long currentTime = System.currentTimeMillis();

        if (lastLocTime > 0) {
            long duration = currentTime - lastLocTime;
            if (duration > 3 * 1000 && distance > 60) {
                durations.add(new Duration(2, lastLocTime, currentTime));
                LogHelper.log("addUnavailableDurations scene=loc source=" + name
                        + " duration=" + duration + " last=" + lastLocTime + " dist=" + distance);
            }
        } else {
            long duration = currentTime - naviStart;
            if (duration > 3 * 1000) {
                durations.add(new Duration(1, naviStart, currentTime));
                LogHelper.log("addUnavailableDurations scene=firstloc source=" + name
                        + " duration=" + duration + " last=" + naviStart);
            }
        }
    }


    /**
     * Sent only when STAT_WEAK_ENABLED is set. Source is the caller's code (1 from
     * GpsWeakChangeTask, 2 from setForeground). The remaining fields capture the data centers, the
     * satellite state, permission, location mode and app timing.
     */
    void reportGpsWeak(boolean weak, int from) {
        if (!GpsWeakStat.STAT_WEAK_ENABLED) {
            return;
        }

        Event event = new Event("locsdk_stat_navi_gps_weak");
        event.a("status", weak ? "1" : "0");
        event.a("oid", String.valueOf(mNaviOid));
        event.a("source", from);
        event.a("loc_dloc", DiDiNaviLocationCenter.getInstance().getLocationInfo());
        event.a("loc_aloc", AMapLocationCenter.getInstance().getLocationInfo());
        event.a("loc_anavi", AMapNaviCenter.getInstance().getNaviInfo());
        event.a("routeid", getPlanLinkId(mContext));
        FusionLocationProvider.getInstance(mContext).getLastMMInfo();

        event.a("gps_satellite_num", GpsManager.getInstance().getSatelliteNum());
        event.a("gps_snr", GpsManager.getInstance().getSnr());
        event.a("gps_permission", Utils.getLocationPermissionLevel(mContext));
        event.a("gps_switch", Utils.getLocationMode(mContext));
        event.a("gps_status", GpsManager.getInstance().getGpsStatus());
        event.a("gps_gnss_status", GnssDataManager.getInstance().getSatelliteInfo());

        event.a("chip", Utils.getChipInfo());
        // bg_duration is the time since the last app state change and is nonzero only in
        // background; app_duration counts from boot when no foreground has been seen, because
        // mFgStartTime is still 0.
        boolean bg = mAppState == AppState.BACKGROUND;
        event.a("bg", bg ? "1" : "0");
        event.a("bg_duration", bg ? (SystemClock.elapsedRealtime() - mBgStartTime) : 0);
        event.a("boot_duration", SystemClock.elapsedRealtime());
        event.a("app_duration", SystemClock.elapsedRealtime() - mFgStartTime);
        event.putBaseAttributes();

        event.putDeviceAttributes();
        event.putNetworkAttributes();
        event.a("sdk_version", "2.8.098.1");

        event.a("navi_collection_group", ApolloProxy.getInstance().getNaviCollectionGroup());
        event.a("navi_open_evaluation", ApolloProxy.getInstance().isNaviEvaluationOpen() ? "1" : "0");

        OmegaSDK.trackEvent(event);
    }

    /**
     * Called by NaviStopTask after the final gaps are added; each source contributes a total and a
     * detail string from StatUtils.
     */
    final void reportGpsUnavailable() {
        if (!GpsWeakStat.STAT_UNAVAILABLE_ENABLED) {
            return;
        }

        Event event = new Event("locsdk_stat_navi_gps_unavailable");
        event.a("oid", mNaviOid);
        event.a("navi_start_time", mNaviStartTime);
        event.a("navi_end_time", System.currentTimeMillis());
        event.a("duration_dloc", StatUtils.sumDurations(didiDurations));
        event.a("detail_dloc", StatUtils.durationsToString(didiDurations));
        event.a("duration_aloc", StatUtils.sumDurations(amapDurations));
        event.a("detail_aloc", StatUtils.durationsToString(amapDurations));
        event.a("duration_anavi", StatUtils.sumDurations(naviDurations));
        event.a("detail_anavi", StatUtils.durationsToString(naviDurations));

        event.a("chip", Utils.getChipInfo());
        boolean bg = mAppState == AppState.BACKGROUND;
        event.a("bg", bg ? "1" : "0");
        event.a("bg_duration", bg ? (SystemClock.elapsedRealtime() - mBgStartTime) : 0);
        event.a("boot_duration", SystemClock.elapsedRealtime());
        event.a("app_duration", SystemClock.elapsedRealtime() - mFgStartTime);

        event.putBaseAttributes();

        event.putDeviceAttributes();
        event.putNetworkAttributes();
        event.a("sdk_version", "2.8.098.1");

        event.a("navi_collection_group", ApolloProxy.getInstance().getNaviCollectionGroup());
        event.a("navi_open_evaluation", ApolloProxy.getInstance().isNaviEvaluationOpen() ? "1" : "0");

        OmegaSDK.trackEvent(event);
    }

    /**
     * 获取当前路线id
     */
    private long getPlanLinkId(Context context) {
        // Returns 0 when there is no context or when getLastMMInfo returns null.
        if (context != null) {
            VDRLinkInfo vDRLinkInfo = FusionLocationProvider.getInstance(context).getLastMMInfo();
            if (vDRLinkInfo != null) {
                return vDRLinkInfo.mPlanLinkID;
            }
        }
        return 0;
    }
}
