/*
 * Configures a RouteRequester for a route search tagged with event type 9 and requests traffic
 * events for it. It reports start and finish to an OnNavigationPlanListener, along with
 * "selfdriving" analytics tagged 9. The inherited request flow calls its hooks and uses its retry
 * rules, which decide by error code whether to retry and how long to wait as the retry count
 * grows.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

public class NaviSceneRouteRequester extends RouteRequester {

    public final INaviWrapper.OnNavigationPlanListener planListener;

    public NaviSceneRouteRequester(DriverParams driverParams, NaviParams naviParams,
                                   INaviWrapper.OnNavigationPlanListener planListener) {
        super(driverParams, naviParams);

        // The inherited naviParams is changed before any request is built, so the serialized
        // request carries traffic events and event type 9.
        this.naviParams.setNeedTrafficEvent(true);
        this.naviParams.setEventType(9);
        this.planListener = planListener;
    }

    @Override
    public final void onStart() {
        // The listener hears about the search before the analytics event is recorded.
        planListener.onBeginToSearch();
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 9);
    }

    @Override
    public final void onStop(@NonNull RouteRequester.RouteRequestResult result) {
        // A wrapper is built for every outcome, including failures with null routes, so the
        // listener always receives the error code.
        SearchRouteResultWrapper searchRouteResultWrapper = new SearchRouteResultWrapper.Builder()
                .setRoutes(result.routes).setErrMessage(result.errorCode).build();
        planListener.onFinishToSearch(searchRouteResultWrapper);

        // A result is counted as a success if at least one route came back. Otherwise it is logged
        // as a failure unless its error code is "90000", which is counted as neither.
        if (result.routes != null && result.routes.size() > 0) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(result.errorCode, "selfdriving", 9);
        } else if (!String.valueOf(90000).equals(result.errorCode)) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed("selfdriving", result.errorCode, 9);
        }
    }

    @Override
    public final void onRetry(int count) {
        // Each retry is tracked with the same event as the first attempt, so the analytics count
        // includes every attempt.
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 9);
    }

    @Override
    public final boolean retryByCode(int errCode) {
        if (errCode == 40000) return false;
        if (errCode == 30007 || errCode == 30009 || errCode == 30014) return false;
        if (errCode == 30030 || errCode == 30040 || errCode == 31005) return false;
        if (errCode == 30011 || errCode == 30012) return false;
        if (errCode >= 20000 && errCode < 30000) return false;
        return true;
    }

    @Override
    public long retryDelayTime(int count) {
        if (count < 2) return 5000;
        if (count < 7) return 10000;
        if (count < 12) return 15000;
        if (count < 17) return 30000;
        if (count < 22) return 60000;
        if (count < 27) return 120000;
        return 300000;
    }
}
