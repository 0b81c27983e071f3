/*
 * Runs a route request with traffic events switched on and a fixed event type, reporting to a plan
 * listener and tracking each start, retry and outcome. onStart and onStop bracket the search for
 * the listener, retryDelayTime gives a wait that grows with the retry count, and retryByCode
 * decides by error code whether to try again.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

public class RouteStrategyRouteRequester extends RouteRequester {

    public final INaviWrapper.OnNavigationPlanListener planListener;

    /**
     * Overrides whatever needTrafficEvent and eventType the caller put in naviParams. The listener
     * must be non-null, because onStart and onStop call it without a check.
     */
    public RouteStrategyRouteRequester(DriverParams driverParams, NaviParams naviParams, INaviWrapper.OnNavigationPlanListener listener) {
        super(driverParams, naviParams);
        this.naviParams.setNeedTrafficEvent(true);
        this.naviParams.setEventType(10);
        this.planListener = listener;
    }

    @Override
    public long retryDelayTime(int count) {
        if (count < 2) {
            return 5 * 1000;
        } else if (count < 7) {
            return 10 * 1000;
        } else if (count < 12) {
            return 15 * 1000;
        } else if (count < 17) {
            return 30 * 1000;
        } else if (count < 22) {
            return 60 * 1000;
        } else if (count < 27) {
            return 120 * 1000;
        }
        return 300 * 1000;
    }

    @Override
    public final void onRetry(int count) {
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 10);
    }

    @Override
    public final void onStart() {
        planListener.onBeginToSearch();
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving", 10);
    }

    @Override
    public final void onStop(@NonNull RouteRequestResult result) {
        SearchRouteResultWrapper.Builder builder = new SearchRouteResultWrapper.Builder();
        builder.setRoutes(result.routes);
        builder.setErrMessage(result.errorCode);
        SearchRouteResultWrapper wrapper = builder.build();
        planListener.onFinishToSearch(wrapper);

        // The listener gets every outcome first. Tracking then records success only for a
        // non-empty route list, and records failure unless the error code is the string form of
        // 90000, which goes untracked.
        if (result.routes != null && result.routes.size() > 0) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(result.errorCode, "selfdriving", 10);
        } else if (!String.valueOf(90000).equals(result.errorCode)) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed("selfdriving", result.errorCode, 10);
        }
    }

    @Override
    public final boolean retryByCode(int code) {
        switch (code) {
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
            case 40001:
                return true;
        }

        if (code >= 20000 && code < 30000) {
            return false;
        }
        return true;
    }
}
