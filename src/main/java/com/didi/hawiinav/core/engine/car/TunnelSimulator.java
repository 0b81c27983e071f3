/*
 * Watches the stream of location fixes on a background thread, marks GPS as OK (status 1) or not
 * valid (status 2), and reports an extrapolated time through a callback while good fixes are
 * missing. startSimulation checks location permission, stops any running watcher thread and starts
 * a new one. updateLocation forwards each fix to that thread. The thread wakes every second or on
 * a fix, moves the status and feeds the callback. setCallback only reaches the watcher that exists
 * now, so it has to be called after each startSimulation.
 */
package com.didi.hawiinav.core.engine.car;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.location.LocationResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class TunnelSimulator {
    /**
     * Set only after a watcher thread has started and cleared by stopSimulation; it does not
     * follow whether the thread is still alive.
     */
    private volatile boolean tunnelActive = false;
    private GpsWatcher watcher;
    private final Context appContext;

    public TunnelSimulator(Context ctx) {
        this.appContext = ctx.getApplicationContext();
    }

    public final synchronized void startSimulation() {
        boolean hasPermission = false;
        try {
            // Either the fine or the coarse permission is enough; the start gives up only when
            // both are denied.
            if (ActivityCompat.checkSelfPermission(this.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                HWLog.b(1, "TunnelSimulator", this + "Failed to get ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
            } else {
                hasPermission = true;
            }
        } catch (Exception e) {
            // A failing permission check counts as not granted
        }

        if (!hasPermission) {
            return;
        }

        try {
            GpsWatcher current = this.watcher;
            // An older running watcher is stopped first so that only one thread reports at a time;
            // the replacement starts with no callback.
            if (current != null && current.isAlive()) {
                this.watcher.shutdown();
            }

            this.watcher = new GpsWatcher(this);
            this.watcher.start();
            log(this + " started.");
            // Set after start(), so a failure while creating or starting the thread leaves the
            // flag unchanged.
            this.tunnelActive = true;
        } catch (Exception e) {
            log(this + "Failed requestLocation of GPS " + e.getMessage());
            e.printStackTrace();
        }
    }

    public final synchronized void stopSimulation() {
        this.tunnelActive = false;
        GpsWatcher current = this.watcher;
        if (current != null && current.isAlive()) {
            this.watcher.shutdown();
        }
    }

    /**
     * Before the first start the fix is dropped here; after the thread has ended, onLocation
     * ignores it.
     */
    public final void updateLocation(LocationResult location) {
        GpsWatcher current = this.watcher;
        if (current != null) {
            current.onLocation(location);
        }
    }

    public final synchronized boolean isTunnelActive() {
        return this.tunnelActive;
    }

    public final void setCallback(TunnelSimulateCallback callback) {
        GpsWatcher current = this.watcher;
        if (current != null) {
            current.setCallback(callback);
        }
    }

    private static void log(String msg) {
        HWLog.a(1, "TunnelSimulator", msg);
    }

    public interface TunnelSimulateCallback {
        void onStatusChanged(int newStatus);

        void onEstimatedTimeUpdate(long estimatedTime);

        void onFallbackTimeUpdate(long fallbackTime);
    }

    /**
     * Status is 0 before run, then 1 for OK and 2 for not valid, as moveStatus logs them; every
     * field is read and written under this object's lock or is volatile.
     */
    private static final class GpsWatcher extends Thread {
        private static final AtomicInteger threadCounter = new AtomicInteger(0);
        private volatile boolean running = true;
        private boolean callbackSent = false;
        private int status = 0;
        private TunnelSimulateCallback callback;
        /**
         * Index 0 holds the local time a good fix arrived and index 1 the fix's own time; both
         * start at 0, so before any fix the extrapolated time equals the current time.
         */
        private final long[] fixTimes = new long[2];
        /**
         * -1 means no good fix since the last timeout or bad-accuracy reset; the loop reads it to
         * enter or leave status OK.
         */
        private volatile long lastFixTime = -1L;

        /**
         * Read once at class initialization and shared by all watchers.
         */
        private static final int gpsAccuracyLimit = ApolloHawaii.getTunnelGpsAccuracyLimit(70);
        /**
         * Weak, so the thread does not keep the simulator reachable; shutdown then logs null once
         * it has been collected.
         */
        private final WeakReference<TunnelSimulator> simulatorRef;

        GpsWatcher(TunnelSimulator simulator) {
            super("GPSSignalWatcher" + threadCounter.getAndIncrement());
            this.simulatorRef = new WeakReference<>(simulator);
        }

        @Override
        public final void run() {
            this.moveStatus(2, "Initial Status as STATUS_GPS_NOT_VALID");

            try {
                synchronized(this) {
                    // Grace period of up to 5 s, cut short when a fix calls notifyAll. An
                    // interrupt restores the flag, so the first wait in the loop throws and the
                    // thread ends.
                    this.wait(5000L);
                }
            } catch (InterruptedException ignored) {
                ignored.printStackTrace();
                Thread.currentThread().interrupt();
            }

            while(this.running) {
                synchronized(this) {
                    this.callbackSent = false;

                    try {
                        if (status == 1) {
                            // More than 5 s since the last good fix drops to not valid; continue
                            // skips the wait so the not-valid branch runs at once.
                            if (HWSystem.currentTime() - this.lastFixTime > 5000L) {
                                this.moveStatus(2, "GPS Location timeout");
                                this.lastFixTime = -1L;
                                continue;
                            }
                        } else if (status == 2) {
                            if (this.lastFixTime != -1L) {
                                this.moveStatus(1, "Received GPS Location.");
                                continue;
                            }
                            TunnelSimulateCallback currentCallback = this.callback;
                            if (currentCallback != null) {
                                this.callbackSent = true;
                                // Last fix time plus time elapsed since it arrived: a fix time of
                                // 100000 received at local 50000, with now at 53000, gives 103000.
                                currentCallback.onEstimatedTimeUpdate(this.fixTimes[1] + (HWSystem.currentTime() - this.fixTimes[0]));
                            }
                        }

                        // callbackSent is false here only in status OK or with no callback, so in
                        // practice the fallback time is sent while OK but fixes are older than 1.1
                        // s, until the 5 s timeout.
                        if (!this.callbackSent && this.isGpsStale()) {
                            TunnelSimulateCallback currentCallback = this.callback;
                            if (currentCallback != null) {
                                currentCallback.onFallbackTimeUpdate(this.fixTimes[1] + (HWSystem.currentTime() - this.fixTimes[0]));
                            }
                        }

                        // Sleeps up to 1 s and releases the lock so onLocation can run; a fix or a
                        // status change wakes it early, and the interrupt from shutdown ends the
                        // thread.
                        this.wait(1000L);
                    } catch (final InterruptedException ignored) {
                        return;
                    }
                }
            }

        }

        final void shutdown() {
            TunnelSimulator simulator = this.simulatorRef.get();
            TunnelSimulator.log(simulator + "Shutdown");
            // The flag is cleared before the interrupt, so the loop exits even if the interrupt
            // arrives outside a wait.
            this.running = false;
            this.interrupt();
        }

        final void onLocation(LocationResult location) {
            synchronized (this) {
                // Fixes that arrive before start or after the thread has exited are ignored.
                if (!this.isAlive()) {
                    return;
                } else {
                    double accuracy = location.accuracy;
                    // A fix less precise than the configured limit counts as no fix. Status
                    // becomes not valid and, as on timeout, the last fix time is reset to -1 so
                    // only a new good fix brings back OK. The extrapolation times stay unchanged.
                    if (accuracy > (double)gpsAccuracyLimit) {
                        this.moveStatus(2, "GPS accuracy > " + gpsAccuracyLimit + ".");
                        this.lastFixTime = -1L;
                        return;
                    } else {
                        lastFixTime = HWSystem.currentTime();
                        fixTimes[0] = HWSystem.currentTime();
                        fixTimes[1] = location.time;
                        synchronized (this) {
                            // Wakes the loop, so a good fix in status 2 turns it OK without
                            // waiting for the 1 s tick.
                            this.notifyAll();
                        }
                    }
                }
            }
        }

        private boolean isGpsStale() {
            // Measured from the local receipt time; 1100 ms is just above the 1 s loop tick.
            return HWSystem.currentTime() - this.fixTimes[0] > 1100L;
        }

        final synchronized void setCallback(TunnelSimulateCallback callback) {
            this.callback = callback;
        }

        private void moveStatus(int newStatus, String reason) {
            // Only 1 and 2 are accepted, and the same status is a no-op, so onStatusChanged fires
            // only on a real change. It runs on the calling thread, which is either the watcher or
            // the thread calling updateLocation.
            if (newStatus <= 0 || newStatus > 2) {
                throw new IllegalArgumentException("Status should be greater or equal to STATUS_GPS_OK and less or equal to STATUS_GPS_NOT_VALID");
            } else if (this.status != newStatus) {
                HWLog.b("TunnelSimulator", "MoveStatus to " + (newStatus == 1 ? "STATUS_GPS_OK" : "STATUS_GPS_NOT_VALID") + " because of " + reason);
                this.status = newStatus;
                TunnelSimulateCallback tmpCallback = this.callback;
                if (tmpCallback != null) {
                    tmpCallback.onStatusChanged(newStatus);
                }

                synchronized (this) {
                    this.notifyAll();
                }

            }
        }
    }
}
