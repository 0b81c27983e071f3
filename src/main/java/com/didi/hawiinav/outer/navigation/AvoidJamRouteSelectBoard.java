/*
 * Draws every route from the navigation manager as a clickable map polyline while the board is
 * shown, with one route drawn as highlighted. Clicks on other routes go back to the manager, and
 * erase updates trim the polyline of the route being driven. The shared state is isShowing, the
 * polylines list, highlightRouteId and highlightPolyline. Showing the board builds the polylines,
 * hiding it removes them, and highLightRoute rebuilds them with a new highlight.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.common.map.model.LogHelper;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.List;

public class AvoidJamRouteSelectBoard {
    public final INavigationManager naviManager;
    public final NavigationView naviView;
    public Polyline highlightPolyline;
    /**
     * Holds every drawn polyline, including the highlighted one; it is emptied only by
     * clearPolylines.
     */
    public final ArrayList<Polyline> polylines = new ArrayList<>();

    public boolean isShowing = false;
    /**
     * Route id parsed from the highlight string; clearPolylines resets it to 0.
     */
    public long highlightRouteId = 0;
    /**
     * Used only to throttle logging in eraseRoute.
     */
    public int eraseCount = 0;

    public enum RouteSelectBoardMode {
        MULTI_ROUTE,  // 非躲避拥堵场景，多路线选择
        AVOID_JAM,     // 躲避拥堵场景，多路线选择
    }

    public static void logDebug(String msg) {
        LogHelper.logWithPrefix("RSB-", msg, "AAvoidJam");
    }

    /**
     * Clicks only do something while the board is showing. A click on the route that is already
     * highlighted is only logged; any other route id is passed to the manager.
     */
    public static void onRouteClicked(AvoidJamRouteSelectBoard selectBoard, long routeId) {
        if (selectBoard.isShowing) {
            if (selectBoard.highlightRouteId == routeId) {
                logDebug("clickRoute-click high:" + routeId);
            } else {
                logDebug("clickRoute:" + routeId);
                if (selectBoard.naviManager != null) {
                    selectBoard.naviManager.clickAvoidJamMapLineInSelectScene(routeId);
                }
            }
        } else {
            logDebug("clickRoute-NO");
        }
    }

    public AvoidJamRouteSelectBoard(NavigationView navigationView, INavigationManager naviManager) {
        RouteSelectBoardMode mode = RouteSelectBoardMode.MULTI_ROUTE;
        naviView = navigationView;
        this.naviManager = naviManager;
    }

    public void show(boolean isShow, RouteSelectBoardMode mode, String highRouteId) {
        setBoardVisible(highRouteId, isShow);
    }

    public final void setBoardVisible(String highRouteId, boolean isShow) {
        logDebug("show:" + " " + isShow + this.isShowing + " " + highRouteId);

        // Repeating the current state does nothing, so polylines are never added twice or removed
        // twice.
        if (this.isShowing == isShow) return;
        if (isShow) {
            addPolylines(highRouteId);

            long longRouteId = StringUtil.stringToLong(highRouteId);
            DidiMap didiMap = naviView.getDidiMap();
        } else {
            logDebug("set No show");

            clearPolylines();
        }
        // Set only after the polylines have been added or cleared.
        this.isShowing = isShow;
    }


    public void show(boolean isShow) {
        logDebug("show:" + " " + isShow + this.isShowing);
        INavigationManager naviManager = this.naviManager;
        // Falls back to "0" as the highlight id when there is no manager or current route.
        setBoardVisible(naviManager != null && naviManager.getCurrentRoute() != null ? naviManager.getCurrentRoute().getRouteId() : "0", isShow);
    }

    /**
     * Nothing is drawn unless there are at least two routes. Routes whose id differs from
     * highLightRouteId are drawn plain first; the matching route is drawn last with the highlight
     * style, so it ends up as the last entry in polylines.
     */
    public final void addPolylines(String highLightRouteId) {
        if (naviManager == null) {
            logDebug("addAllPolyline-Null");
            return;
        }
        List<NavigationPlanDescriptor_V2> routes = naviManager.getAllRoutes();
        logDebug("addAllPolyline-routes size = " + routes.size() + " highLightRouteId:" + highLightRouteId);
        this.highlightRouteId = StringUtil.stringToLong(highLightRouteId);
        int highIndex = -1;
        for (int i = 0; i < routes.size(); i++) {

            if (routes.size() > 1) {
                if (routes.get(i) != null && (!highLightRouteId.equals(routes.get(i).getRouteId()))) {
                    // 非选中的
                    Polyline polylineCur = naviView.addPolyLineExtra(routes.get(i), false);
                    logDebug("addAllPolyline-noHighlight:" + routes.get(i).getRouteId());
                    polylineCur.setOnPolylineClickListener(new DidiMap.OnPolylineClickListener() {
                        @Override
                        public void onPolylineClick(Polyline polyline, LatLng point) {
                            onRouteClicked(AvoidJamRouteSelectBoard.this, polyline.getRouteId());
                        }
                    });

                    // Kept in the list so clearPolylines, eraseRoute and toggleDayNight can reach
                    // it.
                    polylines.add(polylineCur);
                } else {
                    //选中的
                    highIndex = i;
                }
            }
        }

        // 选中的
        if (highIndex != -1) {
            // highIndex still -1 means no route matched, so no highlight polyline is added. If
            // several routes match, the last one wins.
            logDebug("addAllPolyline-high:" + routes.get(highIndex).getRouteId());
            highlightPolyline = naviView.addPolyLineExtra(routes.get(highIndex), true);
            highlightPolyline.setOnPolylineClickListener(new DidiMap.OnPolylineClickListener() {
                @Override
                public void onPolylineClick(Polyline polyline, LatLng point) {
                    onRouteClicked(AvoidJamRouteSelectBoard.this, polyline.getRouteId());
                }
            });
            polylines.add(highlightPolyline);
        }
    }

    public final void clearPolylines() {
        logDebug("clear");
        if (!this.polylines.isEmpty()) {
            for (Polyline naviPolyLine : this.polylines) {
                naviPolyLine.remove();
            }
            this.polylines.clear();
        }
        highlightRouteId = 0;

        DidiMap didiMap = naviView.getDidiMap();
    }

    /**
     * Ignored while the board is hidden or there is no attach result. Every drawn polyline for
     * currentRouteId gets the attached point inserted at prePointIndex, together with the original
     * index. isHigh is used only in the log.
     */
    public void eraseRoute(long currentRouteId, NavigationAttachResult naviAttachResult) {
        if (!isShowing) return;
        if (naviAttachResult == null) return;
        boolean isHigh = false;
        if (highlightPolyline != null && highlightPolyline.getRouteId() == currentRouteId) {
            isHigh = true;
        }
        // Logs two of every ten calls (counts 0, 1, 10, 11, ...).
        if (eraseCount % 10 == 0 || eraseCount % 10 == 1) {
            logDebug("ER:" + currentRouteId + " " + isHigh + " (" + naviAttachResult.prePointIndex + " " + naviAttachResult.orignalPrePointIndex + " " + naviAttachResult.attached + ")");
        }
        eraseCount++;

        if (!this.polylines.isEmpty()) {
            for (Polyline naviPolyLine : this.polylines) {
                if (naviPolyLine.getRouteId() == currentRouteId) {
                    naviPolyLine.insertPoint(naviAttachResult.prePointIndex, naviAttachResult.attached, 0, naviAttachResult.orignalPrePointIndex);
                }
            }
        }
    }

    public long getCurrentHighlightRoute() {
        return highlightRouteId;
    }

    /**
     * Only works while the board is showing: it removes all polylines and redraws them with
     * routeId highlighted. isShowing is left unchanged.
     */
    public void highLightRoute(long routeId) {
        logDebug("highLightRoute:" + isShowing + " " + routeId);
        if (isShowing) {
            clearPolylines();
            addPolylines(String.valueOf(routeId));
            DidiMap didiMap = naviView.getDidiMap();
            if (didiMap != null) {
                naviView.getDidiMap();
            }
        }
    }

    // 通知日夜切换
    public void toggleDayNight(boolean isDay) {
        if (CollectionsUtils.isEmpty(polylines)) {
            return;
        }
        for (Polyline polyline : polylines) {
            // The highlight is decided by comparing route ids, not by checking for
            // highlightPolyline.
            boolean isHighlight = polyline.getRouteId() == highlightRouteId;
            naviView.switchPolylineColor(polyline, isHighlight, isDay);
        }
    }

}
