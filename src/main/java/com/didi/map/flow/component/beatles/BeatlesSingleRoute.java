/*
 * Shows one driving route on the map as a component. create or update starts a route search
 * through DidiNavigation using the model's start, end and way points. The search callback draws
 * the first returned route as a multicolor line under a fixed group tag, then reports ETA and EDA
 * through the model's callback. Two fields are shared between the calls and the callback: active,
 * set by create and cleared by destroy, and currentModel, which the callback compares by reference
 * so it can drop stale results. clearRoute removes the tagged group and resets both polyLine and
 * currentModel, while hide and show do nothing.
 */
package com.didi.map.flow.component.beatles;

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
import com.didi.map.flow.model.BeatlesSingleRouteModel;
import com.didi.map.flow.utils.MapUtil;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeatlesSingleRoute implements IComponent<BeatlesSingleRouteModel> {
    private static final String TAG = "BeatlesSingleRoute";
    public final MapView mapView;
    /**
     * Model of the most recently started search; null before any search and after clearRoute,
     * which makes pending results be discarded.
     */
    public BeatlesSingleRouteModel currentModel;
    /**
     * True only between create and destroy; update never sets it, so calling update before any
     * create draws nothing.
     */
    public boolean active = false;
    /**
     * Line drawn for the current result; null until a result is drawn, after clearRoute, or when
     * addLine returns null.
     */
    public Line polyLine;

    public BeatlesSingleRoute(final MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Removes the whole tag group rather than only polyLine, so any line added under this tag goes
     * too.
     */
    public final void clearRoute() {
        if (mapView != null && mapView.getMap() != null) {
            mapView.getMap().removeElementGroupByTag("beatles_single_carRoute_tag");
        }
        polyLine = null;
        currentModel = null;
    }

    /**
     * Expects a non-null routeModel and mapView, which create and update check before calling; it
     * requests a single route with no highway or toll avoidance.
     */
    public final void searchRoute(final BeatlesSingleRouteModel routeModel) {
        DidiNavigation.ExtraRouteSearchOptions searchRouteOptions = new DidiNavigation.ExtraRouteSearchOptions(routeModel.start, routeModel.end);
        searchRouteOptions.shortestTimeOrShortestDistance = routeModel.useShortestPath;
        searchRouteOptions.isAvoidHighway = false;
        searchRouteOptions.isAvoidToll = false;
        searchRouteOptions.isMultiRoutes = false;
        searchRouteOptions.isSctx = false;
        searchRouteOptions.token = routeModel.token;
        // Always a fresh list, left empty when there are no way points, so the options never carry
        // a null list.
        searchRouteOptions.passByPointList = new ArrayList<LatLng>();
        searchRouteOptions.routeId = routeModel.routeId;
        if (routeModel.wayPoints != null && routeModel.wayPoints.size() > 0) {
            searchRouteOptions.passByPointList.addAll(routeModel.wayPoints);
        }
        DidiNavigation.startExtraRouteSearch(mapView.getContext(), mapView.getMap(), searchRouteOptions, null, new ISearchRouteCallback() {
            @Override
            public void onBeginToSearch() {
            }

            @Override
            public void onFinishToSearch(final ArrayList<NaviRoute> routes, final String routeId) {
                // Results arriving after destroy, before create has ever run, or for a search that
                // a later one has replaced, are dropped. Only create sets active, not update.
                if (!active || currentModel != routeModel) {
                    return;
                }

                // Only the first route is used; any further routes in the list are ignored.
                if (!CollectionUtil.isEmpty(routes)) {
                    final NaviRoute singleRoute = routes.get(0);
                    if (singleRoute != null && !CollectionUtil.isEmpty(singleRoute.getRoutePoints())) {
                        final List<LatLng> latLngs = singleRoute.getRoutePoints();
                        LineOptions lineOptions = new LineOptions();
                        lineOptions.setMainRoute(true);
                        lineOptions.type(0);
                        lineOptions.aboveBuilding(true);
                        lineOptions.lineEndType(1);
                        lineOptions.width(MapUtil.dpToPx(mapView.getContext(), 6f));
                        lineOptions.zIndex(20);
                        lineOptions.directionArrow(true);

                        for (int i = 0; i < latLngs.size(); ++i) {
                            final LatLng latLng = latLngs.get(i);
                            // A point is skipped if it is null or if either coordinate is exactly
                            // 0.0.
                            if (latLng != null && latLng.latitude != 0.0 && latLng.longitude != 0.0) {
                                lineOptions.add(latLng);
                            }
                        }

                        // With fewer than two usable points nothing is drawn and the ETA callback
                        // is skipped as well.
                        if (lineOptions.getPoints().size() < 2) {
                            return;
                        } else {
                            polyLine = mapView.getMap().addLine("beatles_single_carRoute_tag", lineOptions);
                            if (polyLine != null) {
                                final List<WayPoint> wayPointList = singleRoute.getWayPoints();
                                // One color segment starts at point 0, plus one per way point;
                                // e.g. two way points give 3 segments starting at {0, coorIndex of
                                // the first, coorIndex of the second}.
                                int colorCount = 1;
                                if (!CollectionUtil.isEmpty(wayPointList)) {
                                    colorCount += wayPointList.size();
                                }
                                int[] passedPIndexs = new int[colorCount];
                                passedPIndexs[0] = 0;
                                if (!CollectionUtil.isEmpty(wayPointList)) {
                                    for (int i = 0; i < wayPointList.size(); ++i) {
                                        passedPIndexs[i + 1] = wayPointList.get(i).coorIndex;
                                    }
                                }
                                int[] colorList = routeModel.colorList;
                                // When the model gives no colors, every segment gets color index
                                // 6.
                                if (colorList == null) {
                                    if (colorCount < 1) {
                                        colorList = null;
                                    } else {
                                        colorList = new int[colorCount];
                                        Arrays.fill(colorList, 6);
                                    }
                                }

                                LineOptions.MultiColorLineInfo[] colorInfos = new LineOptions.MultiColorLineInfo[colorCount];
                                for (int i = 0; i < colorCount; ++i) {
                                    LineOptions.MultiColorLineInfo info = new LineOptions.MultiColorLineInfo();
                                    colorInfos[i] = info;
                                    info.pointIndex = passedPIndexs[i];
                                    // If the model's colorList is shorter than colorCount, the
                                    // extra segments keep the colorIndex of a newly constructed
                                    // info.
                                    if (i < colorList.length) {
                                        info.colorIndex = colorList[i];
                                    }
                                    // A color index of 1 from the model ends up drawn the same as
                                    // the default 6.
                                    if (info.colorIndex == 1) {
                                        info.colorIndex = 6;
                                    }
                                }

                                polyLine.setMultiColorLineInfo(colorInfos);
                            }

                            // Sits outside the polyLine check, so ETA is still reported when
                            // addLine returned null.
                            if (routeModel.routeId != null && routeModel.callback != null) {
                                int eda = singleRoute.getDelegate().getDestinationStateTime();
                                int edaDis = singleRoute.getDelegate().getDestinationStateDistance();
                                // With totalEtaEda false and more than one way point, the values
                                // come from pass point index 1 instead of the destination; with
                                // one or no way points, the destination values stay.
                                if (!routeModel.totalEtaEda && routeModel.wayPoints != null && routeModel.wayPoints.size() > 1) {
                                    // 切到第二段 ETA/EDA
                                    eda = singleRoute.getDelegate().getPassPointStateTime(1);
                                    edaDis = singleRoute.getDelegate().getPassPointStateDistance(1);
                                }
                                routeModel.callback.onSuccess(eda, edaDis);
                            }
                        }
                    }
                }
            }
        });
        // Set after the search is started; a callback firing before this line would still see null
        // and drop its result.
        currentModel = routeModel;
    }

    @Override
    public void destroy() {
        L.i(TAG, "destroy");
        // Cleared before clearRoute so that callbacks still pending drop their results, even for
        // the current model.
        this.active = false;
        clearRoute();
    }

    @Override
    public int getStatus() {
        // Returns the constant 2 whatever the component's state.
        return 2;
    }

    @Override
    public String getID() {
        return "BEATLES_SINGLE_ROUTE";
    }

    @Override
    public boolean create(BeatlesSingleRouteModel config) {
        L.i(TAG, "create");
        boolean result = false;
        if (mapView != null && config != null) {
            result = true;
            // 绘制路线
            active = true;
            clearRoute();
            searchRoute(config);
        }

        return result;
    }

    @Override
    public void update(BeatlesSingleRouteModel config) {
        L.i(TAG, "update");
        if (mapView != null && config != null) {
            // An equal config, compared by equals, keeps the drawn route; a null currentModel,
            // before any search or after clearRoute, always triggers a search, which after destroy
            // runs but is dropped.
            if (currentModel == null || !currentModel.equals(config)) {
                // 绘制路线
                clearRoute();
                searchRoute(config);
            }
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    /**
     * May return null; see polyLine.
     */
    public Line getPolyLine() {
        return polyLine;
    }
}
