/*
 * Wraps the platform GPS provider in a single lazily created instance and keeps the latest
 * accepted fix for the rest of the locating code. start picks a mode: continuous updates every
 * second for a null or HIGH_ACCURATE mode, timed single fixes for SAVE_GPS_POWER, and only
 * satellite-status tracking for any other mode. Fixes from the continuous and single listeners
 * both pass through handleLocation, which checks validity and mock status, runs the inherited
 * interceptor chain and adjusts the time, then stores the fix in lastLocation and hands it to
 * gpsListener. Single fixes rely on two tasks on the locate thread: scheduleSingleLocate posts the
 * start task, and each start posts a timeout task that withdraws the request. A separate
 * passive-provider path, driven by addListener and removeListener on the callback thread, forwards
 * GPS fixes to a listener list.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.MockLocationChecker;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Location-typed subclass, so intercept here takes and returns android Location objects.
 */
public class GpsManager extends LocBizWraper<Location> {
    /**
     * handleLocation passes this the intercepted, time-adjusted fix; the passive path passes the
     * raw platform fix instead.
     */
    public interface GPSListener {
        /**
         * 此接口在gps更新时回调，回调函数可能很多用户，请不要处理耗时操作
         *
         * @param location gps信息
         */
        void onLocation(final Location location);
    }

    /**
     * start copies this into cacheTimeoutMs, and isGpsUsable drops a fix received more than 30 s
     * ago by wall clock.
     */
    private final static long DEFAULT_GPS_CACHE_TIMEOUT_MS = 30 * 1000L;
    /**
     * The timeout task posted by startSingleLocate withdraws a single request that has produced no
     * fix after 8 s.
     */
    private static final long LOCATE_TIMEOUT_MS = 1000L * 8;
    /**
     * Subtracted from the loop period so a single fix starts early; a 10 000 ms period starts
     * locating after 6 000 ms.
     */
    private static final long DEFAULT_LOCATE_LEAD_MS = 1000L * 4;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes it happen once.
     */
    private static class SingletonHolder {
        static final GpsManager a = new GpsManager();
    }

    /**
     * Most recent accepted fix with its local receive time; cleared on provider disable, on
     * destroy and when isGpsUsable finds it stale.
     */
    private OSLocationWrapper lastLocation = null;
    /**
     * Elapsed-realtime of the last satellite read; zero means none yet.
     */
    private long lastStatusTime = 0;
    private GpsStatus gpsStatus = null;
    /**
     * Sum of the SNR of every satellite counted in the last read, not an average.
     */
    private float gpsSNR = 0;
    private int satellites = 0;
    /**
     * Set by start; when false, starting and stopping a single fix both return at once.
     */
    private boolean gpsEnabled = false;
    private Context context;
    private LocationManager locationManager;
    private long cacheTimeoutMs;//缓存超时
    private long locateLeadMs = DEFAULT_LOCATE_LEAD_MS;
    private long singleLocateTimeoutMs = LOCATE_TIMEOUT_MS;
    private GPSListener gpsListener;
    /**
     * Kept as fixed instances so remove() on the locate thread can cancel exactly the posted
     * runnable.
     */
    private Runnable waitTask = new WaitSingleGPSTask();
    private Runnable locateTask = new SingleGPSLocateTask();

    private GpsManager() {
    }

    /**
     * Returns the platform's cached GPS fix only if it is not a disallowed mock, is valid, is
     * under 8 s old and survives the interceptors; otherwise, before start, after destroy or on
     * any exception it returns null.
     */
    public final OSLocationWrapper getLastKnownLocation() {
        if (locationManager != null) {
            try {
                Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc == null) {
                    return null;
                }
                if (Utils.isMockLocation(loc) && DIDILocationManagerImpl.allowMockLocation == false) {
                    return null;
                }
                long cacheTimeMs;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Nanoseconds to milliseconds; a fix stamped at 100 000 ms elapsed read at 104
                    // 000 ms gives an age of 4 000 ms.
                    long lastCacheDataTime = loc.getElapsedRealtimeNanos() / 1000000;
                    if (lastCacheDataTime > 0) {
                        cacheTimeMs = Utils.elapsedRealtime() - lastCacheDataTime;
                    } else {
                        // Used when the fix carries no elapsed timestamp: the NTP-corrected wall
                        // clock minus the fix time.
                        cacheTimeMs = TimeServiceManager.getInstance().currentTimeMillis() - loc.getTime();
                    }
                } else {
                    cacheTimeMs = TimeServiceManager.getInstance().currentTimeMillis() - loc.getTime();
                }
                boolean correct = Utils.isValidLocation(loc);
                // A valid fix aged 9 000 ms fails the 8 s limit and gives null; only invalid fixes
                // are logged.
                if (correct && cacheTimeMs < 8 * 1000L) {
                    final Location interceptLOc = intercept(loc);
                    if (interceptLOc != null) {
                        LocNTPHelper.adjustTime(interceptLOc);
                        // Wrapped with the device wall clock, the same clock isGpsUsable measures
                        // age against.
                        return new OSLocationWrapper(interceptLOc, System.currentTimeMillis());
                    }
                } else {
                    if (!correct) {
                        LogHelper.logInfo(String.format("[gps-lastKnownLocation]incorrect:%.6f, %.6f, %b", loc.getLongitude(), loc.getLatitude(), loc.hasAccuracy()));
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * handleLocation calls this listener without a null check, so it must be set before any fix
     * can arrive.
     */
    public final void setGpsListener(GPSListener listener) {
        gpsListener = listener;
    }

    public static GpsManager getInstance() {

        return SingletonHolder.a;
    }

    /**
     * A null context is ignored. Without a GPS provider it returns before registering anything, so
     * gpsEnabled stays false and later single-locate calls do nothing.
     */
    public final void start(Context context, Config.LocateMode locateMode) {
        if (null == context) {
            return;
        }
        this.context = context;
        cacheTimeoutMs = DEFAULT_GPS_CACHE_TIMEOUT_MS;
        locationManager = (LocationManager) SystemUtils.getSystemService(this.context, Context.LOCATION_SERVICE);
        gpsEnabled = Utils.hasGpsProvider(locationManager);
        if (!gpsEnabled) {
            LogHelper.log("initGpsListeners: does not found gps provider");
            return;
        }
        try {
            // Asks the provider to inject assistance data; the result is only logged and any
            // failure is ignored.
            final boolean agps = locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null);
            LogHelper.log("using agps: " + agps);
        } catch (Exception e) {
            //ignore
        }
        //注册gps status
        registerGpsStatusListener();
        // Any mode other than null, HIGH_ACCURATE or SAVE_GPS_POWER registers only the status
        // listener and requests no fixes.
        if (locateMode != null && locateMode != Config.LocateMode.HIGH_ACCURATE) {
            //低功耗模式,只做定时单次定位
            if (locateMode == Config.LocateMode.SAVE_GPS_POWER) {
                //一次定位模式
                startSingleLocate();
            }
        } else {
            //实时连续定位模式
            startContinuousUpdates();
        }
    }

    /**
     * 停止当前的一次性定位
     */
    private void stopSingleLocate() {
        if (!gpsEnabled) {
            return;
        }
        try {
            // Clearing the flag lets the next startSingleLocate issue a new request.
            locationManager.removeUpdates(singleGpsListener);
            singleGpsListener.setLocating(false);
        } catch (Throwable e) {
            LogHelper.log("remove single GPS exception, " + e.getMessage());
        }
    }

    /**
     * Posts the start task after the loop period minus the lead, floored at 0; a 3 000 ms period
     * with the 4 000 ms lead gives -1 000, so it runs at once.
     */
    public final void scheduleSingleLocate(long loopPeriodMs) {
        long scheduleMs = loopPeriodMs - locateLeadMs;
        if (scheduleMs < 0) {
            scheduleMs = 0;
        }
        ThreadDispatcher.getLocateThread().postDelayed(locateTask, scheduleMs);
    }

    /**
     * The locating flag keeps at most one single request outstanding at a time.
     */
    private void startSingleLocate() {
        if (!gpsEnabled) {
            return;
        }
        if (singleGpsListener.getLocating()) {
            return;
        }
        try {
            // Callbacks arrive on the calling thread's looper, which is the locate thread when
            // reached through the posted task.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, singleGpsListener, Looper.myLooper());
            singleGpsListener.setLocating(true);
            // If no fix arrives within singleLocateTimeoutMs, the timeout task withdraws the
            // request and clears the flag.
            ThreadDispatcher.getLocateThread().postDelayed(waitTask, singleLocateTimeoutMs);
        } catch (SecurityException e) {
            handleGpsError(e);
        } catch (Throwable e) {
            handleGpsError(e);
        }
    }

    /**
     * 连续定位模式
     */
    private void startContinuousUpdates() {
        try {
            // Minimum interval 1000 ms and minimum distance 0, so updates are limited by time
            // only.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    1000, 0, locationListener, Looper.myLooper());
        } catch (SecurityException e) {
            handleGpsError(e);
        } catch (Throwable e) {
            handleGpsError(e);
        }
    }

    /**
     * destroy comes first so listeners are not registered twice; if nothing was started, destroy
     * returns early and start runs normally.
     */
    public final void restart(Context context, Config.LocateMode locateMode) {
        destroy();
        start(context, locateMode);
    }

    /**
     * A permission failure is broadcast as status 512 for the GPS provider, any other failure as
     * 1024.
     */
    private void handleGpsError(Throwable throwable) {
        LogHelper.log("initGpsListeners exception, " + throwable.getMessage());
        notifyStatus(LocationManager.GPS_PROVIDER,
                throwable instanceof SecurityException
                        ? 512
                        : 1024);
    }

    private void cancelWaitTask() {
        ThreadDispatcher.getLocateThread().remove(waitTask);
    }

    /**
     * Only GPS provider changes are handled: OUT_OF_SERVICE broadcasts 1024, AVAILABLE broadcasts
     * 768, and TEMPORARILY_UNAVAILABLE is only logged.
     */
    private void handleProviderStatus(String provider, int status, Bundle extras) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    notifyStatus(LocationManager.GPS_PROVIDER, 1024);
                    LogHelper.log("gps provider out of service");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogHelper.log("gps provider temporarily unavailable");
                    break;
                case LocationProvider.AVAILABLE:
                    notifyStatus(LocationManager.GPS_PROVIDER, 768);
                    LogHelper.log("gps provider available");
                    break;
            }
        }
    }

    /**
     * Elapsed-realtime of the last location or status callback, recorded even for fixes that are
     * then rejected.
     */
    private long lastGpsEventTime = 0;

    /**
     * Shared by the continuous and single listeners. The event time is taken before validation, so
     * invalid fixes still count as GPS activity; the mock flag is published before a disallowed
     * mock is dropped.
     */
    private void handleLocation(Location loc) {
        lastGpsEventTime = Utils.elapsedRealtime();
        if (!Utils.isValidLocation(loc)) {
            return;
        }
        final boolean mock = Utils.isMockLocation(loc);
        Utils.setGpsMocked(mock);
        if (mock && DIDILocationManagerImpl.allowMockLocation == false) {
            // 确定为mock位置信息，不能用mock的位置信息
            LogHelper.log("on gps callback, mock loc and disable mock!");
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Logs a fix at most once every 15 s.
        if (currentTime - lastLogTime > 15 * 1000) {
            LogHelper.logInfo("-onLocationChanged-: type gps, location: " + loc.getLongitude()
                    + "," + loc.getLatitude()
                    + ", " + loc.getSpeed()
                    + ", " + loc.getBearing()
                    + ", " + loc.getAccuracy()
                    + ", " + loc.getTime());
            lastLogTime = currentTime;
        }
        // An interceptor returning null drops the fix, leaving lastLocation unchanged and no
        // listener called.
        final Location interceptLoc = intercept(loc);
        if (interceptLoc != null) {
            LocNTPHelper.adjustTime(interceptLoc);
            // The clock is read again after the time adjustment, and the same value is stored with
            // the fix and passed to SensorMonitor.
            currentTime = System.currentTimeMillis();
            lastLocation = new OSLocationWrapper(interceptLoc, currentTime);
            gpsListener.onLocation(lastLocation.getLocation());
            SensorMonitor.getInstance(context).setLastGpsTime(currentTime);
        }
    }

    /**
     * Added in start and removed in destroy; every status event also refreshes the event time.
     */
    private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            lastGpsEventTime = Utils.elapsedRealtime();
            handleGpsEvent(event);
        }

    };

    private long lastLogTime = 0;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            handleLocation(loc);
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogHelper.log("gps provider disabled");
            // Dropping the fix makes isGpsUsable return false until a new one arrives.
            lastLocation = null;
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogHelper.log("gps provider enabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            handleProviderStatus(provider, status, extras);
        }
    };

    /**
     * Nothing is handled before start, after destroy, or when the provider check fails or reports
     * the provider disabled.
     */
    private void handleGpsEvent(int event) {
        if (locationManager == null) {
            return;
        }
        boolean enabled = false;
        try {
            enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Throwable e) {
            return;
        }
        if (!enabled) {
            return;
        }
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                LogHelper.log("gps event first fix");
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // Satellite reads are throttled to one per 950 ms; events in between are ignored.
                if (isStatusRecent()) {
                    return;
                }
                try {
                    lastStatusTime = Utils.elapsedRealtime();
                    gpsSNR = 0;
                    // Passing null makes the platform allocate a new GpsStatus for each read.
                    gpsStatus = locationManager.getGpsStatus(null);
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    satellites = 0;
                    // satellites counts every satellite seen, count only those used in the fix.
                    // Three satellites with SNR 20, 25 and 30, two of them used, log "(2)/3
                    // level:75.0".
                    while (iterator.hasNext() && satellites <= maxSatellites) {
                        GpsSatellite satellite = iterator.next();
                        gpsSNR = gpsSNR + satellite.getSnr();
                        satellites++;
                        if (satellite.usedInFix()) {
                            count++;
                        }
                    }
                    //保证一段时间打印一次,10秒以上
                    if (!isSatelliteInfoRecent()) {
                        lastSatelliteTime = Utils.elapsedRealtime();
                        LogHelper.logInfo("gps satellite number:("
                                + count
                                + ")/"
                                + satellites
                                + " level:" + gpsSNR);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case GpsStatus.GPS_EVENT_STARTED:
                LogHelper.log("gps event started");
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                LogHelper.log("gps event stopped");
                break;
        }
    }

    private long lastSatelliteTime;

    /**
     * True only if a read happened less than 950 ms ago; zero means never, so the first read
     * always proceeds.
     */
    private boolean isStatusRecent() {
        if (lastStatusTime == 0) {
            return false;
        }
        long time = Utils.elapsedRealtime();
        return (time - lastStatusTime) < 950;
    }

    /**
     * Same pattern with a 10 s window for the satellite log.
     */
    private boolean isSatelliteInfoRecent() {
        if (lastSatelliteTime == 0) {
            return false;
        }
        long time = Utils.elapsedRealtime();
        return (time - lastSatelliteTime) < 10 * 1000;
    }

    /**
     * Does nothing unless started with a context and not already destroyed; nulling
     * locationManager at the end makes a second call return early. Passive listeners are left
     * alone, since addListener and removeListener manage them.
     */
    public final void destroy() {
        if (context == null) {
            return;
        }

        if (locationManager == null) {
            return;
        }
        try {
            removeLocationListener();
            stopAllTasks();
        } catch (Throwable e) {
            LogHelper.log("destroy exception, " + e.getMessage());
        }

        // Kept outside the try so the status listener is removed even if an earlier step threw,
        // and run before locationManager is nulled because it needs it.
        unregisterGpsStatusListener();
        lastLocation = null;
        locationManager = null;
    }

    private void stopAllTasks() {
        stopSingleLocate();
        cancelLocateTask();
        cancelWaitTask();
    }

    private void removeLocationListener() {
        locationManager.removeUpdates(locationListener);
    }

    private void cancelLocateTask() {
        ThreadDispatcher.getLocateThread().remove(locateTask);
    }

    /**
     * Usable means a valid fix received less than cacheTimeoutMs ago; a fix 31 s old with the 30 s
     * timeout returns false and is discarded. Unless mocks are allowed, an enabled mock setting or
     * a mock fix also returns false.
     */
    public final boolean isGpsUsable() {
        if (lastLocation == null || !Utils.isValidLocation(lastLocation.getLocation())) {
            return false;
        }

        boolean good = (System.currentTimeMillis() - lastLocation.getLocalTime())
                < cacheTimeoutMs;
        if (!good) {
            lastLocation = null;
        }

        if (good) {
            if (DIDILocationManagerImpl.allowMockLocation) {
                return true;
            }

            if (Utils.isMockSettingOn(context)) {
                LogHelper.log("Mock GPS switch is ON, SDK ignore GPS");
                return false;
            }

            if (Utils.isMockLocation(lastLocation.getLocation())) {
                LogHelper.log("Mock GPS location tested, SDK ignore GPS");
                return false;
            }

        }
        return good;
    }

    /**
     * Unlike isGpsUsable, performs no age or mock check.
     */
    public final OSLocationWrapper getLastLocation() {
        return lastLocation;
    }

    public final long getLastEventTime() {
        return lastGpsEventTime;
    }


    /**
     * Registers on the callback thread's looper, the same thread that runs the posted add and
     * remove tasks, so the listener list is used from one thread. passiveStarted is set only when
     * registration succeeds.
     */
    private void requestPassiveUpdates(Context context) {
        LocationManager lm = (LocationManager) SystemUtils.getSystemService(context,
                Context.LOCATION_SERVICE);
        if (lm != null) {
            try {
                lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER ,
                        1000,
                        0,
                        passiveListener,
                        ThreadDispatcher.getCallbackThread().getLooper());
                passiveStarted = true;
            } catch (SecurityException e) {
                // do nothing
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * The flag is cleared first, so the next addListener registers again even if removal fails.
     */
    private void removePassiveUpdates(Context context) {
        passiveStarted = false;
        LocationManager lm = (LocationManager) SystemUtils.getSystemService(
                context, Context.LOCATION_SERVICE);
        if (lm != null) {
            try {
                lm.removeUpdates(passiveListener);
            } catch (SecurityException e) {
                // do nothing
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Tracks the one outstanding single request. On a fix it clears the flag, cancels the timeout
     * and withdraws the request before processing, so the same fix cannot be handled twice.
     */
    private class SingleGPSLocationListener implements LocationListener {
        private boolean locating = false;

        public final boolean getLocating() {
            return locating;
        }

        public final void setLocating(boolean locating) {
            this.locating = locating;
        }

        @Override
        public void onLocationChanged(Location loc) {
            setLocating(false);
            cancelWaitTask();
            stopSingleLocate();
            handleLocation(loc);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            handleProviderStatus(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogHelper.log("gps provider enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogHelper.log("gps provider disabled");
            lastLocation = null;
        }
    }

    /**
     * One shared instance, matching the rule of at most one single request.
     */
    private SingleGPSLocationListener singleGpsListener = new SingleGPSLocationListener();

    /**
     * Posted by scheduleSingleLocate on the locate thread.
     */
    private class SingleGPSLocateTask implements Runnable {

        @Override
        public void run() {
            startSingleLocate();
        }
    }

    /**
     * Posted by startSingleLocate; it withdraws a request that produced no fix in time, so the
     * next scheduled attempt can start.
     */
    private class WaitSingleGPSTask implements Runnable {
        @Override
        public void run() {
            stopSingleLocate();
        }
    }

    /**
     * Receives fixes the platform produces for any requester and forwards only GPS-provider ones,
     * dropping disallowed mocks. These fixes skip the validity check, interceptors and time
     * adjustment, and do not update lastLocation.
     */
    private final LocationListener passiveListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location loc) {

            if (loc == null) {
                return;
            }

            if (!TextUtils.equals(loc.getProvider(), LocationManager.GPS_PROVIDER)) {
                return;
            }
            if (DIDILocationManagerImpl.allowMockLocation == false && MockLocationChecker.isMockLocation(context, loc)) {
                return;
            }
            for (Iterator<GPSListener> iterator = listeners.iterator();
                 iterator.hasNext(); ) {
                GPSListener listener = iterator.next();
                listener.onLocation(loc);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // do nothing
        }

        @Override
        public void onProviderEnabled(String provider) {
            // do nothing
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // do nothing
        }
    };

    /**
     * Used only on the callback thread. Duplicates are allowed, so a listener added twice is
     * called twice per fix, and each remove drops one occurrence.
     */
    private List<GPSListener> listeners = new ArrayList<>();
    private boolean passiveStarted = false;

    /**
     * The first listener added starts passive updates.
     */
    public final void addListener(final Context context, final GPSListener listener) {

        ThreadDispatcher.getCallbackThread().post(new Runnable() {
            @Override
            public void run() {
                listeners.add(listener);
                if (!passiveStarted) {
                    requestPassiveUpdates(context);
                }
            }
        });
    }

    /**
     * Passive updates stop once the list is empty, including when a listener that was never added
     * is removed from an empty list.
     */
    public final void removeListener(
            final Context context, final GPSListener listener) {

        ThreadDispatcher.getCallbackThread().post(new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
                if (listeners.size() == 0) {
                    removePassiveUpdates(context);
                }
            }
        });
    }

    /**
     * Failures are swallowed, leaving status events and the event time without updates.
     */
    private void registerGpsStatusListener() {
        try {
            if (locationManager != null) {
                locationManager.addGpsStatusListener(gpsStatusListener);
            }
        } catch (SecurityException e) {
            // do nothing
        } catch (Exception e) {
            return;
        }
    }

    private void unregisterGpsStatusListener() {
        try {
            if (locationManager != null) {
                locationManager.removeGpsStatusListener(gpsStatusListener);
            }
        } catch (SecurityException e) {
            // do nothing
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Forwards the provider name and status code to the shared broadcast manager.
     */
    private void notifyStatus(String name, int status) {
        StatusBroadcastManager.getInstance().broadcastStatus(name, status);
    }
}
