/*
 * Runs a route request with event type 1 and reports to an OnNavigationLostListener. onStart arms
 * two delayed tasks on the inherited main-looper handler: a configurable timeout that tells the
 * listener the request is slow, and a 6-second tracking event. onStop removes both tasks before it
 * delivers the result. A WayOutTrackerManager pairs a begin keyed by the yaw count with a finish
 * keyed by the first route's id. The retry limit stays at the base value of 10.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.outer.navigation.manager.WayOutTrackerManager;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;

public class RerouteRequester extends RouteRequester {
    public final INaviWrapper.OnNavigationLostListener lostListener;
    /**
     * Runs on the main handler. The flag it sets lets onStop record the end of the timeout once
     * and then clear it.
     */
    public final Runnable offRouteTimeOutTask = new Runnable() {
        @Override
        public void run() {
            offRouteTimedOut = true;
            lostListener.onOffRouteRequestTimeOut();
            OmegaUtils.trackOffRouteTimeOutStart();
        }
    };
    public boolean offRouteTimedOut = false;
    public final Runnable offRouteTrackTask = () -> {
        OmegaUtils.trackEvent("hawaii_off_route");
    };
    public final WayOutTrackerManager wayOutTracker = new WayOutTrackerManager();

    public RerouteRequester(DriverParams driverParams, NaviParams naviParams, INaviWrapper.OnNavigationLostListener listener) {
        super(driverParams, naviParams);
        naviParams.setEventType(1);
        lostListener = listener;
    }

    @Override
    public boolean retryByCode(int code) {
        switch (code) {
            case 40001:
            case 10001:
            case 10000:
            case 10003:
            case 30000:
            case 20001:
            case 20022:
            case 30008:
            case 20002:
            case 20010:
            case 20004:
            case 20009:
            case 20005:
                return true;
            case 30014:
            case 30030:
            case 40000:
            case 30007:
            case 30011:
            case 30012:
            case 30040:
            case 30009:
            case 31013:
            case 31005:
            case 31012:
                return false;
            default:
                return (code < 10000 || code > 29999) && code < 30000;
        }
    }

    @Override
    public final void onRetry(int retryCount) {
        HWLog.i("req", "RerouteRequester onRetry");
        // When the feature is enabled, reaching the configured retry count fires the timeout at
        // once instead of waiting for the delay armed in onStart. With a threshold of 3, the third
        // retry posts it.
        if (ApolloHawaii.isUseOffRouteTimeOut()) {
            if (retryCount >= ApolloHawaii.getOffRouteRetry()) {
                handler.post(offRouteTimeOutTask);
            }
        }
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 1);
    }

    @Override
    public final void onStart() {
        HWLog.i("req", "RerouteRequester onStart");
        if (ApolloHawaii.isUseOffRouteTimeOut()) {
            // The configured value is multiplied by 1000 because postDelayed takes milliseconds.
            handler.postDelayed(offRouteTimeOutTask, ApolloHawaii.getOffRouteTime() * 1000);
        }
        lostListener.onBeginToSearch(-1);
        handler.postDelayed(offRouteTrackTask, 6000);
        int yawId = naviParams.getYawCount();
        wayOutTracker.yawBegin(yawId);
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 1);
    }

    @Override
    public final void onStop(@NonNull RouteRequestResult result) {
        HWLog.i("req", "RerouteRequester onStop, errorCode = " + result.errorCode);
        // Both tasks are removed first, so neither can fire after the result has been delivered.
        handler.removeCallbacks(offRouteTrackTask);
        handler.removeCallbacks(offRouteTimeOutTask);
        lostListener.onFinishToSearch(result.routes, result.errorCode, isRetry());
        if (result.routes != null && result.routes.size() > 0) {
            Integer.valueOf(result.errorCode);
        }
        if (ApolloHawaii.isUseOffRouteTimeOut()) {
            if (offRouteTimedOut) {
                offRouteTimedOut = false;
                OmegaUtils.trackOffRouteTimeOutEnd();
            }
        }
        // yawFinish needs a non-null first route to supply the route id, so empty or failed
        // results do not call it.
        if (result.routes != null && result.routes.size() > 0 && result.routes.get(0) != null) {
            wayOutTracker.yawFinish(result.routes.get(0).getRouteId(), isCancel(), result.errorCode);
        }
        if (result.routes != null && result.routes.size() > 0) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(result.errorCode, "selfdriving", 1);
        } else {
            if (!String.valueOf(90000).equals(result.errorCode)) {
                NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed("selfdriving", result.errorCode, 1);
            }
        }

    }
}
