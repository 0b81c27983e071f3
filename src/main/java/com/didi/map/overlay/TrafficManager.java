/*
 * Ties a traffic update thread to the map: start registers this object for map parameter and map
 * stable events and launches the thread, and stop removes both listeners and cancels it. Events
 * wake the thread through notify on the thread's own monitor, which is the object it waits on
 * between refreshes. A latch created on each start lets awaitFinished wait, for at most 500 ms,
 * until the thread has ended.
 */
package com.didi.map.overlay;

import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.core.base.impl.MapParam;
import com.didi.map.core.base.impl.MapParamListener;
import com.didi.map.core.base.impl.MapRenderer;
import com.didi.map.core.download.MapDownloadExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TrafficManager implements OnMapStabledListener, MapParamListener {
    private final MapRenderer mapCore;
    private TrafficUpdateThread trafficThread = null;
    private static final long updateInterval = ApolloHawaii.getTrafficUpdateInterval();
    /**
     * -1 makes the first parameter change notify at once.
     */
    private long lastNotifyTime = -1L;
    private MapDownloadExecutor downloadExecutor = null;
    private volatile CountDownLatch stopLatch = new CountDownLatch(1);

    public TrafficManager(MapRenderer mapCore, MapDownloadExecutor downloadExecutor) {
        this.mapCore = mapCore;
        this.downloadExecutor = downloadExecutor;
    }

    public final synchronized void start() {
        this.mapCore.getMapController().addMapParamListener((MapParamListener) this);
        this.mapCore.getMapController().addOnMapStabledListener((OnMapStabledListener) this);
        if (trafficThread == null) {
            stopLatch = new CountDownLatch(1);
            trafficThread = new TrafficUpdateThread(this.mapCore,
                    this.downloadExecutor, stopLatch);
            try {
                trafficThread.start();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onMapParamChanged(MapParam mapParam) {
        // Read into a local so a stop on another thread cannot null it between the check and the
        // lock.
        TrafficUpdateThread thread = trafficThread;
        if (thread != null) {
            synchronized (thread) {
                long now = System.currentTimeMillis();
                // Throttles wake-ups: map changes closer together than updateInterval do not
                // notify the thread.
                if (now - lastNotifyTime >= updateInterval) {
                    thread.notify();
                    lastNotifyTime = now;
                }
            }
        }
    }

    public final synchronized void pause() {
        if (trafficThread != null) {
            trafficThread.pause();
        }
    }

    public final synchronized void resume() {
        if (trafficThread != null) {
            trafficThread.resumeTraffic();
            // Wakes the thread so it refreshes at once instead of finishing its current wait.
            onStable();
        }
    }

    public final synchronized void stop() {
        this.mapCore.getMapController().removeMapParamListener(this);
        this.mapCore.getMapController().removeOnMapStabledListener((OnMapStabledListener) this);
        if (trafficThread != null) {
            trafficThread.cancel();
            trafficThread = null;
        } else {
            // With no thread running, the latch is released here so awaitFinished does not wait
            // out its timeout.
            stopLatch.countDown();
        }
    }

    public final void release() {
        this.stop();
    }

    public final void awaitFinished() {
        try {
            stopLatch.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStable() {
        TrafficUpdateThread thread = trafficThread;
        if (thread != null) {
            synchronized (thread) {
                thread.notify();
            }
        }
    }
}
