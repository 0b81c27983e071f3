/*
 * Keeps alternative-route drawings on the map up to date. Traffic status and age lists are applied
 * to every polyline with a matching route id in both the normal and the select-scene line lists.
 * For each non-main route, one comparison label is built against the main route: travel time,
 * remaining distance and traffic-light count. Each label is handed to the map's label-marker
 * callback. The route figures all come from the navigation manager.
 */
package com.didi.hawiinav.outer.navigation;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class NaviLineRefesher {
    public final NavigationView navigationView;
    public final INavigationManager navigationManager;


    public NaviLineRefesher(@NonNull NavigationView navigationView, @NonNull INavigationManager iNavigationManager) {
        this.navigationView = navigationView;
        this.navigationManager = iNavigationManager;
    }

    @MainThread
    public void refeshOtherRouteColor(String routeId, ArrayList<Integer> ageList, ArrayList<Integer> statusList) {
        if (ageList == null || statusList == null || TextUtils.isEmpty(routeId)) {
            return;
        }
        ArrayList<Polyline> multiRouteList = navigationView.getMultiLineList();
        ArrayList<Polyline> multiRouteListInSelectScene = navigationView.getMultiLineListInSelectScene();

        // The same lists go to both polyline lists, so a route drawn in either one gets the same
        // colours.
        updatePolylineTrafficColors(multiRouteList, routeId, ageList, statusList);

        updatePolylineTrafficColors(multiRouteListInSelectScene, routeId, ageList, statusList);
    }

    /**
     * Route ids arrive as strings and are parsed with Long.valueOf, which throws
     * NumberFormatException for non-numeric text.
     */
    public static void updatePolylineTrafficColors(ArrayList<Polyline> multiRouteList, String routeId, ArrayList<Integer> ageList, ArrayList<Integer> statusList) {
        if (multiRouteList == null || multiRouteList.isEmpty()) {
            return;
        }
        for (Polyline polyline : multiRouteList) {
            if (polyline != null && polyline.getRouteId() == Long.valueOf(routeId)) {
                // The status list is passed first and the age list second, the reverse of this
                // method's parameter order.
                polyline.getPolylineOptions().setTrafficColorRatio(statusList, ageList);
                if (polyline.getPolylineOptions().getColors() != null) {
                    // Points are redrawn with the two colour entries only when colours exist, but
                    // setColor runs for every matching polyline.
                    polyline.setPoints(polyline.getPolylineOptions().getNewPoints(), polyline.getPolylineOptions().getColors()[1], polyline.getPolylineOptions().getColors()[0]);
                }
                polyline.setColor();
            }
        }
    }

    public DidiMap getDidiMap() {
        DidiMap map = this.navigationView.getDidiMap();
        return map;
    }

    /**
     * 刷新非当前路线的气泡
     */
    @MainThread
    public void refeshMultiRouteMarker() {
        HWLog.i("nv_bubble", "refeshMultiRouteMarker---" + 2);
        DidiMap didiMap = getDidiMap();
        // When multi-route display is hidden, no labels are built or pushed.
        if (navigationView.shouldHideMultiRoute()) {
            return;
        }
        Route route = navigationManager.getCurrentRoute();
        double routePrice = navigationManager.getRouteType(Long.valueOf(route.getRouteId()));
        // Label type defaults to 1 and becomes 0 only when the main route's type value is 2.
        int type = 1;
        if (routePrice == 2) {
            type = 0;
        }

        if (didiMap == null || didiMap.getLableMarkerCallback() == null) {
            return;
        }

        long mainRouteId = Long.valueOf(route.getRouteId());
        long mainTrafficTimeSec = navigationManager.getTrafficTime(mainRouteId);
        // Seconds become minutes: negative gives 0, under 60 gives 1, otherwise floor division,
        // e.g. 125 s gives 2.
        long mainTrafficTimeMin = mainTrafficTimeSec < 0 ? 0 : (mainTrafficTimeSec < 60 ? 1 : mainTrafficTimeSec / 60);
        long mainRouteDistance2TerminalPoint = navigationManager.getRouteDistance2TerminalPoint(mainRouteId);
        int mainLightCount = navigationManager.getRouteTrafficLightCnt(mainRouteId);
        int jamBubblePic = navigationManager.getRouteJamCost(mainRouteId);

        List<NavigationPlanDescriptor_V2> routes = navigationManager.getAllRoutes();
        if (routes == null) {
            return;
        }
        for (int i = 0; i < routes.size(); i++) {
            NavigationPlanDescriptor_V2 plan = routes.get(i);
            if (plan == null || TextUtils.isEmpty(plan.getRouteId())) continue;
            long routeId = Long.valueOf(plan.getRouteId());
            // The main route is skipped so that it never gets a comparison label.
            if (mainRouteId == Long.valueOf(plan.getRouteId())) continue;
            String tag_id = navigationManager.getBubbleTag(routeId);
            long distance2TerminalPoint = navigationManager.getRouteDistance2TerminalPoint(routeId);
            int lightCount = navigationManager.getRouteTrafficLightCnt(routeId);
            int jamRes = navigationManager.getRouteJamCost(routeId);
            long trafficTimeSec = navigationManager.getTrafficTime(routeId);
            long trafficTimeMin = trafficTimeSec < 0 ? 0 : (trafficTimeSec < 60 ? 1 : trafficTimeSec / 60);
            // Negative means the alternative is quicker: 12 min against a main 15 min gives -3 and
            // the "faster by 3 minutes" text.
            long diffTime = trafficTimeMin - mainTrafficTimeMin;
            String quickTime = "用时接近";
            if (diffTime == 0) {
                quickTime = "用时接近";
            } else if (diffTime < 0) {
                quickTime = "快" + Math.abs(diffTime) + "分钟";
            } else {
                quickTime = "慢" + Math.abs(diffTime) + "分钟";
            }
            // Positive means the alternative has more distance left than the main route.
            int diffDistance = (int) (distance2TerminalPoint - mainRouteDistance2TerminalPoint);
            int lightCountDiff = lightCount - mainLightCount;
            String strDuration = quickTime;
            String route_name = plan.getKeyRoadName() == null ? "" : plan.getKeyRoadName();
            // Commas and semicolons in the road name become '&' because the label name uses them
            // as field separators.
            String name2 = strDuration + "," + route_name.replace(',', '&').replace(';', '&') + "," + tag_id;
            List<RouteGuidanceJniWrapper.MarkerSection> sections = navigationManager.getMarkerSections(routeId);

            HWLog.i("mul", "refeshMultiRouteMarker_" + plan.getRouteId() + "type :" + type +
                    ",roadName=" + name2 + "" +
                    "_markerSections:" + (sections != null ? sections.size() : "null") +
                    "_isCharge:" + navigationManager.isCharge(routeId) + "tag=" + tag_id +
                    "jamDiff=" + Math.abs(jamRes - jamBubblePic) + "trafficLightCntOffset =" + lightCountDiff + "distanceOffset=" + diffDistance);

            TextLableOnRoute lable = new TextLableOnRoute();
            lable.type = type;
            lable.name = name2;
            lable.diffDistance = diffDistance;
            lable.diffTrafficLights = lightCountDiff;
            lable.routeID = routeId;
            // The charge info repeats the same name text for charged routes and is null otherwise.
            lable.chargeInfo = navigationManager.isCharge(routeId) ? name2 : null;

            // For route 42, distance difference 300, light difference -1 and type 1, this appends
            // ";42;,300,-1,1".
            String showName = ";" + lable.routeID + ";," + lable.diffDistance + "," +
                    lable.diffTrafficLights + "," + lable.type;
            lable.name += showName;
            // Only plans that carry a route object are pushed to the map.
            if (plan.route != null) {
                didiMap.getLableMarkerCallback().refeshMultiBubbleEta(routeId, lable);
            }
        }
    }
}
