/*
 * Drives one background polling loop that runs the given task about every 4000 ms through a
 * RouteDataLoopEngine, with start, stop and pause passed through after a null check.
 */
package com.didi.map.synctrip.sdk.routedata;

import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;

public class RouteDataForPsgMultiRoute {

    /**
     * HTTP路线请求轮询引擎
     */
    private RouteDataLoopEngine loopEngine = null;

    public RouteDataForPsgMultiRoute(final Runnable task) {
        initLoopEngine(task);
    }

    /**
     * 初始化路线请求引擎
     */
    private void initLoopEngine(final Runnable taskHttp) {
        loopEngine = new RouteDataLoopEngine(taskHttp);
        loopEngine.reset();
        loopEngine.setLoopInterval(4000);
    }

    ///////////////////////////////////////////// 轮询功能///////////////////////////////////////

    public final void startHttpLoop() {
        if (loopEngine == null) {
            return;
        }
        // Start is skipped while the engine reports running, so a repeated call does not clear a
        // pause set after the first start.
        if (loopEngine.isRunning()) {
            return;
        }
        SyncTripTraceLog.log("RouteDataForPsgMultiRoute-startHttpLoopEngine（）was called");
        loopEngine.start();
    }

    public final void stopHttpLoop() {
        if (loopEngine == null) {
            return;
        }
        SyncTripTraceLog.log("RouteDataForPsgMultiRoute-stopHttpLoopEngine（）was called");
        loopEngine.stop();
    }

    /**
     * Pausing keeps the thread waking on schedule but skips the task; the engine's start clears
     * the flag again.
     */
    public final void setPauseHttpLoop(boolean isPause) {
        if (loopEngine != null) {
            SyncTripTraceLog.log("RouteDataForPsgMultiRoute-setPauseHttpLoop（）was called, isPause=" + isPause);
            loopEngine.setPaused(isPause);
        }
    }

}
