/*
 * Requests a route after the destination changes, tagging it with event type 12 and allowing up to
 * 10 retries with delays that grow. onStart and onStop report to the plan listener and to the
 * tracking calls. onStop also decides whether to signal a failed retry, using the retry count
 * reached and retryByCode on the result's error code. startTime is set in execute and gives the
 * elapsed time written to the log.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

/**
 * 通用的改变目的地时的路线请求
 */
public class ChangeDestRouteRequester extends RouteRequester {

    /**
     * Stays -1 until execute sets it, so the costTime in the onStop log only measures elapsed time
     * after that.
     */
    public long startTime = -1;
    public final INaviWrapper.OnNavigationPlanListener planListener;

    public ChangeDestRouteRequester(DriverParams driverParams, NaviParams naviParams,
                                    INaviWrapper.OnNavigationPlanListener planListener) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(12);
        this.planListener = planListener;
    }

    @Override
    public void execute() {
        super.execute();
        startTime = HWSystem.currentTime();
    }

    /**
     * The listed codes decide directly. Any other code from 20000 to 29999 is not retried, and
     * every remaining code, negatives included, is retried. For example, 20001 returns false and
     * 31000 returns true.
     */
    @Override
    public boolean retryByCode(int code) {
        switch (code) {
            case 30000:
            case 30008:
            case 10001:
            case 10003:
            case 10000:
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
        if (code >= 20000 && code < 30000) {
            return false;
        }
        return true;
    }

    @Override
    public int retryCount() {
        return 10;
    }

    @Override
    public void onRetry(int retryCount) {
        HWLog.i("req", "ChangeDestRouteRequester onRetry = " + retryCount);
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 12);
    }

    @Override
    public void onStart() {
        HWLog.i("req", "ChangeDestRouteRequester onStart");
        planListener.onBeginToSearch();
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 12);
    }

    @Override
    public void onStop(@NonNull RouteRequester.RouteRequestResult result) {
        HWLog.i("req", "ChangeDestRouteRequester onStop," + result.toString() + "  costTime =" + (HWSystem.currentTime() - startTime));

        SearchRouteResultWrapper searchRouteResultWrapper = new SearchRouteResultWrapper.Builder()
                .setRoutes(result.routes)
                .setErrMessage(result.errorCode)
                .setRecommendInfo(result.recommendInfo)
                .build();
        planListener.onFinishToSearch(searchRouteResultWrapper);
        // Fires onRetryFail when the retry limit is reached with no routes. It also fires when the
        // code is not retryable, even if routes came back. errorCode has to hold a decimal integer
        // for Integer.parseInt. Example: retryCount 3 with code "30007" fires it, while retryCount
        // 3 with code "10000" and empty routes does not.
        if ((retryCount >= retryCount() && (result.routes == null || result.routes.size() == 0)) || !retryByCode(Integer.parseInt(result.errorCode))) {
            planListener.onRetryFail();
        }

        if (result.routes != null && result.routes.size() > 0) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(result.errorCode, "selfdriving",
              12);
        } else {
            // An empty result with code 90000 is left out of failure tracking;
            // ElevatedRouteRequester reports that same code through onCancel.
            if (!String.valueOf(90000).equals(result.errorCode)) {
                NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed("selfdriving", result.errorCode,
                  12);
            }
        }
    }

    /**
     * The delay in ms grows in steps with the retry number: 0 and 1 give 5000, 2 to 6 give 10000,
     * 7 to 11 give 15000, and later steps climb to 300000 from 27 on. Retry 3 waits 10000.
     */
    @Override
    public long retryDelayTime(int retryCount) {
        if (retryCount < 2) {
            return 5 * 1000;
        } else if (retryCount < 7) {
            return 10 * 1000;
        } else if (retryCount < 12) {
            return 15 * 1000;
        } else if (retryCount < 17) {
            return 30 * 1000;
        } else if (retryCount < 22) {
            return 1 * 60 * 1000;
        } else if (retryCount < 27) {
            return 2 * 60 * 1000;
        } else {
            return 5 * 60 * 1000;
        }
    }
}
