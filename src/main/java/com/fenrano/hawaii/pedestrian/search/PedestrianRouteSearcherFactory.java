/*
 * Builds walking route searchers: the one static method passes the context, start, end and
 * waypoints straight to a new PedestrianRouteSearcher and returns it typed as the interface.
 */
package com.fenrano.hawaii.pedestrian.search;

import androidx.annotation.Keep;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.fenrano.hawaii.pedestrian.base.INaviContext;

import java.util.List;

/**
 * 步行导航路径规划工厂类
 */
@Keep
public class PedestrianRouteSearcherFactory {

    /**
     * 创建步行导航路径规划器
     */
    public static IPedestrianRouteSearcher createSearchPedestrianRoute(INaviContext context, NaviPoi startPoi, NaviPoi endPoi, List<NaviPoi> wayPoints) {
        return new PedestrianRouteSearcher(context, startPoi, endPoi, wayPoints);
    }

}
