/*
 * Runs a route request with event type 11 and traffic events enabled, and reports to an
 * OnNavigationPlanListener. RouteRequester drives the cycle: onStart announces the search, and
 * onStop wraps the routes and error code for the listener and records success or failure. Because
 * retryCount() returns 0, both retry checks in RouteRequester$4 end the cycle after the first
 * response or failure, so each request is sent once.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

public class PassPointChangeRequester extends RouteRequester {

    public final INaviWrapper.OnNavigationPlanListener planListener;

    public PassPointChangeRequester(DriverParams driverParams, NaviParams naviParams, INaviWrapper.OnNavigationPlanListener listener) {
        super(driverParams, naviParams);
        naviParams.setNeedTrafficEvent(true);
        naviParams.setEventType(11);
        planListener = listener;
    }

    @Override
    public final boolean retryByCode(int code) {
        if (code == 40000) {
            return false;
        } else if (code == 40001) {
            return true;
        } else if (code >= 20000 && code < 30000) {
            return false;
        }

        switch (code) {
            case 30007:
            case 30009:
            case 30014:
            case 30030:
            case 30040:
            case 31005:
            case 30011:
            case 30012:
                return false;
            default:
                return true;
        }
    }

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
            return 60 * 1000;
        } else if (retryCount < 27) {
            return 120 * 1000;
        } else {
            return 300 * 1000;
        }
    }

    @Override
    public int retryCount() {
        return 0;
    }

    @Override
    public final void onRetry(int retryCount) {
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 11);
    }

    @Override
    public final void onStart() {
        planListener.onBeginToSearch();
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 11);
    }

    @Override
    public final void onStop(@NonNull RouteRequestResult result) {
        SearchRouteResultWrapper searchRouteResultWrapper = new SearchRouteResultWrapper.Builder()
                .setRoutes(result.routes)
                .setErrMessage(result.errorCode)
                .build();
        planListener.onFinishToSearch(searchRouteResultWrapper);
        if (result.routes != null && result.routes.size() > 0) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(result.errorCode, "selfdriving", 11);
        } else {
            // 90000 is the code that RouteRequester.cancel() delivers, so a cancelled search is
            // not recorded as a failed request.
            if (!String.valueOf(90000).equals(result.errorCode)) {
                NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed("selfdriving", result.errorCode, 11);
            }
        }
    }
}
