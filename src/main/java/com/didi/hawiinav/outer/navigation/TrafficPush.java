/*
 * Push-mode traffic does not fetch data itself. It builds a request payload from the model and
 * hands it, with a timestamp, to onRequestTraffic, then runs a one-second watchdog on uiHandler.
 * Each request resets elapsedSeconds and arms timeoutRunnable if it is not already running. If the
 * count reaches fifteen before stopTime is called, onTimeOut is reported and the watchdog disarms.
 * timeoutArmed and elapsedSeconds are shared by both runnables and stopTime.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.core.engine.NavAttachedPoint;

import java.util.HashMap;

public class TrafficPush extends AbstractTraffic {
    /**
     * True while a timeoutRunnable tick chain is scheduled; it keeps back-to-back requests from
     * starting a second chain.
     */
    public boolean timeoutArmed;
    public long elapsedSeconds;
    public TrafficPush(INavigationManager naviManager, INaviContract.IModel naviModel) {
        this.naviManager = naviManager;
        this.naviModel = naviModel;
    }

    public void setTrafficIntervalTime(long time) {
        trafficIntervalTime = time;
    }

    @Override
    public void startTrafficDataTask(boolean needTraffic) {
        // An initialTime of -1 posts the request at once, and with polling off only that single
        // request is sent.
        startTrafficDataTask(needTraffic, false, -1, 0);
    }

    public void stopTime() {
        elapsedSeconds = 0;
        if (timeoutArmed) {
            uiHandler.removeCallbacks(timeoutRunnable);
            timeoutArmed = false;
        }
    }

    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!timeoutArmed) {
                return;
            }

            // The tick is reposted before the limit check so that stopTime's removeCallbacks below
            // also clears it. Trace: the first post runs at once and makes the count 1, so the
            // count reaches 15 about 14 s after the request.
            uiHandler.postDelayed(timeoutRunnable, 1000);

            ++elapsedSeconds;
            if (elapsedSeconds >= 15) {
                onTrafficDataCallback.onTimeOut();
                stopTime();
            }
        }
    };

    public final java.lang.Runnable requestRunnable = new java.lang.Runnable() {
        @Override
        public void run() {
            String currentRouteId = String.valueOf(naviManager.getCurrentRouteId());
            if (currentRouteId != null && !currentRouteId.equals("0")) {
                HashMap<Long, NavAttachedPoint> matchedPoints =  naviManager.getOptionalRouteIdsWithMatchedPoint();
                boolean hasMjoEvent = naviManager.hasMJOEvent();
                byte[] bytes = naviModel.getTrafficRequest(currentRouteId, isNeedTraffic, matchedPoints, hasMjoEvent);
                long time = HWSystem.currentTime();
                onTrafficDataCallback.onRequestTraffic(time, bytes);

                // Resetting here restarts the countdown on every request, even when the watchdog
                // is already running.
                elapsedSeconds = 0;
                if (!timeoutArmed) {
                    uiHandler.post(timeoutRunnable);
                    timeoutArmed = true;
                }
            }
        }
    };

    @Override
    public void stopTrafficDataTask() {
        uiHandler.removeCallbacks(requestRunnable);
        stopTime();
    }

    @Override
    public void startTrafficDataTask(boolean isNeedTraffic, boolean isPoll, long initialTime, long fixedRate) {
        // 先控制器stop，在startxxx
        this.stopTime();
        this.isPolling = isPoll;
        this.trafficIntervalTime = fixedRate;
        this.isNeedTraffic = isNeedTraffic;
        if (initialTime > 0)
            uiHandler.postDelayed(requestRunnable, initialTime);
        else
            uiHandler.post(requestRunnable);
    }

}
