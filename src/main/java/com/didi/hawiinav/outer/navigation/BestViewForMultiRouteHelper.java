/*
 * Builds the JSON parameter string for returning to the best multi-route view. The screen-margin
 * bound is intersected with the current route, then combined with the distance to the next turn,
 * the speed, the tracking and vision modes, a timestamp and a repair flag. It returns "{}" when
 * the view or manager is missing, when the bound has fewer than four points, or when no
 * intersection result comes back.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavMatchedRouteInfo;

import java.util.Locale;

/**
 * 多路线回车位参数说明：
 *
 * bestVisionDist：回最佳视野参数，含义为底图和路径相交点距离车时的距离
 * trackingMode：回最佳视野参数，跟随非跟随状态
 * visionMode：回最佳视野参数，算单双行
 * curSpeed：回最佳视野参数，透传当前的车速
 * timestamp: 回最佳视野参数，最佳视野请求时候的时间戳
 * nextTurnDist: 回最佳视野参数，当前路线下一转弯距离
 */
final class BestViewForMultiRouteHelper {
    public BestViewForMultiRouteHelper() {
    }

    public static String buildBestViewParam(INavigationView navigationView, INavigationManager naviManager,
                                     boolean isFollowing,
                                     NavigationFlag navigationFlag, NavMatchedRouteInfo hawiiInfo) {
        if (navigationView == null || naviManager == null) {
            return "{}";
        }

        // bestVisionDist
        LatLng[] bound = navigationView.calculateScreenMarginBound();
        // Only the first four bound points are used; any extra points are ignored.
        if (bound == null || bound.length < 4) {
            return "{}";
        }
        LatLng[] inputBounds = new LatLng[4];
        for (int i = 0; i < inputBounds.length; ++i) {
            inputBounds[i] = bound[i];
        }
        RouteGuidanceJniWrapper.SegmentIntersection segmentIntersection = naviManager.calculateIntersectionOfCurrentRoute(
                inputBounds[0], inputBounds[1], inputBounds[2],
                inputBounds[3]);

        // Fetched before the intersection check. It may be null, and then nextTurnDist is 0.
        RouteGuidanceJniWrapper.IntersectionInfo guidInfo = naviManager.getGuidInfo();

        if (segmentIntersection == null) {
            return "{}";
        }

        // Speed is 0 when there is no matched-route info.
        float curSpeed = hawiiInfo == null ? 0 : hawiiInfo.getVelocity();

        StringBuilder stringBuilder = new StringBuilder();
        // Uses positional indexes 1 to 7. curSpeed goes in through %s, so a float 12.5 prints as
        // 12.5.
        String paramFormat = "{\"bestVisionDist\":%1$d,\"trackingMode\":%2$d,\"visionMode\":%3$d,\"curSpeed\":%4$s,\"timestamp\":" +
                "%5$d,\"nextTurnDist\":%6$d,\"repairRoute\":%7$d}";
        int nextTurnDist = guidInfo != null ? guidInfo.segmentLeftDistance : 0;

        // Example: following, status 1, map mode 1, intersection at 300 gives
        // {"bestVisionDist":300,"trackingMode":0,"visionMode":1,...}. With no intersection,
        // bestVisionDist is 0. Not following gives trackingMode 1. Locale.ENGLISH keeps the number
        // formatting stable.
        stringBuilder.append(
                String.format(Locale.ENGLISH, paramFormat, segmentIntersection.interact ? segmentIntersection.distance : 0,
                        isFollowing ? 0 : 1,
                        navigationFlag.getNavigationStatus() == 1 &&
                                navigationFlag.getCurNaviMapMode() == 1 ? 1 : 0,
                        curSpeed,
                        HWSystem.currentTime() / 1000,
                        nextTurnDist, ApolloHawaii.isUpdateSessionRepair() ? 1 : 0)
        );

        HWLog.i("BestViewParam", "interaction=" + segmentIntersection.pos +
                ", isInteract=" + segmentIntersection.interact + ", nextTurnDist=" + (guidInfo == null ? "null" :
                String.valueOf(guidInfo.segmentLeftDistance)));

        return stringBuilder.toString();
    }
}
