/*
 * Builds the list of traffic event icons ahead of the vehicle on the current route and passes it
 * to the navigation wrapper, or null when there is nothing to show. Both methods do nothing unless
 * the avoid-light config flag is on and a map is present. appendTrafficIconList finds the position
 * from the last matched point and drops the nearest icon if it is a hint icon;
 * notifyTrafficEventListChanged takes the position from its caller and filters without that step.
 */
package com.didi.hawiinav.outer.navigation.manager;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;

public class AvoidTrafficManager {
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;

    public AvoidTrafficManager(@NonNull NavigationWrapper_V2 navigationWrapper) {
        this.navigationWrapper = navigationWrapper;
    }

    /**
     * Needs a current route and a last matched point with prePointIndex of 0 or more; if the map
     * has no event points or there is no usable match point, the wrapper is sent null instead of a
     * list.
     */
    public void appendTrafficIconList() {
        if (!ApolloHawaii.isAvoidLightOpen) {
            return;
        }
        if (navigationWrapper.getDidiMap() == null) {
            HWLog.i("AvoidTrafficManager", "check: didiMap == null");
            return;
        }
        NavigationPlanDescriptor currentRoute = navigationWrapper.getCurrentRoute();
        if (currentRoute == null) {
            return;
        }
        // The route id is kept as a string on the plan but used as a long for matching and
        // filtering.
        long currentRouteId = Long.parseLong(currentRoute.getRouteId());
        DidiMap didiMap = navigationWrapper.getDidiMap();
        NavAttachedPoint lastSuccessMatchPoint = navigationWrapper.getNaviManager().getLastSuccessMatchPoint(currentRouteId);
        // The map object is cast to DidiMapExt to reach the event point and hint icon queries.
        DidiMapExt mapExt = ((DidiMapExt) didiMap);

        List<TrafficEventRoutePoint> pointInfos = mapExt.getTrafficEventRoutePointInfo();
        if (pointInfos != null && pointInfos.size() > 0) {
            if (lastSuccessMatchPoint != null && lastSuccessMatchPoint.prePointIndex >= 0) {
                HWLog.i("appendTrafficIconList", "index = " + lastSuccessMatchPoint.prePointIndex + ", shapeOffset = " + lastSuccessMatchPoint.shapeOffset);
                List<MapTrafficIcon> trafficList =
                        TrafficEventRoutePoint.filterTrafficEventPoints(pointInfos, currentRouteId, lastSuccessMatchPoint.prePointIndex, lastSuccessMatchPoint.shapeOffset);
                if (trafficList.size() > 0) {
                    MapTrafficIcon mapTrafficIcon = null;
                    // Finds the nearest icon by smallest coordinate index, breaking ties by
                    // smallest shape offset; e.g. icons at (4, 0.3), (4, 0.1) and (7, 0) give (4,
                    // 0.1). On a full tie the earlier icon is kept.
                    for (MapTrafficIcon trafficIcon : trafficList) {
                        if (mapTrafficIcon == null) {
                            mapTrafficIcon = trafficIcon;
                        } else {
                            if (trafficIcon.getCoorIndex() < mapTrafficIcon.getCoorIndex()) {
                                mapTrafficIcon = trafficIcon;
                            } else if (trafficIcon.getCoorIndex() == mapTrafficIcon.getCoorIndex()) {
                                if (trafficIcon.getShapeOffset() < mapTrafficIcon.getShapeOffset()) {
                                    mapTrafficIcon = trafficIcon;
                                }
                            }
                        }
                    }

                    //最近的事件点为提示图标时，从列表中移除
                    if (mapTrafficIcon != null && mapExt.isTrafficHintIcon(mapTrafficIcon.getId())) {
                        HWLog.i("appendTrafficIconList", "remove event by hint icon");
                        trafficList.remove(mapTrafficIcon);
                    }
                }
                HWLog.i("appendTrafficIconList", "size = " + trafficList.size());
                // The list may be empty here, for example when the only nearby icon was a removed
                // hint icon; that empty list is sent rather than null.
                navigationWrapper.onTrafficEventListChanged(trafficList);
            } else {
                HWLog.i("appendTrafficIconList", "null");
                navigationWrapper.onTrafficEventListChanged(null);
            }
        } else {
            HWLog.i("appendTrafficIconList", "null");
            navigationWrapper.onTrafficEventListChanged(null);
        }
    }

    /**
     * Same config and map checks as above; the caller supplies the route id, point index and
     * offset, and the filtered list is passed on unchanged.
     */
    public void notifyTrafficEventListChanged(long currentRouteId, int index, double offset) {
        if (!ApolloHawaii.isAvoidLightOpen) {
            return;
        }
        if (navigationWrapper.getDidiMap() == null) {
            HWLog.i("AvoidTrafficManager", "check: didiMap == null");
            return;
        }
        DidiMap didiMap = navigationWrapper.getDidiMap();
        DidiMapExt mapExt = ((DidiMapExt) didiMap);
        HWLog.i("notifyTrafficEventListChanged", "currentRouteId = " + currentRouteId + ", index = " + index + ", offset = " + offset);
        List<TrafficEventRoutePoint> pointInfos = mapExt.getTrafficEventRoutePointInfo();

        if (pointInfos != null && pointInfos.size() > 0) {
            List<MapTrafficIcon> trafficList =
                    TrafficEventRoutePoint.filterTrafficEventPoints(pointInfos, currentRouteId, index, offset);
            HWLog.i("notifyTrafficEventListChanged", "size = " + trafficList.size());
            navigationWrapper.onTrafficEventListChanged(trafficList);
        } else {
            HWLog.i("notifyTrafficEventListChanged", "null");
            navigationWrapper.onTrafficEventListChanged(null);
        }
    }
}
