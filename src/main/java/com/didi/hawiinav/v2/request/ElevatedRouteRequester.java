/*
 * Requests a route with event type 8 and a retry count of 0. It reports the result to a lost-route
 * listener and, when isNeedRequestState holds, to the request-state listener as well. In that case
 * onStart posts a 5000 ms timeout and sends the state begin event, and onStop cancels the timeout
 * and sends at most one cancel, timeout or finish event. If the timeout fires first, it calls
 * onStop itself with code 90004 and then sets timedOut, so a real result that arrives later is
 * only tracked, not reported.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationStateWrapper;

public class ElevatedRouteRequester extends RouteRequester {

    /**
     * Runs on the handler after 5000 ms. timedOut is set only after onStop returns, so that call
     * still sends onTimeout and onFinishParallelRoad with null routes. Later onStop calls see the
     * flag and skip both.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            RouteRequestResult result = new RouteRequestResult(null, String.valueOf(90004), "");
            onStop(result);
            timedOut = true;
        }
    };

    /**
     * Counts state events sent from onStop; the check against zero caps them at one per instance.
     */
    public int requestStateRetries = 0;
    public boolean timedOut = false;
    public final INaviWrapper.OnNavigationLostListener lostListener;

    public ElevatedRouteRequester(DriverParams driverParams, NaviParams naviParams,
                                  INaviWrapper.OnNavigationLostListener lostListener) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(8);
        this.lostListener = lostListener;
    }

    /**
     * Only the listed codes and codes below 10000 return true, because an unlisted code from 10000
     * up returns false. So 20001 gives true, 20003 gives false and 31000 gives false.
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
        HWLog.i("req", "ElevatedRouteRequester onRetry");
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 8);
    }

    @Override
    public final void onStart() {
        HWLog.i("req", "ElevatedRouteRequester onStart");
        if (isNeedRequestState()) {
            handler.postDelayed(timeoutTask, 5000);
            NavigationStateWrapper stateWrapper = new NavigationStateWrapper();
            stateWrapper.setType(subEventType);

            mRequestStateListener.onBegin(stateWrapper);
        }

        lostListener.onBeginToSearch(0);

        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 8);
    }

    @Override
    public final void onStop(@NonNull RouteRequester.RouteRequestResult result) {
        HWLog.i("req", "ElevatedRouteRequester onStop, errorCode = " + result.errorCode);

        if (isNeedRequestState()) {
            handler.removeCallbacks(timeoutTask);
            if (!timedOut) {
                if (requestStateRetries <= 0) {
                    requestStateRetries++;
                    int errorCode = StringUtil.StringToInt(result.errorCode, 0);

                    NavigationStateWrapper stateWrapper = new NavigationStateWrapper();
                    stateWrapper.setType(subEventType);
                    stateWrapper.setErrorCode(errorCode);

                    // Code 90000 goes to onCancel. Code 90004, which the timeout task uses, goes
                    // to onTimeout with a fresh wrapper that carries no error code. Any other code
                    // goes to onFinish together with the routes.
                    if (90000 == errorCode) {
                        mRequestStateListener.onCancel(stateWrapper);
                    } else if (90004 == errorCode) {
                        stateWrapper = new NavigationStateWrapper();
                        stateWrapper.setType(subEventType);

                        mRequestStateListener.onTimeout(stateWrapper);
                    } else {
                        stateWrapper.setRoutes(result.routes);
                        mRequestStateListener.onFinish(stateWrapper);
                    }
                }
            }
        }

        // Skipped after a timeout, because the timeout's own onStop call has already handed a
        // result to the lost listener.
        if (!timedOut) {
            lostListener.onFinishParallelRoad(result.routes, result.errorCode);
        }

        if (result.routes != null && result.routes.size() > 0) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(result.errorCode,
              "selfdriving", 8);
        } else {
            if (!String.valueOf(90000).equals(result.errorCode)) {
                NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed("selfdriving",
                  result.errorCode, 8);
            }
        }
    }
}
