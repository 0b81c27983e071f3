/*
 * Requests several candidate routes with event type 5 and a retry count of 0. It tells the plan
 * listener when the search begins, then passes it the routes and the error code when it stops.
 * Unlike the first-route request, it sends no tracking events and no recommend info.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

/**
 * 发起多路线请求
 */
public class MultiRouteRequester extends RouteRequester {
    /**
     * Receives both the begin and finish events, and onStart and onStop call it without a null
     * check.
     */
    public final INaviWrapper.OnNavigationPlanListener planListener;

    public MultiRouteRequester(DriverParams driverParams, NaviParams naviParams,
                               INaviWrapper.OnNavigationPlanListener planListener) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(5);
        this.planListener = planListener;
    }

    /**
     * Returns true only for the listed codes and for codes below 10000. Every other code from
     * 10000 up, such as 20003 or 31000, returns false.
     */
    @Override
    public boolean retryByCode(int code) {
        switch (code) {
            case 10000:
            case 10001:
            case 10003:
            case 20001:
            case 20002:
            case 20004:
            case 20005:
            case 20009:
            case 20010:
            case 20022:
            case 30000:
            case 30008:
            case 40001:
                return true;
            case 30007:
            case 30009:
            case 30014:
            case 30030:
            case 30040:
            case 30012:
            case 31005:
            case 40000:
            case 30011:
                return false;
        }
        if (code >= 10000 && code <= 29999) {
            return false;
        }
        if (code >= 30000) {
            return false;
        }
        return true;
    }

    @Override
    public int retryCount() {
        return 0;
    }

    @Override
    public final void onRetry(int retryCount) {
        HWLog.i("req", "MultiRouteRequester onRetry");
    }

    @Override
    public final void onStart() {
        HWLog.i("req", "MultiRouteRequester onStart");
        planListener.onBeginToSearch();
    }

    @Override
    public final void onStop(@NonNull RouteRequester.RouteRequestResult result) {
        HWLog.i("req", "MultiRouteRequester onStop, errorCode = " + result.errorCode);
        SearchRouteResultWrapper searchRouteResultWrapper = new SearchRouteResultWrapper.Builder()
                .setRoutes(result.routes)
                .setErrMessage(result.errorCode)
                .build();
        // Called for every result, including empty and failed ones; this class never raises
        // onRetryFail.
        planListener.onFinishToSearch(searchRouteResultWrapper);
    }
}
