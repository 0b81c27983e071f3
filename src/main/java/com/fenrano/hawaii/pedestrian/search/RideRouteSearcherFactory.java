/*
 * Builds riding route searchers: the one static method passes the context, start, end, waypoints
 * and travel mode to a new RideRouteSearcher2 and returns it typed as the interface.
 */
package com.fenrano.hawaii.pedestrian.search;

import androidx.annotation.Keep;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.fenrano.hawaii.pedestrian.base.INaviContext;

import java.util.List;

/**
 * 骑行导航路径搜索器的工厂类
 */
@Keep
public class RideRouteSearcherFactory {

    /**
     * 创建骑行导航路径搜索器
     */
    public static IRideRouteSearcher createSearchRideRoute(INaviContext context, NaviPoi startPoi, NaviPoi endPoi, List<NaviPoi> wayPoints, int travelMode) {
        return new RideRouteSearcher2(context, startPoi, endPoi, wayPoints, travelMode);
    }

}
