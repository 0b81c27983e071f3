/*
 * Runs a repeating location loop on the work thread and hands each result, or error, to one
 * internal listener together with an elapsed-time counter. onListenerChanged starts or stops the
 * loop and may change its interval; each loop run picks a source, and every branch either calls
 * scheduleNextLoop itself or reaches it through RetrieveJWLocationCallbackImpl, which re-posts the
 * same task after interval milliseconds. Inside China, or when the union switch is off, the OS GPS
 * or network fix is used; otherwise the first rounds try jwManager's GPS and later rounds post a
 * network task on the net thread. running, interval, elapsedTime and loopTask are shared between
 * the caller's thread and the work thread.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.geo.GeoAddressManager;

public class LocJWConfessor {

    /**
     * Checked at the top of every loop run and before every reschedule, so clearing it ends the
     * loop after the current run.
     */
    public volatile boolean running = false;
    public volatile long interval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
    /**
     * Sum of intervals since the last reset, passed to the listener with each result; wraps back
     * to one interval once it passes the BATTERY_SAVE value.
     */
    public volatile long elapsedTime = 0;
    public final Context context;
    public final DIDINLPJWManager jwManager;
    public LocationUpdateInternalListener locListener;
    public Runnable loopTask;
    /**
     * Caps how many times the union switch is read from config; it is not reset by stop, so after
     * three reads the last value is kept.
     */
    public int readAllowJWNlpUnionTimes;
    public boolean allowJWNlpUnion;

    public LocJWConfessor(@NonNull Context ctx) {
        this.context = ctx;
        jwManager = new DIDINLPJWManager(context);
        log("init");
    }

    /**
     * While the loop runs, the change is posted to the work thread so it lands between loop runs;
     * if that thread is dead, the new interval is dropped.
     */
    public final void setInterval(final long newInterval) {
        if (running) {
            if (ThreadDispatcher.getWorkThread().isAlive()) {
                ThreadDispatcher.getWorkThread().post(new Runnable() {
                    @Override
                    public void run() {
                        // The loop may have stopped between posting and running, and stop has
                        // already restored the NORMAL interval, which must not be overwritten.
                        if (!running) {
                            return;
                        }

                        log("setInterval, in work:" + newInterval);
                        elapsedTime = 0;
                        interval = newInterval;
                    }
                });
            }
        } else {
            log("setInterval, now:" + newInterval);
            elapsedTime = 0;
            interval = newInterval;
        }
    }

    /**
     * Synchronized on the instance, the same lock scheduleNextLoop takes, so a listener change and
     * a reschedule do not interleave.
     */
    public synchronized void onListenerChanged(long newInterval, boolean hasJWLocListener) {
        log("onListenerChanged:" + newInterval + ", hasJWLocListener:" + hasJWLocListener);
        if (newInterval != interval) {
            setInterval(newInterval);
        }
        if (hasJWLocListener) {
            start("onListenerChanged");
        } else {
            stop();
        }
    }

    public void setOriginalWgs84GpsListener(String reason, LocationUpdateInternalListener listener) {
        log("setOriginalWgs84GpsListener: " + reason);
        locListener = listener;
    }

    public void start(String reason) {
        Utils.logForLcyDebug("LocJWConfessor start-" + reason + ", isLoopRunning:" + running +
                ", ThreadDispatcher.getWorkThread().isAlive():" + ThreadDispatcher.getWorkThread().isAlive());
        // A second start while running would post a second task and double the loop rate.
        if (running) {
            return;
        }
        if (!ThreadDispatcher.getWorkThread().isAlive()) {
            return;
        }

        // jwManager is started before the first run is posted, because the run may read its GPS
        // fix or post its network task.
        jwManager.start();
        loopTask = new RetriveLocLoopTask();
        running = true;
        ThreadDispatcher.getWorkThread().post(loopTask);
    }

    public void stop() {
        if (!running) {
            return;
        }

        log("stop");
        // Removing the pending callback plus nulling loopTask means a run already in progress
        // finds running false in scheduleNextLoop and posts nothing more.
        jwManager.stop();
        if (loopTask != null) {
            ThreadDispatcher.getWorkThread().removeCallbacks(loopTask);
            loopTask = null;
        }
        elapsedTime = 0;
        // The next start begins from the default interval, not the last one set.
        interval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
        running = false;
    }

    public static void log(String msg) {
        msg = "LocJWConfessor " + msg;
        LogHelper.forceLogBamai(msg);
        Utils.logForLcyDebug(msg);
    }

    public static void scheduleNextLoop(LocJWConfessor confessorInstance) {
        synchronized (confessorInstance) {
            if (confessorInstance.running) {
                confessorInstance.elapsedTime += confessorInstance.interval;
                if (confessorInstance.elapsedTime > DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE.getValue()) {
                    confessorInstance.elapsedTime = confessorInstance.interval;
                }
                ThreadDispatcher.getWorkThread().postDelayed(confessorInstance.loopTask, confessorInstance.interval);
            }
        }
    }

    public class RetriveLocLoopTask implements Runnable {
        @Override
        public void run() {
            if (!running) {
                return;
            }

            // Same wrap as scheduleNextLoop, applied before the counter is handed to any listener
            // in this run.
            if (elapsedTime > DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE.getValue()) {
                elapsedTime = interval;
            }

            boolean noPermissionOrIsLocationSwitchOff = Utils.isLocPermissionOrLocSwitchOff(context);
            LocationStorage storage = LocationStorage.getInstance();
            storage.initGeoAddressManager();
            GeoAddressManager geoAddressManager = storage.geoAddressManager;
            boolean isInChina;
            if (geoAddressManager != null) {
                isInChina = geoAddressManager.isInChina();
            } else {
                // With no geo manager available, the in-China path with OS locations is the
                // default.
                isInChina = true;
            }
            if (Utils.sLcyLoggerInterface != null) {
                // A registered debug logger forces the out-of-China path
                isInChina = false;
            }

            if (readAllowJWNlpUnionTimes < 3) {
                readAllowJWNlpUnionTimes++;
                allowJWNlpUnion = ApolloProxy.allowJWNlpUnion();
                log("mReadAllowJWNlpUnionTimes:" + readAllowJWNlpUnionTimes +
                        ", mAllowJWNlpUnion:" + allowJWNlpUnion);
            }

            Utils.logForLcyDebug("LocJWConfessor, task run, PermissionOff:" + noPermissionOrIsLocationSwitchOff +
                    ", isInChina:" + isInChina + ", mAllowJWNlpUnion:" + allowJWNlpUnion);

            if (noPermissionOrIsLocationSwitchOff) {
                if (locListener != null) {
                    locListener.onLocationErr(ErrInfo.buildLocationPermissionError(), elapsedTime);
                }
                // A permission or switch error still reschedules, so the loop keeps polling until
                // the user grants access.
                scheduleNextLoop(LocJWConfessor.this);
            } else if (isInChina || !allowJWNlpUnion) {
                // The counter is copied so the value reported matches the one read before the
                // lookup.
                long currentElapsedTime = elapsedTime;
                retrieveSystemLocation(currentElapsedTime);
                scheduleNextLoop(LocJWConfessor.this);
            } else {
                // Outside China with JW/NLP union allowed: the first rounds try GPS, then the network location task
                RetrieveJWLocationCallbackImpl callback = new RetrieveJWLocationCallbackImpl();
                int round = jwManager.initialRound;
                if (round < jwManager.maxInitialRounds) {
                    // The round counter lives in jwManager; only the first maxInitialRounds runs
                    // try GPS, and a hit delivers through the callback, which also reschedules.
                    jwManager.initialRound = round + 1;
                    if ((jwManager.gpsLocation = jwManager.getGpsLoc()) != null) {
                        DIDINLPJWManager.log("initial round " + jwManager.initialRound + " use gps location");
                        callback.onLocationSucc(jwManager.gpsLocation);
                        return;
                    }
                }
                if (ThreadDispatcher.getNetThread().isAlive()) {
                    ThreadDispatcher.IThreadDispatcher netThread = ThreadDispatcher.getNetThread();
                    int taskToken = DIDINLPJWManager.networkLocTaskToken;
                    // Any network task still queued under the same token is cancelled first, so at
                    // most one is pending.
                    netThread.removeCallbacks(taskToken);
                    // The network task reports through the callback, which reschedules the loop;
                    // returning here avoids scheduling twice.
                    ThreadDispatcher.getNetThread().postDelayed(taskToken, jwManager.new NetworkLocTask(callback), 5L);
                    return;
                }
                // Net thread dead: an error 1000 is reported through the callback so the loop
                // still continues.
                ErrInfo errInfo = new ErrInfo();
                errInfo.setErrNo(1000);
                errInfo.setErrMessage("其他原因引起的定位失败。");
                callback.onLocationFail(errInfo);
            }
        }
    }

    /**
     * Delivers nothing when no listener is set or when neither a GPS nor a system network fix
     * exists; rescheduling is left to the caller.
     */
    private void retrieveSystemLocation(long currentElapsedTime) {
        if (locListener == null) {
            Utils.logForLcyDebug("LocJWConfessor, retrieveSystemLocation, mLocListener is null");
            return;
        }

        // GPS first, then the system network location
        OSLocationWrapper osLocationWrapper = GpsManager.getInstance().getGPSLocation();
        String logStr;
        if (osLocationWrapper == null) {
            osLocationWrapper = OSNLPManager.SigletonHolder.INSTANCE.getNLPLocation();
            logStr = "LocJWConfessor, retrieveSystemLocation, Gps is null";
        } else {
            logStr = "LocJWConfessor, retrieveSystemLocation, Gps is ok ";
        }
        if (osLocationWrapper != null) {
            DIDILocation lcyLocation = DIDILocation.loadFromGps(osLocationWrapper, false, 0);
            // Stamped with the monotonic clock at delivery time, not at fix time.
            lcyLocation.getExtra().putLong("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_RECV_GPS_TICK", SystemClock.elapsedRealtime());
            lcyLocation.getExtra().putInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", GpsManager.getInstance().getFixLocSatelliteNum());
            lcyLocation.getExtra().putFloat("EXTRA_KEY_GPS_SIGNAL_LEVEL", GpsManager.getInstance().getGpsSignalLevel());
            // Marked effective only if the fix's local time is under 30 seconds old by wall clock.
            lcyLocation.setEffective(System.currentTimeMillis() - lcyLocation.getLocalTime() < 30 * 1000);
            Utils.logForLcyDebug(logStr + ", do notify:" + lcyLocation);
            locListener.onLocationUpdate(lcyLocation, currentElapsedTime);
        } else {
            Utils.logForLcyDebug(logStr + ", nlp is null");
        }
    }

    /**
     * Both outcomes report with the current elapsedTime and then reschedule, so every JW or
     * network result keeps the loop going.
     */
    public class RetrieveJWLocationCallbackImpl implements DIDINLPJWManager.DIDINLPLocationCallback {
        @Override
        public void onLocationFail(ErrInfo e) {
            log("onDIDINLPLocationFail:" + e);
            if (locListener != null) {
                locListener.onLocationErr(e, elapsedTime);
            }
            scheduleNextLoop(LocJWConfessor.this);
        }

        @Override
        public void onLocationSucc(DIDILocation DIDILocation) {
            log("onDIDINLPLocationSucc:" + DIDILocation);
            if (locListener != null) {
                locListener.onLocationUpdate(DIDILocation, elapsedTime);
            }
            scheduleNextLoop(LocJWConfessor.this);
        }
    }
}
