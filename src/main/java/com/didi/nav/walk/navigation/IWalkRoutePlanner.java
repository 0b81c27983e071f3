/*
 * Requests walking routes in two ways: getWalkRoute reports progress through OnGetWalkNavRoute
 * with begin, retry, success and failure, while getWalkRoutes answers through the route searcher's
 * own callback.
 */
package com.didi.nav.walk.navigation;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.fenrano.hawaii.pedestrian.base.IRoute;
import com.fenrano.hawaii.pedestrian.search.IPedestrianRouteSearcher;

import java.util.List;

public interface IWalkRoutePlanner {

    interface OnGetWalkNavRoute {

        /**
         * 请求开始
         *
         * @param type 0-首次算路，1-偏航算路
         */
        void onBegin(int type);

        /**
         * 每次重试请求时回调，之后回调失败或者成功
         */
        void onRetry(int retryTimes);

        /**
         * type takes the same 0/1 values as onBegin, telling a first route apart from a reroute.
         */
        void onSuccess(IRoute route, String traceId,
                       String passLinkHashs, int type);

        /**
         * Failure reports the same type values, so one handler can tell which request failed.
         */
        void onFail(String errMessage, String passLinkHashs, int type);

    }

    /**
     * 获取步行导航线路
     */
    void getWalkRoute(@NonNull NaviPoi start, @NonNull NaviPoi end,
            List<NaviPoi> passList, final OnGetWalkNavRoute mOnGetWalkNavRoute);

    /**
     * 获取步行线路，结果通过路线搜索回调返回
     */
    void getWalkRoutes(@NonNull NaviPoi start, @NonNull NaviPoi end,
                      List<NaviPoi> passList, final IPedestrianRouteSearcher.Callback callback);

}
