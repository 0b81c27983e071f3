/*
 * Draws one driving route on the map for a start and end point with optional pass-by points, as a
 * component with a create, update and destroy lifecycle. create marks the component active, clears
 * any old line and calls drawRoute. drawRoute starts an asynchronous route search, and its
 * callback builds a line from the first route's points and colours it in segments split at the
 * route's way points. update redraws only when the new model differs from the stored one. Every
 * line is added under one tag, so clearRoute removes them together and also resets the stored
 * model.
 */
package com.didi.map.flow.component.sfcar;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.model.SFCarSingleRouteModel;
import com.didi.map.flow.utils.MapUtil;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SFCarSingleRoute implements IComponent<SFCarSingleRouteModel> {
    private static final String TAG = "SFCar_SingleRoute";
    private static final String ROUTE_TAG = "sf_car_single_carRoute_tag";
    public boolean active = false;
    public SFCarSingleRouteModel model;
    public final MapView mapView;
    public Line polyLine;
    /**
     * Counter bumped by every drawRoute call; each search callback keeps its own copy, so only the
     * newest search may draw.
     */
    private int searchSeq = 0;
    public SFCarSingleRoute(final MapView mapView) {
        this.mapView = mapView;
    }

    public final void drawRoute(SFCarSingleRouteModel model) {
        // Example: two quick drawRoute calls capture seq 1 and 2; if search 1 answers last, 1 !=
        // searchSeq (2) and its route is ignored.
        final int seq = ++searchSeq;
        DidiNavigation.ExtraRouteSearchOptions searchOptions = new DidiNavigation.ExtraRouteSearchOptions(model.start, model.end);
        searchOptions.shortestTimeOrShortestDistance = true;
        searchOptions.isAvoidHighway = false;
        searchOptions.isAvoidToll = false;
        searchOptions.isMultiRoutes = false;
        searchOptions.isSctx = false;
        searchOptions.token = model.token;
        // A new list for each search, so pass-by points from an earlier model never carry over.
        searchOptions.passByPointList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(model.wayPoints)) {
            searchOptions.passByPointList.addAll(model.wayPoints);
        }
        DidiNavigation.startExtraRouteSearch(mapView.getContext(), mapView.getMap(), searchOptions, null, new ISearchRouteCallback() {
            @Override
            public void onBeginToSearch() {

            }

            @Override
            public void onFinishToSearch(ArrayList<NaviRoute> naviRoutes, String s) {
                // Results that arrive after destroy() has cleared active, or that belong to an
                // older search, are dropped. Only the first returned route is drawn.
                if (!CollectionUtil.isEmpty(naviRoutes) && active && seq == searchSeq) {
                    NaviRoute route = naviRoutes.get(0);
                    if (route != null && !CollectionUtil.isEmpty(route.getRoutePoints())) {
                        List<LatLng> latLngList = route.getRoutePoints();
                        LineOptions lineOptions = new LineOptions();
                        lineOptions.setMainRoute(true);
                        lineOptions.type(0);
                        lineOptions.aboveBuilding(true);
                        lineOptions.lineEndType(1);
                        lineOptions.width(MapUtil.dpToPx(mapView.getContext(), 7.0F));
                        lineOptions.zIndex(20);
                        lineOptions.directionArrow(true);
                        for (int i = 0; i < latLngList.size(); i++) {
                            LatLng latLng = latLngList.get(i);
                            // A null point, or one whose latitude or longitude is exactly 0,
                            // counts as missing and is left out of the line.
                            if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
                                continue;
                            }
                            lineOptions.add(latLng);
                        }

                        // A line needs at least two usable points; with fewer, nothing is drawn
                        // and polyLine keeps whatever it held before.
                        if (lineOptions.getPoints().size() < 2) {
                            return;
                        }

                        // The shared tag lets clearRoute remove this line without holding a
                        // reference to it.
                        polyLine = mapView.getMap().addLine(ROUTE_TAG, lineOptions);
                        if (polyLine != null) {
                            List<WayPoint> wayPoints = route.getWayPoints();
                            // One segment from the start plus one per way point: with two way
                            // points num is 3, and pointArray becomes {0, coorIndex of the first,
                            // coorIndex of the second}.
                            int num = !CollectionUtil.isEmpty(wayPoints) ? wayPoints.size() + 1 : 1;
                            // color info
                            int[] pointArray = new int[num];
                            pointArray[0] = 0;
                            if (!CollectionUtil.isEmpty(wayPoints)) {
                                for (int i = 0; i < wayPoints.size(); i++) {
                                    pointArray[i + 1] = wayPoints.get(i).coorIndex;
                                }
                            }
                            // This is the model passed to drawRoute, captured by the callback, not
                            // the field; colorList gives one colour index per segment, and when it
                            // is null every segment gets index 6.
                            int[] colorArray = model.colorList;
                            if (colorArray == null) {
                                if (num < 1) {
                                    colorArray = null;
                                } else {
                                    colorArray = new int[num];
                                    Arrays.fill(colorArray, 6);
                                }
                            }
                            // 创建多段多色信息, 线段数要求 >= 1 （pointArray[0] = 0 的情况下, 下面的 for 循环内传递参数时）
                            LineOptions.MultiColorLineInfo[] lineInfoArr = new LineOptions.MultiColorLineInfo[num];
                            // 初始化线的分段颜色信息
                            for (int i = 0; i < lineInfoArr.length; i++) {
                                LineOptions.MultiColorLineInfo lineInfo = new LineOptions.MultiColorLineInfo();
                                lineInfoArr[i] = lineInfo;
                                lineInfo.pointIndex = pointArray[i];
                                lineInfo.colorIndex = colorArray[i];
                                if (lineInfo.colorIndex == 1) {// 颜色索引 1 替换为 6
                                    lineInfo.colorIndex = 6;
                                }
                            }
                            // 设定多段多色信息
                            polyLine.setMultiColorLineInfo(lineInfoArr);
                        }
                    }
                }
            }
        });
        // Stored after the search starts, so update can compare the next model against it;
        // clearRoute must run before this line, or it would erase the stored model.
        this.model = model;
    }


    @Override
    public void destroy() {
        L.i(TAG, "destroy");
        // Removes the drawn line first; clearing active then makes any search still in flight drop
        // its result.
        clearRoute();
        active = false;
    }

    @Override
    public String getID() {
        return "SFCar_SINGLE_ROUTE";
    }

    @Override
    public boolean create(SFCarSingleRouteModel model) {
        L.i(TAG, "create");
        if (mapView == null || model == null) {
            return false;
        }
        // Set before drawRoute, because the search callback draws only while active is true.
        active = true;

        // Clearing before drawing matters: clearRoute nulls the model that drawRoute then stores.
        clearRoute();
        drawRoute(model);

        return true;
    }

    @Override
    public void update(SFCarSingleRouteModel model) {
        L.i(TAG, "update");
        if (mapView == null || model == null) {
            return;
        }
        // Redraws when nothing is stored (first use or after clearRoute) or when equals reports a
        // change; an equal model keeps the current line.
        if (this.model == null || !this.model.equals(model)) {
            clearRoute();
            drawRoute(model);
        }
    }

    @Override
    public int getStatus() {
        // Reports the fixed status 2 whatever the component's state.
        return 2;
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }



    /**
     * Latest line returned by the map; null before the first draw, and clearRoute does not reset
     * it.
     */
    public Line getPolyLine() {
        return polyLine;
    }

    public final void clearRoute() {
        // Skipping removal without a map still resets the model, so the next update always
        // redraws.
        if (mapView != null && mapView.getMap() != null) {
            mapView.getMap().removeElementGroupByTag(ROUTE_TAG);
        }
        model = null;
    }
}
