/*
 * Requests the first route with event type 0, allowing up to 10 retries with delays that grow with
 * the retry number. Construction may switch the pack strategy, and execute records the start time
 * used in the onStop log. onStart and onStop notify the plan listener and the tracking calls.
 * onStop signals onRetryFail once the retry limit is reached without routes.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

/**
 * 首路线
 */
public class FirstRouteRequester extends RouteRequester {

    /**
     * The tag passed to every tracking call in this class.
     */
    public static final String OMEGA_TAG = "selfdriving";
    public long startTime = -1;
    public final INaviWrapper.OnNavigationPlanListener planListener;

    public FirstRouteRequester(DriverParams driverParams, NaviParams naviParams,
                               INaviWrapper.OnNavigationPlanListener planListener) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(0);
        this.planListener = planListener;

        // dolphin 来源在开关打开时切换打包策略
        boolean isDolphin = DriverRouteSourceReq.isDolphin(driverParams.getSource());
        // Only a strategy still at 0 is changed; a value already set by the caller is kept.
        if (this.naviParams.getNgPackStrategy() == 0 && ApolloHawaii.packOptimizeEnable() && isDolphin) {
            this.naviParams.setNgPackStrategy(1);
        }
    }

    @Override
    public void execute() {
        // startTime is taken after super.execute returns, and it stays -1 until then.
        super.execute();
        startTime = HWSystem.currentTime();
    }
    @Override
    public void onRetry(int retryCount) {
        HWLog.i("req", "FirstRouteRequester onRetry = " + retryCount);
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest(OMEGA_TAG, 0);
    }

    @Override
    public void onStart() {
        HWLog.i("req", "FirstRouteRequester onStart " + FirstRouteRequester.this.hashCode());
        planListener.onBeginToSearch();
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest(OMEGA_TAG, 0);
    }

    @Override
    public void onStop(@NonNull RouteRequester.RouteRequestResult result) {
        HWLog.i("req", "FirstRouteRequester onStop," + result.toString() + "  costTime =" + (HWSystem.currentTime() - startTime) + " ,hash = " + FirstRouteRequester.this.hashCode());
        SearchRouteResultWrapper searchRouteResultWrapper = new SearchRouteResultWrapper.Builder()
                .setRoutes(result.routes)
                .setErrMessage(result.errorCode)
                .setRecommendInfo(result.recommendInfo)
                .build();
        planListener.onFinishToSearch(searchRouteResultWrapper);

        // Unlike ChangeDestRouteRequester, this check ignores the error code. onRetryFail needs
        // both the limit reached and an empty route list, so retryCount 10 with no routes fires
        // it, while retryCount 10 with routes does not.
        if (retryCount >= retryCount() && (result.routes == null || result.routes.size() == 0)) {
            planListener.onRetryFail();
        }
        if (result.routes != null && result.routes.size() > 0) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(result.errorCode, OMEGA_TAG, 0);
        } else {
            // An empty result with code 90000 is not counted as a failure.
            if (!String.valueOf(90000).equals(result.errorCode)) {
                NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed(OMEGA_TAG, result.errorCode, 0);
            }
        }
    }

    /**
     * Uses the same rules as ChangeDestRouteRequester: the listed codes decide, other codes from
     * 20000 to 29999 return false, and the rest return true. So 10000 retries and 20005 does not.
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

    /**
     * Step delay in ms: 5000 for retries 0 and 1, 10000 for 2 to 6, 15000 for 7 to 11. The next
     * blocks of five give 30000, 60000 and 120000, then 300000 from 27 on. Retry 8 waits 15000.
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
