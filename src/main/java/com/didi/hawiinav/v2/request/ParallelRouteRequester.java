/*
 * Configures a RouteRequester that runs a route search tagged with event type 6 and reports it to
 * an OnNavigationLostListener. When the inherited isNeedRequestState() is true, it also drives the
 * inherited mRequestStateListener through begin, then finish, cancel or timeout. It guards that
 * with a 5000 timer on the inherited handler. A counter and a timeout flag keep state callbacks
 * from being delivered more than once and silence the lost listener after a timeout.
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

public class ParallelRouteRequester extends RouteRequester {

    /**
     * Receives the begin notification and every onFinishParallelRoad call made before a timeout.
     */
    public final INaviWrapper.OnNavigationLostListener lostListener;

    /**
     * Counts state-listener results already delivered; once it is above 0, later onStop calls send
     * no further state callback.
     */
    public int stateCallbackCount = 0;

    /**
     * Set by timeoutTask only after its own onStop has run, so that synthetic stop still reaches
     * the listeners while every later real stop is silenced.
     */
    public boolean timedOut = false;

    public ParallelRouteRequester(DriverParams driverParams, NaviParams naviParams,
                                  INaviWrapper.OnNavigationLostListener lostListener) {
        super(driverParams, naviParams);
        // The inherited naviParams is changed so the serialized request carries event type 6.
        this.naviParams.setEventType(6);
        this.lostListener = lostListener;
    }

    @Override
    public final void onStart() {
        HWLog.i("req", "ParallelRouteRequester onStart");

        if (super.isNeedRequestState()) {
            // The timeout timer is armed only when request-state reporting is on, at the same
            // moment onBegin is sent.
            handler.postDelayed(timeoutTask, 5000);
            NavigationStateWrapper wrapper = new NavigationStateWrapper();
            wrapper.setType(subEventType);
            mRequestStateListener.onBegin(wrapper);
        }
        // The lost listener is notified whether or not request-state reporting is on.
        lostListener.onBeginToSearch(0);

        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 6);
    }

    @Override
    public final void onRetry(int count) {
        HWLog.i("req", "ParallelRouteRequester onRetry");
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 6);
    }

    @Override
    public final void onStop(@NonNull RouteRequester.RouteRequestResult result) {
        HWLog.i("req", "ParallelRouteRequester onStop, errorCode = " + result.errorCode);

        if (super.isNeedRequestState()) {
            // Cancels the pending timeout once a result arrives; when timeoutTask itself calls
            // onStop, this removal finds nothing to cancel.
            handler.removeCallbacks(timeoutTask);
            // Only the first stop that happens before a timeout produces a state callback; the
            // counter then blocks all later ones.
            if (!timedOut && stateCallbackCount <= 0) {
                stateCallbackCount++;
                int errCode = StringUtil.StringToInt(result.errorCode, 0);
                NavigationStateWrapper wrapper = new NavigationStateWrapper();
                wrapper.setType(subEventType);
                wrapper.setErrorCode(errCode);
                // Error code 90000 maps to onCancel and 90004 to onTimeout; every other code,
                // including 0, is reported through onFinish with the routes.
                if (90000 == errCode) {
                    mRequestStateListener.onCancel(wrapper);
                } else if (90004 == errCode) {
                    // The timeout callback gets a new wrapper that carries only the type, without
                    // the error code.
                    NavigationStateWrapper timeoutWrapper = new NavigationStateWrapper();
                    timeoutWrapper.setType(subEventType);
                    mRequestStateListener.onTimeout(timeoutWrapper);
                } else {
                    wrapper.setRoutes(result.routes);
                    mRequestStateListener.onFinish(wrapper);
                }
            }
        }

        // After a timeout, the real result that arrives later is not passed to the lost listener.
        if (!timedOut) {
            lostListener.onFinishParallelRoad(result.routes, result.errorCode);
        }

        // Analytics run on every stop, timed out or not. This includes the synthetic 90004 stop,
        // which has null routes and is therefore recorded as a failure.
        if (result.routes != null && result.routes.size() > 0) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(result.errorCode, "selfdriving", 6);
        } else if (!String.valueOf(90000).equals(result.errorCode)) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed("selfdriving", result.errorCode, 6);
        }
    }

    @Override
    public boolean retryByCode(int errCode) {
        // The codes listed first return true even when the range checks below would reject them,
        // for example 20001, 30000 and 40001.
        switch (errCode) {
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
            // 以下状态码，重试无效
            case 30007:
            case 30009:
            case 30014:
            case 30030:
            case 30040:
            case 31005:
            case 30011:
            case 30012:
            case 40000:
                return false;
        }

        // Any code from 10000 to 29999 not listed above is not retried, so 10002 gives false.
        if (errCode >= 10000 && errCode <= 29999) {
            return false;
        }

        // Any code of 30000 or more not listed above is not retried; only codes below 10000,
        // including negatives, reach the final true.
        if (errCode >= 30000) {
            return false;
        }

        return true;
    }

    @Override
    public int retryCount() {
        return 0;
    }

    /**
     * Fires 5000 after onStart when request-state reporting is on. It stops the request with null
     * routes and error code "90004", and onStop turns that into onTimeout and an
     * onFinishParallelRoad call.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onStop(new RouteRequester.RouteRequestResult(null, String.valueOf(90004), ""));
            // The flag is set only after onStop has returned; setting it first would suppress the
            // very timeout notifications this task delivers.
            timedOut = true;
        }
    };
}
