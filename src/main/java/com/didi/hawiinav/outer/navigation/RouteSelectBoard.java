/*
 * Draws all candidate routes on the map while route selection is active and lets a tap on a route
 * highlight it. show(true) draws every route, drawing the current one last and highlighted, and
 * show(false) removes them all. highLightRoute redraws with a new route as the current one.
 * Everything the board draws is kept in polylines, which clearRoutes empties.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.List;

public class RouteSelectBoard {
    public final NavigationView navigationView;
    public final INavigationManager navigationManager;
    public Polyline selectedPolyline;
    public final ArrayList<Polyline> polylines = new ArrayList<>();
    public boolean selectMode = false;

    public RouteSelectBoard(NavigationView navigationView, INavigationManager navigationManager) {
        this.navigationView = navigationView;
        this.navigationManager = navigationManager;
    }

    public final void drawRoutes(String route) {
        //先画出非当前选择的路线，当前选择的路线最后高亮画出
        List<NavigationPlanDescriptor_V2> routes = navigationManager.getAllRoutes();
        HWLog.i("RouteSelectBoard", "routes size = " + routes.size());
        int currentRouteIndex = -1;

        for (int i = 0; i < routes.size(); i ++) {
            // Nothing is drawn when there is only one route, and selectedPolyline is left
            // unchanged. With several routes, a null entry or the one whose ID equals route is
            // skipped here and drawn last; if more than one entry qualifies, the last index wins.
            if (routes.size() > 1) {
                if (routes.get(i) == null || route.equals(routes.get(i).getRouteId())) {
                    currentRouteIndex = i;
                    continue;
                }
                final Polyline polyline = this.navigationView.addPolyLineExtra(routes.get(i), false);
                polyline.setOnPolylineClickListener(new DidiMap.OnPolylineClickListener() {
                    @Override
                    public final void onPolylineClick(Polyline polyline, LatLng latLng) {
                        HWLog.i("RouteSelectBoard", "line click = " + selectMode);
                        // Taps are ignored outside select mode; inside it the tapped route is
                        // redrawn as selected and reported to the manager.
                        if (selectMode) {
                            highLightRoute(polyline.getRouteId());
                            navigationManager.clickMapLineInSelectScene(polyline.getRouteId());
                        }
                    }
                });
                this.polylines.add(polyline);
            }
        }

        if (currentRouteIndex != -1) {
            this.selectedPolyline = this.navigationView.addPolyLineExtra(routes.get(currentRouteIndex), true);
            // The selected line is kept in polylines too, so clearRoutes removes it along with the
            // others.
            this.polylines.add(selectedPolyline);
        }
    }

    public final void clearRoutes() {
        if (!this.polylines.isEmpty()) {
            for (int i = 0; i < polylines.size(); ++i) {
                polylines.get(i).remove();
            }
            this.polylines.clear();
        }
        DidiMap didiMap = navigationView.getDidiMap();
        if (didiMap != null) {
            didiMap.setTrafficIconHighLightRoute(-1L);//-1代表所有线路不要高亮
        }
    }

    public void show(boolean show) {
        if (this.selectMode == show) {
            return;
        }

        if (show) {
            // The current route ID must parse as a long for the highlight call below.
            String route = this.navigationManager.getCurrentRoute().getRouteId();
            drawRoutes(route);
            DidiMap didiMap = navigationView.getDidiMap();
            if (didiMap != null) {
                didiMap.setTrafficIconHighLightRoute(Long.valueOf(route));
            }
            // Set only after drawing, and hiding resets it, so a second call with the same value
            // returns early.
            this.selectMode = show;
        } else {
            clearRoutes();
            this.selectMode = false;
        }
    }

    public void eraseRoute(long routeId, NavigationAttachResult result) {
        if (!selectMode) {
            return;
        }

        if (!this.polylines.isEmpty()) {
            for (Polyline polyline : polylines) {
                if (polyline.getRouteId() == routeId) {
                    // Every drawn line for that route, highlighted or not, receives the attached
                    // point at the given indexes.
                    polyline.insertPoint(result.prePointIndex, result.attached, 0, result.orignalPrePointIndex);
                }
            }
        }
    }

    public void highLightRoute(long routeId) {
        if (selectMode) {
            clearRoutes();
            drawRoutes(String.valueOf(routeId));
            DidiMap didiMap = navigationView.getDidiMap();
            if (didiMap != null) {
                didiMap.setTrafficIconHighLightRoute(routeId);
            }
        }
    }

    public ArrayList<Polyline> getMultiLine() {
        return this.polylines;
    }

    public ArrayList<Polyline> getOptionalMultiLine() {
        // Returns a copy without the selected line, so changing the copy leaves polylines
        // untouched.
        ArrayList<Polyline> newList = new ArrayList<>(polylines);
        newList.remove(selectedPolyline);
        return newList;
    }
}
