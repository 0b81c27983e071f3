package com.didi.hawiinav.outer.navigation;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawiinav.core.auto.NavCarUpdater;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.outer.navigation.bubble.NavAccidentManager;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavigationView implements INavigationView {

    public final CameraDisplay_v2 cameraDisplay;
    /**
     * zoomTo and the marker methods post their work here so map calls run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 当前自车点位置
    public Locator vehicle;
    public Polyline mainRoutePolyline;
    // 备选路线
    public final ArrayList<Polyline> alternativeRoutePolylines;
    // 所有路线集合
    public final ArrayList allPolylines;

    public final ArrayList<Marker> markers = new ArrayList<>();
    public final ArrayList collideMarkers;

    /**
     * Holds LatLng items. The walking updater casts every entry to LatLng and inserts them into
     * the main polyline.
     */
    public ArrayList pendingItems;
    public final DayDarkResourcesHolder dayDarkResources;
    public final RouteSelectBoard routeSelectBoard;
    public final AvoidJamRouteSelectBoard avoidJamRouteSelectBoard;
    public final GuideLine guideLine;
    public boolean isTurnFinished;
    @NonNull
    public final NavAccidentManager accidentManager;
    // ---------------中心区域留白-----------------
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean avoidJamScene;
    /**
     * The order is day, night, unselected day, unselected night. updateDynamicLineColor picks
     * entries by index.
     */
    public static final String[] COLOR_TEXTURES =
            {"color_texture.png", "color_texture_night.png", "color_texture_unselected.png", "color_texture_unselected_night.png"};
    public final BestView bestView;
    public int displayState = 0;
    public boolean initialized;
    public boolean enabled = true;
    public final long createTime;
    public boolean animateRoutes;
    public boolean customPadding;
    public boolean guiding;

    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public DidiMap map;

    @Override
    public void zoomTo(final List<LatLng> latLngList, final List<IMapElement> markers, int num) {
        mainHandler.post(() -> {
            LatLngBounds RouteBounds = null;
            Rect rect = null;
            if (null != mainRoutePolyline) {
                rect = mainRoutePolyline.getNaviRouteLineVisibleRect(num);
                mainRoutePolyline.getNaviRouteLineVisibleRect();
            }

            // An all-zero rect counts as having no visible route range, and the code falls back to
            // bounds built from latLngList.
            if (null != rect && (rect.bottom != 0 || rect.top != 0 || rect.left != 0 || rect.right != 0)) {
                // The rect holds coordinates scaled by 1e6. Bottom/left become the southwest
                // corner and top/right the northeast corner, so a bottom of 39900000 gives
                // latitude 39.9.
                LatLng southwest = new LatLng((double) rect.bottom * 1.0 / 1000000, (double) rect.left * 1.0 / 1000000);
                LatLng northeast = new LatLng((double) rect.top * 1.0 / 1000000, (double) rect.right * 1.0 / 1000000);

                final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(southwest);
                builder.include(northeast);
                if (latLngList != null && latLngList.size() > 0) {
                    for (int i = 0; i < latLngList.size(); i++) {
                        LatLng tempLatlon = latLngList.get(i);
                        // Null points and points at exactly (0, 0) are skipped so they cannot
                        // stretch the bounds.
                        if (null != tempLatlon && (0 != tempLatlon.latitude || 0 != tempLatlon.longitude)) {
                            builder.include(tempLatlon);
                        }
                    }
                }
                LatLng currentPostion = getCarPosition();
                if (null != currentPostion && (0 != currentPostion.latitude || 0 != currentPostion.longitude)) {
                    builder.include(currentPostion);
                }

                RouteBounds = builder.build();


            } else {
                RouteBounds = null;
            }

            // Bounds that are null or all-zero fall back to getRouteBounds with the caller's
            // points.
            if (RouteBounds == null || (RouteBounds.southwest.latitude == 0 && RouteBounds.southwest.longitude == 0
                    && RouteBounds.northeast.latitude == 0 && RouteBounds.northeast.longitude == 0)) {
                RouteBounds = getRouteBounds(latLngList);
            }

            CameraPosition cp = null;
            if (null != RouteBounds && null != map) {
                ArrayList positionList = new ArrayList();
                ArrayList<LatLng> leftPointsList = new ArrayList<LatLng>();
                leftPointsList.add(RouteBounds.northeast);
                leftPointsList.add(RouteBounds.southwest);
                if (null != vehicle && vehicle.isCarVisible()) {
                    positionList.add(vehicle);
                }
                if (null != vehicle && vehicle.isCompassVisible()) {
                    positionList.add(vehicle);
                }
                if (null != markers) {
                    positionList.addAll(markers);
                }
                // The default margin is 10% of the map view width, so a 1080 px wide view gives
                // 108.
                int cameraPadding = (int) (map.getMapView().getWidth() * 0.1);

                if (customPadding) {
                    int paddingLeftZoomLevel = paddingLeft;
                    int paddingTopZoomLevel = paddingTop;
                    int paddingRightZoomLevel = paddingRight;
                    int paddingBottomZoomLevel = paddingBottom;
                    // Only left and top fall back to the default margin when zero. Right and
                    // bottom are passed as set, so a zero there means no margin.
                    if (paddingLeftZoomLevel == 0) {
                        paddingLeftZoomLevel = cameraPadding;
                    }

                    if (paddingTopZoomLevel == 0) {
                        paddingTopZoomLevel = cameraPadding;
                    }
                    if (map != null) {
                        cp = map.calculateZoomToSpanLevel(positionList, leftPointsList, paddingLeftZoomLevel, paddingTopZoomLevel, paddingRightZoomLevel, paddingBottomZoomLevel);
                    }
                } else {
                    if (map != null) {
                        // Without custom padding, the default margin applies only on the left and
                        // top edges.
                        cp = map.calculateZoomToSpanLevel(positionList, leftPointsList, cameraPadding, cameraPadding, 0, 0);
                    }
                }
            }


            HWLog.i("hw", "PassengerOverlay zoomToLeftRoute");

            // cp stays null when bounds or map are missing. Animation is requested only while the
            // navigation status is 1.
            animateCameraWithPosition(cp, navigationWrapper.getNavigationFlag().getNavigationStatus() == 1);


        });
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> latLngList, List<IMapElement> markers) {
        int status = navigationWrapper.getNavigationFlag().getNavigationStatus();
        zoomToLeftRoute2(latLngList, markers, status == 1);
    }

    @Override
    public void zoomToLeftRoute2D() {
        LatLngBounds bounds;
        Rect rect = null;
        if (null != mainRoutePolyline) {
            rect = mainRoutePolyline.getNaviRouteLineVisibleRect();
        }
        if (null != rect && (rect.bottom != 0 || rect.top != 0 || rect.left != 0 || rect.right != 0)) {
            LatLng southwest = new LatLng((double) rect.bottom * 1.0 / 1000000, (double) rect.left * 1.0 / 1000000);
            LatLng northeast = new LatLng((double) rect.top * 1.0 / 1000000, (double) rect.right * 1.0 / 1000000);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(southwest);
            builder.include(northeast);

            LatLng currentPostion = getCarPosition();
            if (null != currentPostion && (0 != currentPostion.latitude || 0 != currentPostion.longitude)) {
                builder.include(currentPostion);
            }

            bounds = builder.build();
        } else {
            bounds = null;
        }
        if (bounds == null || (bounds.southwest.latitude == 0 && bounds.southwest.longitude == 0
                && bounds.northeast.latitude == 0 && bounds.northeast.longitude == 0)) {
            bounds = getRouteBounds(null);
        }
        if (bounds != null) {
            animateCameraWithMargin(bounds);
        }
    }

    @Override
    public void zoomToLeftRouteForSecond(List<LatLng> latLngList, List<IMapElement> markers) {
        this.zoomToLeftRoute2(latLngList, markers, false);
    }

    /**
     * 显示当前导航路线及自车位置
     */
    @Override
    public void zoomToNaviRoute() {
        HWLog.i("hw", "zoomToNaviRoute");
        // Nothing is zoomed until the turn has finished, or when the route, the map or the route
        // points are missing or empty.
        if (!isTurnFinished) {
            return;
        }
        Route currentRoute = navigationManager.getCurrentRoute();
        if (currentRoute == null) {
            return;
        }
        if (map == null) {
            return;
        }
        ArrayList<LatLng> routeLatLngItems = currentRoute.points;
        if (routeLatLngItems == null) {
            return;
        }
        int size = routeLatLngItems.size();
        if (size <= 0) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < size; i++) {
            LatLng current = routeLatLngItems.get(i);
            if (current != null) {
                builder.include(new LatLng(current));
            }
        }
        LatLng currentPostion = getCarPosition();
        if (null != currentPostion && (0 != currentPostion.latitude || 0 != currentPostion.longitude)) {
            builder.include(currentPostion);
        }
        animateCameraWithMargin(builder.build());
    }

    @Override
    public void addMultiRouteMarkerAsync(long routeId, long fromIdx, int endIdx) {

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                addMultiRouteMarker(routeId, fromIdx, endIdx);

            }
        };

        mainHandler.post(mRunnable);
    }

    @Override
    public void addMultiRouteMarkerAsync(final List<RouteGuidanceJniWrapper.MarkerInfo> markers) {

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                HWLog.i("nv_bubble", "addMultiRouteMarker");
                // Existing markers are cleared before the new ones are added, so an empty or null
                // list just removes them.
                clearMultiMarker();

                if (markers != null && markers.size() > 0) {
                    int size = markers.size();
                    List<String> textureBitmaps = new ArrayList<>(size);
                    if (size == 1) {
                        RouteGuidanceJniWrapper.MarkerInfo markerInfo = markers.get(0);
                        String textureName = markers.get(0).msg;

                        addTrafficLabelMarker(markerInfo, getArrowTextureName(1));

                    } else {
                        for (int i = 1; i < size; i++) {
                            if (i == 1) {
                                // With two or more markers, the first two get opposite arrow
                                // directions. If marker 0 is west of marker 1 or at the same
                                // longitude, it gets 1 and marker 1 gets -1; otherwise the two are
                                // swapped. Markers from index 2 on always get direction 1.
                                boolean isBigToSmall = markers.get(0).mPos.longitude <= markers.get(1).mPos.longitude;
                                int firstDirection;
                                int secondDirection;
                                String texture1;
                                String texture2;
                                if (isBigToSmall) {
                                    firstDirection = 1;
                                    texture1 = markers.get(0).msg;
                                    textureBitmaps.add(getArrowTextureName(firstDirection));

                                    secondDirection = -1;
                                    texture2 = markers.get(1).msg;
                                    textureBitmaps.add(getArrowTextureName(secondDirection));

                                } else {
                                    firstDirection = -1;
                                    texture1 = markers.get(0).msg;
                                    textureBitmaps.add(getArrowTextureName(firstDirection));

                                    secondDirection = 1;
                                    texture2 = markers.get(1).msg;
                                    textureBitmaps.add(getArrowTextureName(secondDirection));
                                }

                                addTrafficLabelMarker(markers.get(0), textureBitmaps.get(0));
                                addTrafficLabelMarker(markers.get(1), textureBitmaps.get(1));
                            } else {
                                RouteGuidanceJniWrapper.MarkerInfo markerInfo = markers.get(i);
                                String textureName = markers.get(i).msg;

                                addTrafficLabelMarker(markerInfo, getArrowTextureName(1));
                            }
                        }


                    }

                    // collideMarkers reaches the label callback only when at least one marker was
                    // given.
                    if (map != null) {
                        if (map.getLableMarkerCallback() != null) {
                            map.getLableMarkerCallback().setCollideMarkers(collideMarkers);
                        }
                    }
                }


            }
        };

        mainHandler.post(mRunnable);
    }

    @Override
    public void setCarOrDirectionNaviState(boolean isCar, boolean navSuccess) {

    }

    @Override
    public void toggleBubbleDayNight(boolean mapDayNight) {

    }

    @Override
    public void setUseDefaultRes(boolean isUseDefault) {

    }

    public void setCarAnimateEnable(boolean enable) {

    }

    @Override
    public void hideLocatorInfoWindow() {

    }

    @Override
    public void showLocatorInfoWindow(final DidiMap.MultiPositionInfoWindowAdapter adapter) {

    }

    @Override
    public Marker getMarkerVehicle() {
        return null;
    }

    /**
     * Dynamic lines always use the unselected textures: index 3 at night and index 2 by day.
     */
    public void updateDynamicLineColor(Polyline polyline) {
        PolylineOptions options = polyline.getPolylineOptions();
        if (navigationWrapper.getNavigationFlag().isNight()) {
            options.setColorTexture(COLOR_TEXTURES[3], "", 1);
        } else {
            options.setColorTexture(COLOR_TEXTURES[2], "", 1);
        }
        polyline.setPolylineOptions(options);
    }

    @Override
    public void showSelectRouteScene(String avoidJamDesc) {
        if (!CollectionsUtils.isEmpty(allPolylines)) {
            // All routes are set to their non-visible alpha before the avoid-jam board is shown,
            // and the scene flag is set afterwards.
            for (Polyline polyline : (ArrayList<Polyline>) allPolylines) {
                NavigationView.setPolylineVisibleAlpha(polyline, false);
            }
        }

        avoidJamRouteSelectBoard.show(true, AvoidJamRouteSelectBoard.RouteSelectBoardMode.AVOID_JAM, avoidJamDesc);
        avoidJamScene = true;
    }

    /**
     * 删除路线
     *
     * @param offRoute true 删除全部路线，false 只删除非当前路线
     */
    @Override
    public void removePolyline(boolean offRoute) {
        if (null != allPolylines && allPolylines.size() > 0) {
            Iterator iterator = allPolylines.iterator();
            if (offRoute) {
                clearRouteNames();
            }
            while (iterator.hasNext()) {
                Polyline polyline = (Polyline) iterator.next();
                // In full removal every polyline goes and the main polyline reference is dropped.
                // Otherwise only polylines with a positive route id different from the current
                // route's are removed, so getCurrentRoute() must not be null here. Polylines with
                // an id of 0 or less are kept.
                if (offRoute || polyline.getRouteId() > 0 && polyline.getRouteId() != Long.valueOf(navigationManager.getCurrentRoute().getRouteId())) {
                    if (!offRoute) {
                        removeRoadNames(polyline.getRouteId());
                    }
                    polyline.remove();
                    // Removal goes through the iterator so the list can be changed while it is
                    // being walked.
                    iterator.remove();
                    if (offRoute) {
                        mainRoutePolyline = null;
                    }

                }
            }
            HWLog.i("hw", "removePolyline = " + offRoute + " other size = " + allPolylines.size());
        }
        // These clear-ups run even when there were no polylines.
        alternativeRoutePolylines.clear();
        clearMainRouteDraw();
        //清除动态站牌
        clearDynamicMarker();
        clearMultiMarker();
        if (offRoute) {
            //删除自车镜头
            cameraDisplay.clearCamera();
        }
        bestView.resetStatus();
    }

    @Override
    public void notifyTrafficDialogShow(long routeId, boolean show) {

    }

    @Override
    public void setShowNaviBar(boolean showNaviBar) {

    }
    // ----------------- start of inner class ---------------------

    public static class IllegalParkMsg {
        public long routeId;
        public int eventId;
        public int showType;
        public int startCoorIdx;
        public LatLng startPos;
        public int endCoorIdx;
        public LatLng endPos;
        public int iconCoorIdx;
        public LatLng iconPos;
        public LatLng iconLastPos;
        public Marker iconMarker;
        public float startOffsetRate;
        public float endOffsetRate;

        @Override
        public final String toString() {
            return "IllegalParkMsg{" +
                    "routeId=" + routeId +
                    ", eventId=" + eventId +
                    ", showType=" + showType +
                    ", startCoorIdx=" + startCoorIdx +
                    ", startPos=" + startPos +
                    ", endCoorIdx=" + endCoorIdx +
                    ", endPos=" + endPos +
                    ", iconCoorIdx=" + iconCoorIdx +
                    ", iconPos=" + iconPos +
                    ", iconLastPos=" + iconLastPos +
                    ", iconMarker=" + iconMarker +
                    ", startOffsetRate=" + startOffsetRate +
                    ", endOffsetRate=" + endOffsetRate +
                    '}';
        }
    }

    /**
     * Moves the car along the main polyline by inserting reported positions at the matching route
     * segment.
     */
    public class NavWalkingCarUpdater implements NavCarUpdater {

        public int lastInsertIndex = 0;

        public int searchEndIndex = 0;

        public final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    int index = msg.arg1;
                    final LatLng point = (LatLng) msg.obj;

                    if (point == null) {
                        return;
                    }

                    // Drops the update when the index is negative, or when it is positive while
                    // searchEndIndex is still 0 and no search range has been set.
                    if ((searchEndIndex == 0 && index > 0) || index < 0) {
                        return;
                    }

                    if (outerView().mainRoutePolyline == null) {
                        return;
                    }
                    int nearestIndex = findNearestPointIndex(NavWalkingCarUpdater.this, index, point);
                    // When the nearest index is the last pending point, only that exact point may
                    // be inserted. This keeps points from being appended past the end of the
                    // route.
                    if (nearestIndex == outerView().pendingItems.size() - 1 && !point.equals(outerView().pendingItems.get(nearestIndex))) {
                        return;
                    }
                    // Otherwise the point must lie on the segment that starts at the nearest
                    // index, or it is not inserted.
                    if (nearestIndex + 1 < outerView().pendingItems.size()) {
                        boolean t = isPointNearSegment((LatLng) outerView().pendingItems.get(nearestIndex), (LatLng) outerView().pendingItems.get(nearestIndex + 1), point);
                        if (!t) {
                            return;
                        }
                    }

                    // Remembering the insert index makes later searches start from here, so
                    // inserts never move back along the route.
                    lastInsertIndex = nearestIndex;
                    outerView().mainRoutePolyline.insertPoint(nearestIndex, point);

                } catch (final Exception e) {
                }
            }
        };

        /**
         * Returns the first pending index at or after max(lastInsertIndex, remainPointIndex) whose
         * segment to the next point contains currentPosition. If no segment matches, it returns
         * that start index unclamped. If the start is past the end of pendingItems, it returns
         * size - 1, which is -1 for an empty list.
         */
        public static int findNearestPointIndex(NavWalkingCarUpdater updater, int remainPointIndex, LatLng currentPosition) {
            int searchStartIndex = Math.max(updater.lastInsertIndex, remainPointIndex);

            if (searchStartIndex < 0) {
                searchStartIndex = 0;
            }

            if (searchStartIndex < updater.outerView().pendingItems.size()) {
                // This clamps the updater's own searchEndIndex to the last pending index, so the
                // change persists into later searches.
                if (updater.searchEndIndex >= updater.outerView().pendingItems.size()) {
                    updater.searchEndIndex = updater.outerView().pendingItems.size() - 1;
                }
                for (int i = searchStartIndex; i < updater.searchEndIndex; ++i) {
                    if (i == updater.outerView().pendingItems.size() - 1) {
                        return i;
                    }
                    if (updater.outerView().pendingItems.size() <= 0) {
                        return i;
                    }
                    boolean t = isPointNearSegment((LatLng) updater.outerView().pendingItems.get(i), (LatLng) updater.outerView().pendingItems.get(i + 1), currentPosition);

                    if (t) {
                        return i;
                    }
                }
                return Math.max(updater.lastInsertIndex, remainPointIndex);
            } else {
                return updater.outerView().pendingItems.size() - 1;
            }
        }

        /**
         * Treats C as lying on segment AB when the detour through C is almost no longer than AB:
         * |AB - AC - CB| < 0.2, in the units TransformUtil.distanceBetween returns. With AB = 100,
         * AC = 40 and CB = 60.1 the gap is 0.1, so this is true; if AC + CB = 100.5, it is false.
         * A null A or B always gives false.
         */
        public static boolean isPointNearSegment(LatLng A, LatLng B, LatLng C) {
            if (A == null || B == null) {
                return false;
            }
            boolean biggerJ = Math.abs(TransformUtil.distanceBetween(A.latitude, A.longitude, B.latitude, B.longitude)
                    - TransformUtil.distanceBetween(A.latitude, A.longitude, C.latitude, C.longitude)
                    - TransformUtil.distanceBetween(C.latitude, C.longitude, B.latitude, B.longitude)) < 0.2f;
            return biggerJ;
        }

        /**
         * Seeds the main polyline with the first pending point. Failures are logged instead of
         * being thrown.
         */
        public final synchronized void insertFirstPoint() {
            try {
                if (outerView().mainRoutePolyline != null && outerView().pendingItems != null && outerView().pendingItems.size() > 0) {
                    outerView().mainRoutePolyline.insertPoint(0, (LatLng) outerView().pendingItems.get(0));
                }
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
        }

        @Override
        public final void onCarUpdated(int countdown, int step, LatLng point, boolean isFakeLocation) {
            // The countdown travels as arg1 and is used as the pending-point index. step and
            // isFakeLocation are not forwarded. Posting to the main-looper handler makes every
            // polyline insert run on the main thread.
            Message message = new Message();
            message.arg1 = countdown;
            message.obj = point;
            handler.sendMessage(message);
        }

        private NavigationView outerView() {
            return NavigationView.this;
        }
    }

    /**
     * Overlay display flags. Everything is shown by default except erasing and blinking, and the
     * car style starts at 1.
     */
    public static class OverlayStatus {
        public boolean routeVisible = true;
        public boolean alphaEnabled = true;
        public boolean arrowEnabled = true;
        public int carStyle = 1;
        public boolean eraseEnabled = false;
        public boolean bubbleVisible = true;
        public boolean arrow3DVisible = true;
        public boolean showBubbles = true;
        public boolean guideLineVisible = true;
        public boolean blinking = false;
        public boolean cameraVisible = true;
    }
}
