/*
 * Groups three traffic sources built over the same navigation manager and model: fixed pull, push
 * requests with a timeout, and short-TTL pull driven by expiry. It lets the caller start, stop and
 * route each of them. setOnTrafficDataCallback wraps one caller callback per mode, so each mode
 * forwards only the events it produces. The two pull modes forward data, and push forwards request
 * payloads and timeouts.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.navi.outer.json.NavigationData;

public class Trafficer {
    //pull mode
    public final TrafficPull pullTraffic;
    //push mode
    public final TrafficPush pushTraffic;
    //pullttl mode
    public final TrafficShortTtl shortTtlTraffic;

    public static final int PUSH_CONNECT_MIN_TIME = 5*1000;  // 最小５秒
    /**
     * 120 000 ms, two minutes; TrafficShortTtl uses it in place of any expiry at or below
     * PUSH_CONNECT_MIN_TIME.
     */
    public static final int PUSH_RECONNECT_TIME = 2*60*1000;

    public Trafficer(INavigationManager naviManager, INaviContract.IModel naviModel) {
        pullTraffic = new TrafficPull(naviManager, naviModel);
        pushTraffic = new TrafficPush(naviManager, naviModel);
        shortTtlTraffic = new TrafficShortTtl(naviManager, naviModel);
    }

    public void setNeedTrafficForPull(boolean needTraffic) {
        pullTraffic.setNeedTraffic(needTraffic);
    }


    /**
     * Install this before any start method, because the modes report through onTrafficDataCallback
     * when results arrive.
     */
    public void setOnTrafficDataCallback(@NonNull final ITraffic.OnTrafficDataCallback callback) {
        shortTtlTraffic.setOnTrafficDataCallback(new ITraffic.OnTrafficDataCallback() {
            @Override
            public void onTrafficData(NavigationData navigationData) {
                ITraffic trafficer = pullTraffic;
                // A non-null short-TTL result calls setNeedTraffic(false) on the pull mode; a null
                // result leaves the pull mode unchanged.
                if (trafficer != null && navigationData != null) {
                    trafficer.setNeedTraffic(false);
                }
                callback.onTrafficData(navigationData);
            }

            @Override
            public void onTimeOut() {
            }

            @Override
            public boolean onRequestTraffic(long timeStamp, byte[] bs) {
                // Short-TTL and pull modes never produce request payloads or timeouts, so those
                // events are not forwarded.
                return false;
            }
        });

        pullTraffic.setOnTrafficDataCallback(new ITraffic.OnTrafficDataCallback() {
            @Override
            public void onTrafficData(NavigationData navigationData) {
                callback.onTrafficData(navigationData);
            }

            @Override
            public void onTimeOut() {
            }

            @Override
            public boolean onRequestTraffic(long timeStamp, byte[] bs) {
                return false;
            }
        });

        pushTraffic.setOnTrafficDataCallback(new ITraffic.OnTrafficDataCallback() {
            @Override
            public boolean onRequestTraffic(long time, byte[] bytes) {
                callback.onRequestTraffic(time, bytes);
                // The caller's return value is dropped, and push always reports false.
                return false;
            }

            @Override
            public void onTimeOut() {
                callback.onTimeOut();
            }

            @Override
            public void onTrafficData(NavigationData navigationData) {
            }
        });
    }

    public void setRouteId(String routeId) {
        pullTraffic.setRouteId(routeId);
        pushTraffic.setRouteId(routeId);
        // The same route id is pushed to all three modes so that whichever mode is running sees
        // it.
        shortTtlTraffic.setRouteId(routeId);
    }

    public void startPullTraffic(boolean needTraffic) {
        pullTraffic.startTrafficDataTask(needTraffic);
    }

    /**
     * @param needTraffic      是否需要路况
     */
    public void startPushTraffic(boolean needTraffic, long timeImmediate, long timerFixRate) {
        // Polling is off, so push sends one request after timeImmediate ms, or at once if that is
        // 0 or less; timerFixRate is only stored as trafficIntervalTime.
        pushTraffic.startTrafficDataTask(needTraffic, false, timeImmediate, timerFixRate);
    }
    public void startShortTTLTraffic(boolean needTraffic) {
        shortTtlTraffic.startTrafficDataTask(needTraffic);
    }

    /**
     * Stops all three modes, including the push timeout watchdog.
     */
    public void stopAllTask() {
        pullTraffic.stopTrafficDataTask();
        pushTraffic.stopTrafficDataTask();
        shortTtlTraffic.stopTrafficDataTask();
    }

    public void stopPullTraffic() {
        pullTraffic.stopTrafficDataTask();
    }

    public void stopPushTraffic() {
        pushTraffic.stopTrafficDataTask();
    }

    public void stopShorTTLTraffic() {
        shortTtlTraffic.stopTrafficDataTask();
    }

}
