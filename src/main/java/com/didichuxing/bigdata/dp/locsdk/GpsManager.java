/*
 * Drives the platform GPS provider in three ways: continuous updates, one-shot requests bounded by
 * a timeout, and a passive-provider feed fanned out to registered listeners. Continuous and
 * one-shot fixes both go through onGpsLocation, which drops invalid or disallowed mock fixes, runs
 * the inherited interceptor chain, adjusts the time by NTP, stores the result as lastLocation and
 * hands it to the single gpsListener. start sets context, locationManager and gpsEnabled, so the
 * one-shot and status paths do nothing until it has run, and destroy clears them again. The
 * passive feed looks up its own LocationManager and works without start.
 */
package com.didichuxing.bigdata.dp.locsdk;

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
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理gps的启停和监听，包括：
 * <p>
 * 单次的gps定位
 * 持续的gps监听
 * <p>
 * 外界的主要调用逻辑：
 * <p>
 * 启动：
 * 1、只启动gps监听，调用start
 * 2、单次启动gps定位，调用start，另外调用scheduleSingleLocate
 * 3、单次gps定位，调用scheduleSingleLocate
 * 4、注册被动gps监听，调用addListener
 */
public class GpsManager extends LocBizWraper<Location> {

    /**
     * Set only by onGpsLocation, and cleared when the provider is disabled, by destroy, and when
     * hasValidGpsLocation finds it older than interval.
     */
    private OSLocationWrapper lastLocation = null;//被拦截过滤后的位置
    /**
     * Elapsed-realtime of the last satellite log line, used to write that line at most once per 10
     * s.
     */
    private long lastGpsTime;
    /**
     * Elapsed-realtime of the last satellite sampling; 0 means never sampled, so the first status
     * event is always sampled.
     */
    private long satelliteTime = 0;
    /**
     * Wall-clock time of the last detailed fix log, used for the 15 s throttle in onGpsLocation.
     */
    private long lastLogTime = 0;
    private Context context;
    private LocationManager locationManager;
    private GpsStatus gpsStatus = null;
    /**
     * Sum of the SNR of every satellite counted in the last sampling, not an average.
     */
    private float signalLevel = 0.0f;
    private int satelliteCount = 0;
    /**
     * Set by start from the provider check; while false, the one-shot request and stop calls
     * return at once.
     */
    private boolean gpsEnabled = false;
    /**
     * Freshness window for hasValidGpsLocation, fixed at 30000 ms by start and 0 before it.
     */
    private long interval;
    /**
     * One-shot requests are posted this many ms before the delay asked of scheduleSingleLocate.
     */
    private long waitTimeout = 4000L;
    /**
     * How long a one-shot request may wait for a fix before waitTask removes it.
     */
    private long singleTimeout = 8000L;
    private Runnable waitTask = new WaitSingleGPSTask();//等待超时后停止单次定位
    private Runnable singleLocateTask = new SingleGPSLocateTask();
    /**
     * Elapsed-realtime of the last status event or continuous or one-shot fix callback, set even
     * for fixes that are later rejected.
     */
    private long lastUpdateTime = 0;
    /**
     * The only receiver of accepted fixes; set through setGpsListener.
     */
    private GPSListener gpsListener;

    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            lastUpdateTime = Utils.elapsedRealtime();
            onGpsEvent(event);
        }
    };

    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            onGpsLocation(location);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogHelper.log("gps provider enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogHelper.log("gps provider disabled");
            // Dropping the cached fix makes getLastLocation and hasValidGpsLocation report nothing
            // until a new fix arrives.
            lastLocation = null;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            handleProviderStatus(provider, status);
        }

    };

    private SingleGPSLocationListener singleListener = new SingleGPSLocationListener();
    /**
     * Changed only in tasks on the work dispatcher, and the passive callbacks run on that
     * dispatcher's looper, so iteration and changes share one thread.
     */
    private List<GPSListener> listeners = new ArrayList<>();
    private boolean passiveStarted = false;
    private LocationListener passiveListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The passive provider reports fixes from every provider, so only GPS ones pass; they
            // skip the interceptors and never update lastLocation.
            if (location == null || !TextUtils.equals(location.getProvider(), LocationManager.GPS_PROVIDER)) {
                return;
            }
            // 如果不是mock定位，或者允许使用mock的时候才会回调
            if (DIDILocationManager.mockLocationAllowed || !MockLocationChecker.isMock(context, location)) {
                for (GPSListener l : listeners) {
                    l.onLocation(location);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    private GpsManager() {
    }

    /**
     * The holder class creates the instance on the first call.
     */
    public static GpsManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Modes other than HIGH_ACCURATE and SAVE_GPS_POWER register only the status listener. A null
     * context leaves all state untouched.
     */
    public final void start(Context c, Config.LocateMode locateMode) {
        if (c == null) {
            return;
        }

        context = c;

        // The same 30 s freshness window applies in every mode.
        interval = 30000L;
        locationManager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
        gpsEnabled = Utils.hasGpsProvider(locationManager);

        // Without a GPS provider nothing is registered, and gpsEnabled stays false, so later
        // one-shot calls do nothing.
        if (!gpsEnabled) {
            LogHelper.log("initGpsListeners: does not found gps provider");
            return;
        }

        // Asks the GPS provider to inject assistance data; the result is only logged and any
        // failure is ignored.
        try {
            LogHelper.log("using agps: " + String.valueOf(locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null)));
        } catch (Exception ignored) {
        }

        registerGpsStatus();

        if (locateMode == Config.LocateMode.HIGH_ACCURATE) {
            requestContinuousGps();
        } else if (locateMode == Config.LocateMode.SAVE_GPS_POWER) {
            // Power-saving mode makes one request now; later ones come from scheduleSingleLocate.
            requestSingleGps();
        }
    }

    /**
     * Removes the one-shot request and clears the waiting flag so the next requestSingleGps can go
     * ahead.
     */
    private void stopSingleGpsRequest() {
        if (!gpsEnabled) {
            return;
        }

        try {
            locationManager.removeUpdates(singleListener);
            singleListener.setWaiting(false);
        } catch (Throwable th) {
            LogHelper.log("remove single GPS exception, " + th.getMessage());
        }
    }

    /**
     * Example: a delay of 30000 posts the request at 26000 ms, and with the 8000 ms timeout the
     * request stays open until 34000 ms, spanning the asked-for moment.
     */
    public final void scheduleSingleLocate(long delay) {
        // 提前waitTimeout发起单次gps定位
        ThreadDispatcher.getTimerDispatcher().postDelayed(singleLocateTask, delay - waitTimeout);
    }

    private void requestSingleGps() {
        if (!gpsEnabled) {
            return;
        }

        // The waiting flag stops a second request while one is outstanding; a fix, the timeout or
        // stopSingleGpsRequest clears it.
        if (singleListener.isWaiting()) {
            return;
        }

        try {
            // Callbacks are delivered on the looper of the calling thread.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, singleListener, Looper.myLooper());

            singleListener.setWaiting(true);

            // If no fix arrives within singleTimeout, waitTask removes the request.
            ThreadDispatcher.getTimerDispatcher().postDelayed(waitTask, singleTimeout);
        } catch (SecurityException se) {
            reportGpsError(se);
        } catch (Throwable th) {
            reportGpsError(th);
        }
    }

    private void requestContinuousGps() {
        try {
            // A 1000 ms minimum time and 0 m minimum distance pass on every fix the provider
            // reports, up to once a second.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, locationListener, Looper.myLooper());
        } catch (SecurityException se) {
            reportGpsError(se);
        } catch (Throwable th) {
            reportGpsError(th);
        }
    }

    /**
     * destroy runs first so the old registrations and pending tasks are gone before start
     * registers again.
     */
    public final void restart(Context c, Config.LocateMode locateMode) {
        destroy();
        start(c, locateMode);
    }

    private static void reportGpsError(Throwable th) {
        LogHelper.log("initGpsListeners exception, " + th.getMessage());
        // A SecurityException and any other failure are broadcast with two different status codes.
        broadcastStatus(LocationManager.GPS_PROVIDER, th instanceof SecurityException ? 512 : 1024);
    }

    private void cancelWaitTask() {
        ThreadDispatcher.getTimerDispatcher().removeCallbacks(waitTask);
    }

    /**
     * Only GPS provider changes are handled; TEMPORARILY_UNAVAILABLE is only logged, while the
     * other two also broadcast a status.
     */
    private static void handleProviderStatus(String provider, int status) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            switch (status) {
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogHelper.log("gps provider temporarily unavailable");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    broadcastStatus(LocationManager.GPS_PROVIDER, 1024);
                    LogHelper.log("gps provider out of service");
                    break;
                case LocationProvider.AVAILABLE:
                    broadcastStatus(LocationManager.GPS_PROVIDER, 768);
                    LogHelper.log("gps provider available");
                    break;
                default:
                    break;
            }
        }
    }

    private void onGpsLocation(Location location) {
        lastUpdateTime = Utils.elapsedRealtime();

        // 有位置信息
        if (!Utils.isValidLocation(location)) {
            return;
        }

        // 判断是否是mock的loc
        boolean isLocMocking = Utils.isMockLocation(location);
        // The mock state is published even when the fix is then dropped.
        Utils.setLocMocking(isLocMocking);

        if (isLocMocking && !DIDILocationManager.mockLocationAllowed) {
            LogHelper.log("on gps callback, mock loc and disable mock!");
            return;
        }

        // 每间隔15s维护下log
        long curTime = System.currentTimeMillis();

        if (curTime - lastLogTime > 15 * 1000) {
            LogHelper.logDetail("-onLocationChanged-: type gps, location: " +
                    location.getLongitude() + "," + location.getLatitude()
                    + ", " + location.getSpeed() + ", " + location.getBearing() + ", "
                    + location.getAccuracy() + ", " + location.getTime());

            lastLogTime = curTime;
        }

        // 保存核准NTP时间
        location = intercept(location);
        if (location != null) {
            // Any interceptor returning null drops the fix, and lastLocation keeps its previous
            // value. The interceptors' result is the one stored and forwarded.
            LocNTPHelper.adjustLocationTime(location);
            // The stored local time is the wall clock at acceptance, not the fix time;
            // hasValidGpsLocation measures age from it.
            long locationServerTime = System.currentTimeMillis();
            lastLocation = new OSLocationWrapper(location, locationServerTime);
            // setGpsListener must have been called before any fix is accepted, as it is called
            // here without a null check.
            gpsListener.onLocation(lastLocation.getLocation());
            // 通知传感器
            SensorMonitor.getInstance(context).notifyGpsLocated(locationServerTime);
        }
    }

    /**
     * Every event is ignored after destroy, while GPS is disabled, or if the enabled check throws.
     */
    private void onGpsEvent(int event) {
        if (locationManager == null) {
            return;
        }

        boolean enabled;

        try {
            enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Throwable th) {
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
                // Satellite sampling runs at most once per 10 s; events in between are dropped.
                if (isSatelliteInfoRecent()) {
                    return;
                }

                try {
                    satelliteTime = Utils.elapsedRealtime();
                    // The totals are reset, then rebuilt from the current satellite list; the
                    // count of satellites used in the fix is only logged.
                    signalLevel = 0.0f;
                    gpsStatus = locationManager.getGpsStatus(null);
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    int acquiredSatellites = 0;
                    Iterator<GpsSatellite> satellites = gpsStatus.getSatellites().iterator();
                    satelliteCount = 0;

                    while (satellites.hasNext() && satelliteCount <= maxSatellites) {
                        GpsSatellite satellite = satellites.next();
                        signalLevel += satellite.getSnr();
                        ++satelliteCount;

                        if (satellite.usedInFix()) {
                            ++acquiredSatellites;
                        }
                    }

                    if (!isGpsEventRecent()) {
                        lastGpsTime = Utils.elapsedRealtime();
                        LogHelper.logDetail("gps satellite number:(" + acquiredSatellites + ")/" + satelliteCount + " level:" + signalLevel);
                    }
                } catch (SecurityException se) {

                } catch (Exception ignored) {

                }
                break;
            case GpsStatus.GPS_EVENT_STARTED:
                LogHelper.log("gps event started");
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                LogHelper.log("gps event stopped");
                break;
            default:
                break;
        }
    }

    private boolean isSatelliteInfoRecent() {
        if (satelliteTime == 0) {
            return false;
        } else {
            return Utils.elapsedRealtime() - satelliteTime < 10000L;
        }
    }

    private boolean isGpsEventRecent() {
        if (lastGpsTime == 0) {
            return false;
        } else {
            return Utils.elapsedRealtime() - lastGpsTime < 10000L;
        }
    }

    /**
     * Returns at once if start never obtained a manager. The passive listeners and their
     * registration are left untouched.
     */
    public final void destroy() {
        if (context == null || locationManager == null) {
            return;
        }

        try {
            removeGpsUpdates();
            stopAllTasks();
        } catch (Throwable th) {
            LogHelper.log("destroy exception, " + th.getMessage());
        }

        // Unregistering sits outside the try, so it runs even if removing the updates threw.
        unregisterGpsStatus();

        lastLocation = null;
        // With no manager, onGpsEvent and locateFromLastKnown return at once until the next start.
        locationManager = null;
    }

    private void stopAllTasks() {
        stopSingleGpsRequest();
        cancelSingleLocateTask();
        cancelWaitTask();
    }

    private void removeGpsUpdates() {
        locationManager.removeUpdates(locationListener);
    }

    private void cancelSingleLocateTask() {
        ThreadDispatcher.getTimerDispatcher().removeCallbacks(singleLocateTask);
    }

    /**
     * Example: with interval 30000, a fix accepted 31 s ago is cleared and false returned. A fresh
     * fix is accepted outright when mock locations are allowed, and otherwise rejected if the mock
     * setting is on or the fix itself is flagged as mock.
     */
    public final boolean hasValidGpsLocation() {
        if (lastLocation == null || !Utils.isValidLocation(lastLocation.getLocation())) {
            return false;
        }

        boolean isFresh = (System.currentTimeMillis() - lastLocation.getLocalTime()) < interval;

        // Clearing a stale fix is a side effect, so getLastLocation returns null afterwards.
        if (!isFresh) {
            lastLocation = null;
        }

        if (isFresh) {
            if (DIDILocationManager.mockLocationAllowed) {
                return true;
            }

            if (Utils.isMockSettingsOn(context)) {
                LogHelper.log("Mock GPS switch is ON, SDK ignore GPS");
                return false;
            }

            if (Utils.isMockLocation(lastLocation.getLocation())) {
                LogHelper.log("Mock GPS location tested, SDK ignore GPS");
                return false;
            }

            return true;
        }

        return false;
    }

    public final OSLocationWrapper getLastLocation() {
        return lastLocation;
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    private void startPassiveUpdates(Context context) {
        // Passive updates are delivered on the work dispatcher's looper. Registration failures are
        // swallowed, and the next addListener call tries again.
        LocationManager locationManager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000L, 0F, passiveListener, ThreadDispatcher.getWorkDispatcher().getLooper());
            passiveStarted = true;
        } catch (SecurityException se) {
            // permission denied
        } catch (Exception e) {
        }
    }

    /**
     * The flag is cleared first, so the next addListener tries to register again even if removal
     * fails.
     */
    private void stopPassiveUpdates(Context context) {
        passiveStarted = false;
        LocationManager locationManager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            locationManager.removeUpdates(passiveListener);
        } catch (SecurityException se) {
            // permission denied
        } catch (Exception e) {
        }
    }

    public final void addListener(final Context context, final GPSListener listener) {
        // The list is changed only inside tasks posted to the work dispatcher. Passive updates
        // start with the first listener, are retried on later adds until registration succeeds,
        // and stop when the list empties. Duplicates are kept, so a
        // listener added twice is called twice per fix and needs two removes.
        ThreadDispatcher.getWorkDispatcher().post(new Runnable() {
            @Override
            public void run() {
                listeners.add(listener);
                if (!passiveStarted) {
                    startPassiveUpdates(context);
                }
            }
        });
    }

    /**
     * Removes one occurrence; removing an unknown listener changes nothing, but an empty list
     * still triggers the stop.
     */
    public final void removeListener(final Context context, final GPSListener listener) {
        ThreadDispatcher.getWorkDispatcher().post(new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
                if (listeners.size() == 0) {
                    stopPassiveUpdates(context);
                }
            }
        });
    }

    private void registerGpsStatus() {
        try {
            if (locationManager != null) {
                locationManager.addGpsStatusListener(gpsStatusListener);
            }
        } catch (SecurityException se) {
            // permission denied
        } catch (Exception e) {
        }
    }

    private void unregisterGpsStatus() {
        try {
            if (locationManager != null) {
                locationManager.removeGpsStatusListener(gpsStatusListener);
            }
        } catch (SecurityException se) {
            // permission denied
        } catch (Exception e) {
        }
    }

    public final void setGpsListener(GPSListener gpsListener) {
        this.gpsListener = gpsListener;
    }

    private static void broadcastStatus(String provider, int status) {
        StatusBroadcastManager.getInstance().sendStatus(provider, status);
    }

    /**
     * Runs singleTimeout after a one-shot request and removes it if no fix has come.
     */
    private class WaitSingleGPSTask implements Runnable {
        @Override
        public void run() {
            stopSingleGpsRequest();
        }
    }

    /**
     * Posted by scheduleSingleLocate; skipped inside requestSingleGps while a request is still
     * waiting.
     */
    private class SingleGPSLocateTask implements Runnable {
        @Override
        public void run() {
            requestSingleGps();
        }
    }

    /**
     * Carries the waiting flag used by requestSingleGps to avoid overlapping one-shot requests.
     */
    private class SingleGPSLocationListener implements LocationListener {

        private boolean waiting = false;

        public final boolean isWaiting() {
            return waiting;
        }

        public final void setWaiting(boolean isWaiting) {
            waiting = isWaiting;
        }

        @Override
        public void onLocationChanged(Location location) {
            // The flag is cleared, the timeout cancelled and the request removed before
            // processing, so the next scheduled request can be made even if processing throws.
            setWaiting(false);
            cancelWaitTask();
            stopSingleGpsRequest();

            onGpsLocation(location);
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

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            handleProviderStatus(provider, status);
        }
    }

    /**
     * Returns a wrapped last-known GPS fix only if it is valid, younger than 8 s and kept by the
     * interceptors; it never updates lastLocation or calls gpsListener. Example: a fix at 5000 ms
     * elapsed-realtime checked at 12000 ms is 7000 ms old and accepted. Any exception yields null.
     */
    public final OSLocationWrapper locateFromLastKnown() {
        if (locationManager == null) {
            return null;
        }
        try {

            Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                return null;
            }
            // mock判断
            if (Utils.isMockLocation(loc) && !DIDILocationManager.mockLocationAllowed) {
                return null;
            }
            // 数据时间，不能超过8s
            long locTime = 0;
            final long maxInterval = 8000L;
            // The elapsed-realtime stamp is used when present, otherwise the NTP-corrected wall
            // clock minus the fix time.
            if (Build.VERSION.SDK_INT >= 17) {
                locTime = loc.getElapsedRealtimeNanos() / (1000 * 1000);
                if (locTime > 0) {
                    locTime = Utils.elapsedRealtime() - locTime;
                } else {
                    locTime = TimeServiceManager.getInstance().currentTimeMillis() - loc.getTime();
                }
            } else {
                locTime = TimeServiceManager.getInstance().currentTimeMillis() - loc.getTime();
            }

            // 合法性判断
            boolean correct = Utils.isValidLocation(loc);
            // Valid but stale fixes are dropped silently; only invalid ones are logged.
            if (correct && locTime < maxInterval) {
                loc = intercept(loc);
                if (loc != null) {
                    LocNTPHelper.adjustLocationTime(loc);
                    return new OSLocationWrapper(loc, System.currentTimeMillis());
                }
            } else if (!correct) {
                LogHelper.logDetail(String.format("[gps-lastKnownLocation]incorrect:%.6f, %.6f, %b", loc.getLongitude(), loc.getLatitude(), loc.hasAccuracy()));
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Receives accepted GPS fixes; it is used both for the single gpsListener and for the passive
     * listeners.
     */
    public interface GPSListener {
        void onLocation(Location location);
    }

    private static class SingletonHolder {
        static final GpsManager instance = new GpsManager();
    }

}
