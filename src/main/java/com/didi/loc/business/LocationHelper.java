/*
 * Shares one stream of location updates among registered listeners, and runs a location-and-POI
 * lookup. The first registerListener call starts updates from DIDILocationManager and a 10-second
 * main-thread timer. Every fix restarts that timer, and when it fires each listener gets
 * onStatusChanged with the last recorded error. Removing the last listener stops updates and
 * cancels the timer. startLocationOnce gives a single fix with its own timeout, and locatePoi
 * hands work to a lazily built LocatePoiController, whose results are posted to POI listeners on
 * the main thread.
 */
package com.didi.loc.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.loc.business.locatepoi.LocatePoiController;
import com.didi.loc.business.locatepoi.LocatePoiListener;
import com.didi.loc.business.locatepoi.LocatePoiParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {
    private final String tag = "LocationHelper";
    /**
     * Shared by all callers of getInstance, so the listener lists, timers and lastErrInfo are
     * common to every user.
     */
    private static LocationHelper instance;
    private Context context;
    private Handler handler;
    private List<LocationListener> locationListeners;
    /**
     * Replaced by onError from both the shared listener and any one-shot listener, and read only
     * when a timeout fires. A timeout therefore reports whichever error arrived last, from either
     * source.
     */
    private ErrInfo lastErrInfo;
    private List<LocatePoiListener> poiListeners;
    private LocatePoiController locatePoiController;
    private Runnable timeoutRunnable;
    /**
     * Static, and cleared by the first locatePoi call that passes the string check, so later
     * locatePoi calls return without locating.
     */
    private static volatile boolean poiAllowed = true;

    private LocationHelper(Context context) {
        locationListeners = new ArrayList<>();
        poiListeners = new ArrayList<>();
        // Reads lastErrInfo when it runs, not when it is posted, and reports an errNo of 0 as
        // 1000. It iterates a copy, so a listener may unregister from inside its own callback.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                int errCode = lastErrInfo.getErrNo();
                if (lastErrInfo.getErrNo() == 0) {
                    errCode = 1000;
                }

                for (LocationListener locationListener : new ArrayList<>(locationListeners)) {
                    locationListener.onStatusChanged(errCode, lastErrInfo);
                }
            }
        };
        // Keeps the application context, so the singleton does not hold the Activity or other
        // context passed by the first caller.
        this.context = context.getApplicationContext();
        // Main-looper handler: both kinds of timeout and all POI notifications run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
        lastErrInfo = new ErrInfo();
    }

    /**
     * Double-checked creation. Only the first caller's context is kept; contexts passed later are
     * ignored.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Created on first use from the application context; its constructor starts a worker thread.
     */
    private LocatePoiController getLocatePoiController() {
        if (locatePoiController == null) {
            synchronized (LocationHelper.class) {
                if (locatePoiController == null) {
                    locatePoiController = new LocatePoiController(context);
                }
            }
        }
        return locatePoiController;
    }

    /**
     * Returns -1 for null. It returns 0 for an already registered listener, without calling
     * onStart again, and 0 for any listener added after the first. Otherwise it returns the value
     * from requestLocationUpdates. Only the step from zero listeners to one starts updates and the
     * timer. Example: registering A and then B starts updates once, and B gets onStart at once and
     * shares A's stream.
     */
    public final synchronized int registerListener(LocationListener listener) {
        if (listener == null) {
            return -1;
        }
        int ret = 0;
        if (locationListeners.contains(listener)) {
            LogUtil.debug("listener: " + listener.hashCode() + "  has register");
            return 0;
        }
        locationListeners.add(listener);
        // onStart runs on the caller's thread, before updates are requested.
        listener.onStart();
        if (locationListeners.size() == 1) {
            DIDILocationManager manager = DIDILocationManager.getInstance(context);
            DIDILocationUpdateOption didiLocationUpdateOption = manager.getDefaultLocationUpdateOption();
            didiLocationUpdateOption.setModuleKey("home_page");
            ret = manager.requestLocationUpdates(didiLocationListener, didiLocationUpdateOption);
            //开启一个定时器 做下10秒超时
            handler.postDelayed(timeoutRunnable, 10000);
        }
        return ret;
    }

    /**
     * Proceeds only when WsgSecInfo.c returns one fixed string. The wrapper listener records the
     * response code for tracking, 0 on success, and forwards the result to notifyPoiSuccess or
     * notifyPoiError. Those re-post to the main thread because LocatePoiController calls back from
     * its worker thread.
     */
    public final void locatePoi(LocatePoiParam param) {
        //只有指定的app才能使用poi
        String pkg = WsgSecInfo.c(context.getApplicationContext());
        if (!"com.zenvinia.rider".equals(pkg)) {
            return;
        }
        LogUtil.info("start locate poi");
        if (poiAllowed) {
            LocatePoiListener l = new LocatePoiListener() {
                @Override
                public void onPoiSuccess(ReverseStationsInfo reverseStationsInfo) {
                    TrackMainPageElementLaunch.getInstance().recordLocationPoiResponse(0);
                    notifyPoiSuccess(reverseStationsInfo);
                }

                @Override
                public void onPoiError(int err) {
                    TrackMainPageElementLaunch.getInstance().recordLocationPoiResponse(err);
                    notifyPoiError(err);
                }
            };
            getLocatePoiController().locate(param, l);
            // Cleared after locate is queued, because LocatePoiController quits its worker thread
            // after one run and cannot take a second locate.
            poiAllowed = false;
        }
    }

    /** Starts following the shared location updates; same as {@link #registerListener}. */
    public final int startLocation(LocationListener listener) {
        return registerListener(listener);
    }

    /** Stops following the shared location updates; same as {@link #unregisterListener}. */
    public final void stopLocation(LocationListener listener) {
        unregisterListener(listener);
    }

    /**
     * Ignores null and unknown listeners. When the list empties, it stops the shared updates and
     * cancels the pending timeout, so no onStatusChanged is posted once the last listener has
     * left.
     */
    public final synchronized void unregisterListener(LocationListener listener) {
        if (listener == null) {
            return;
        }
        if (!locationListeners.contains(listener)) {
            LogUtil.debug("listener: " + listener.hashCode() + " not register");
            return;
        }
        locationListeners.remove(listener);
        if (locationListeners.size() == 0) {
            DIDILocationManager manager = DIDILocationManager.getInstance(context);
            manager.removeLocationUpdates(didiLocationListener);
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Asks for a single fix. The listener gets onStart, then either the first fix or, when none
     * arrives within timeoutMs, onStatusChanged with the last error (code 0 sent as 1000, as for
     * the shared timeout). Callbacks arrive on the main thread.
     */
    public final void startLocationOnce(final LocationListener listener, long timeoutMs) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        // A one-element array, so the anonymous runnables can change it. Every read and write
        // happens in runnables on the main handler, so whichever of the fix or the timeout runs
        // first wins and the other returns.
        final boolean[] finished = {false};
        final Runnable onceTimeout = new Runnable() {
            @Override
            public void run() {
                if (finished[0]) {
                    return;
                }
                finished[0] = true;
                ErrInfo errInfo = lastErrInfo;
                int errCode = errInfo.getErrNo() == 0 ? 1000 : errInfo.getErrNo();
                listener.onStatusChanged(errCode, errInfo);
            }
        };
        DIDILocationListener onceListener = new DIDILocationListener() {
            @Override
            public void onLocation(final DIDILocation location) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finished[0]) {
                            return;
                        }
                        finished[0] = true;
                        // Also drops the queued timeout; the flag alone would already stop it from
                        // reporting.
                        handler.removeCallbacks(onceTimeout);
                        listener.onLocationChanged(location);
                    }
                });
            }

            @Override
            public void onError(int error, ErrInfo errInfo) {
                // Writes the shared field, so an error here also changes what the shared 10-second
                // timeout reports.
                lastErrInfo = errInfo;
            }

            @Override
            public void onStatusUpdate(final String provider, final int status, final String extras) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status updates are not gated by finished, so they can still reach the
                        // listener after the fix or the timeout.
                        listener.onLocationError(provider, status, extras);
                    }
                });
            }
        };
        handler.postDelayed(onceTimeout, timeoutMs);
        DIDILocationManager.getInstance(context).requestLocationUpdateOnce(onceListener, "home_page");
    }

    public final DIDILocation getLastLocation() {
        return DIDILocationManager.getInstance(context).getLastKnownLocation();
    }

    /**
     * A field initializer, so it exists before the constructor body runs. registerListener and
     * unregisterListener pass this same instance to the manager, which lets removeLocationUpdates
     * match it.
     */
    private DIDILocationListener didiLocationListener = new DIDILocationListener() {
        @Override
        public void onLocation(DIDILocation location) {
            // Restarts the 10-second window on every fix, so the timeout fires only after 10
            // seconds with no fix. Example: registration at 0 s and a fix at 8 s move the deadline
            // from 10 s to 18 s.
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 10000);
            for (LocationListener locationListener : new ArrayList<>(locationListeners)) {
                locationListener.onLocationChanged(location);
            }
        }

        @Override
        public void onError(int error, ErrInfo errInfo) {
            // Only records the error; listeners hear of it when a timeout fires.
            lastErrInfo = errInfo;
        }

        @Override
        public void onStatusUpdate(String provider, int status, String extras) {
            // Passed to onLocationError, which does nothing unless the listener overrides it.
            for (LocationListener locationListener : new ArrayList<>(locationListeners)) {
                locationListener.onLocationError(provider, status, extras);
            }

        }
    };

    /**
     * Null and duplicate listeners are ignored.
     */
    public final synchronized void addPoiListener(LocatePoiListener l) {
        if (l != null && !poiListeners.contains(l)) {
            poiListeners.add(l);
        }
    }

    public final synchronized void removePoiListener(LocatePoiListener l) {
        if (poiListeners.contains(l)) {
            poiListeners.remove(l);
        }
    }

    /**
     * Logs the code, then posts, so POI listeners are called on the main thread over a snapshot of
     * the list.
     */
    private void notifyPoiError(final int err) {
        LogUtil.info("err: " + String.valueOf(err));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (locationListeners == null) {
                    return;
                }
                for (LocatePoiListener l : new ArrayList<>(poiListeners)) {
                    l.onPoiError(err);
                }

            }
        });
    }

    /**
     * Same main-thread delivery over a snapshot as notifyPoiError.
     */
    private void notifyPoiSuccess(final ReverseStationsInfo info) {
        LogUtil.info("success: " + info);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (poiListeners == null) {
                    return;
                }
                for (LocatePoiListener l : new ArrayList<>(poiListeners)) {
                    l.onPoiSuccess(info);
                }
            }
        });
    }

    /**
     * onStart is called once, at registration. onStatusChanged carries the timeout code.
     * Listeners of the short form implement onLocating, onLocationUpdate and onLocationErr, which
     * the other callbacks pass on to.
     */
    public interface LocationListener {
        /**
         * Overriding onStart, onLocationChanged or onStatusChanged replaces the forwarding to
         * onLocating, onLocationUpdate or onLocationErr.
         */
        default void onStart() {
            onLocating();
        }

        default void onLocationError(String provider, int error, String extras) {
        }

        default void onLocationChanged(DIDILocation location) {
            onLocationUpdate(location);
        }

        default void onStatusChanged(int status, ErrInfo errInfo) {
            onLocationErr(status, errInfo);
        }

        /** A fix is being looked for. */
        default void onLocating() {
        }

        default void onLocationUpdate(DIDILocation location) {
        }

        /** No fix came in time; status is the error code (1000 for a plain timeout). */
        default void onLocationErr(int status, ErrInfo errInfo) {
        }
    }
}
