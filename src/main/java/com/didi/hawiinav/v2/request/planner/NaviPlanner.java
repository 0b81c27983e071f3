/*
 * Plans the first route of a navigation session. Each constructor packs its inputs into a
 * NaviParams and hands it, with the driver parameters and listener, to a FirstRouteRequester.
 * execute and cancel forward to that requester, and nothing is requested until execute is called.
 */
package com.didi.hawiinav.v2.request.planner;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.FirstRouteRequester;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.GuidePoint;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.navi.outer.navigation.INaviWrapper;

import java.util.List;

public class NaviPlanner implements INaviPlanner{
    /**
     * Created exactly once in every constructor. It is public and final, so callers can reach the
     * requester but cannot replace it.
     */
    public final FirstRouteRequester firstRouteRequester;

    /**
     * Older entry point: cityId is stored as the trip id and naviPage as the navi page. No route
     * strategy or guide-point settings are applied.
     */
    @Deprecated
    public NaviPlanner(DriverParams driverParams, NaviPoi start,
                       NaviPoi end, List<NaviPoi> passPoi, String cityId, int naviPage,
                       INaviWrapper.OnNavigationPlanListener listener) {

        NaviParams naviParams = new NaviParams(start, end, passPoi);
        naviParams.setNaviPage(naviPage);
        naviParams.setTripId(cityId);
        naviParams.setNaviPage(naviPage);

        firstRouteRequester = new FirstRouteRequester(driverParams, naviParams, listener);
    }

    @Override
    public void cancel() {
        firstRouteRequester.cancel();
    }

    @Override
    public void execute() {
        firstRouteRequester.execute();
    }

    /**
     * Older entry point: the int cityId goes into the navi page and adCode into the trip id.
     */
    @Deprecated
    public NaviPlanner(DriverParams driverParams, NaviPoi start,
                       NaviPoi end, List<NaviPoi> passPoi, RouteStrategy mStrategyType,
                       int cityId, String adCode, GuidePoint guidePoint,
                       INaviWrapper.OnNavigationPlanListener listener) {

        NaviParams naviParams = new NaviParams(start, end, passPoi);
        naviParams.setRouteStrategy(mStrategyType);
        naviParams.setNaviPage(cityId);
        naviParams.setTripId(adCode);

        // A null guide point leaves the recommend flag and guide-point extension unset on the
        // params.
        if (guidePoint != null) {
            naviParams.setNeedRecommendGp(guidePoint.isNeedRecommendGp());
            naviParams.setGuidePointExtend(guidePoint.getGuidePointExtend());
        }

        firstRouteRequester = new FirstRouteRequester(driverParams, naviParams, listener);
    }

    /**
     * Reads every setting from Option. It covers what the second constructor sets, plus the event
     * icon index and id, last route id, future-ETA flag and query params.
     */
    public NaviPlanner(DriverParams driverParams, Option option, INaviWrapper.OnNavigationPlanListener listener) {

        NaviPoi start = option.start;
        NaviPoi end = option.end;
        List<NaviPoi> passPoi = option.passPoiList;
        RouteStrategy mStrategyType = option.routeStrategy;
        // Option.naviPage and Option.tripID feed the same navi page and trip id slots that the
        // older constructor fills from cityId and adCode.
        int cityId = option.naviPage;
        String adCode = option.tripID;
        GuidePoint guidePoint = option.guidePoint;
        int iconIndex = option.eventIconIndex;
        String iconId = option.eventIconId;
        long lastRouteId = option.lastRouteId;
        NaviParams naviParams = new NaviParams(start, end, passPoi);
        naviParams.setRouteStrategy(mStrategyType);
        naviParams.setNaviPage(cityId);
        naviParams.setTripId(adCode);

        if (guidePoint != null) {
            naviParams.setNeedRecommendGp(guidePoint.isNeedRecommendGp());
            naviParams.setGuidePointExtend(guidePoint.getGuidePointExtend());
        }
        naviParams.setEventIconIndex(iconIndex);
        naviParams.setEventIconId(iconId);
        HWLog.i("NaviPlanner", "setEventIconIndex: " + iconIndex);
        naviParams.setLastRouteId(lastRouteId);
        // 设置futureEta
        naviParams.setEnableFutureEta(option.enableFutureEta);
        naviParams.setQueryParams(option.queryParams);
        // Created after all setters, so the requester receives params that are already fully
        // configured.
        firstRouteRequester = new FirstRouteRequester(driverParams, naviParams, listener);
    }
}
