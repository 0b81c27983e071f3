package com.didi.hawiinav.outer.navigation;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LogHelper;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.outer.navigation.bubble.NavAccidentManager;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.outer.navigation.OnNavigationListener;

import java.util.ArrayList;
import java.util.List;

public class NavigationView implements INavigationView {

    public static final String[] COLOR_TEXTURES = {"color_texture.png", "color_texture_night.png", "color_texture_unselected.png", "color_texture_unselected_night.png"};
    private static final String TAG = "NavigationView";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final OnNavigationListener navigationListener;
    public final MainRouteDrawer mainRouteDrawer;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;

    public boolean isArrived;
    public int updateCount = 0;

    public DidiMap map;

    /********Overlays********/
    public final NavInternalOverlayCallback internalOverlayCallback;
    public final DayDarkResourcesHolder dayDarkResources;
    public boolean breathAnimEnabled;
    public boolean enabled = true;
    public final OverlayStatus overlayStatus;
    public final CameraDisplay_v2 cameraDisplay;
    public final CameraLimitSpeedDisplay_v2 cameraLimitSpeedDisplay;
    public final ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;

    /********Markers********/
    public final AvoidJamRouteSelectBoard avoidJamRouteSelectBoard;
    public final ArrayList<Marker> markers = new ArrayList<>();
    public float anchorY = 0.5f;
    /**
     * 用户位置标注
     */
    public Locator vehicle;

    /********Polylines********/
    public Polyline mainRoutePolyline;
    public Polyline avoidJamSelectedPolyline;
    public final ArrayList<Polyline> alternativeRoutePolylines;
    public final SurfaceChangeListener surfaceChangeListener;
    public final GuideLine guideLine;
    public int lineWidth = 0;
    public final GuideDestArea guideDestArea;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public List<DidiMap.ViewBounds> viewBounds;
    public Rect cameraPadding;
    public final INavigationManager navigationManager;
    public boolean sceneActive;
    public boolean selectingRoute;
    public boolean avoidJamScene;
    public boolean animateRoutes;
    public boolean show3DNavigation;
    public boolean isLocatorHidden;
    public boolean isCameraEnabled;
    public boolean is3DNavigation;
    @NonNull
    public final NavAccidentManager accidentManager;
    @NonNull
    public final OnMapScaleChangedListener mapScaleListener;

    public final void zoomToLeftRoute2(List<LatLng> extraPoints, List<IMapElement> extraOverlays, boolean withAnimate) {
        // This reads the navigation flag into a local that shadows the isArrived field. The field,
        // which addToMap sets, does not affect this method.
        boolean isArrived = navigationWrapper.getNavigationFlag().isArrived();
        HWLog.i(TAG, "zoomToLeftRouteInner :" + isArrived);
        final ArrayList<LatLng> points = new ArrayList<>();
        if (!isArrived) {
            LatLngBounds mainRouteBound = null;
            if (mainRoutePolyline != null) {
                LatLngBounds.Builder mainRouteBuilder = new LatLngBounds.Builder();
                Rect mainRouteRect = mainRoutePolyline.getNaviRouteLineVisibleRect();
                // the visible rect holds coordinates scaled by 1E6
                if (mainRouteRect != null) {
                    HWLog.i(TAG, "mainRouteRect=" + mainRouteRect);
                    // The rect's bottom is read as the southern latitude and its top as the
                    // northern one. Both are divided back from the 1E6 scale, so 39900000 becomes
                    // 39.9.
                    LatLng mainRouteSouthwest = new LatLng(mainRouteRect.bottom * 1.0 / 1E6, mainRouteRect.left * 1.0 / 1E6);
                    LatLng mainRouteNortheast = new LatLng(mainRouteRect.top * 1.0 / 1E6, mainRouteRect.right * 1.0 / 1E6);
                    mainRouteBuilder.include(mainRouteSouthwest).include(mainRouteNortheast);
                }

                List<Polyline> backRoutePolylines = alternativeRoutePolylines;

                // Alternative routes widen the bounds only while alphaEnabled is set. When not
                // selecting a route and isHideMultiRoute() is true, each alternative is skipped,
                // so only the main route is framed.
                if ((backRoutePolylines.size() > 0) && overlayStatus.alphaEnabled) {
                    for (Polyline back : backRoutePolylines) {
                        if (!selectingRoute && isHideMultiRoute()) {
                            continue;
                        }

                        Rect backRouteRect = back.getNaviRouteLineVisibleRect();
                        if (backRouteRect == null) {
                            continue;
                        }
                        HWLog.i(TAG, "backRouteRect=" + backRouteRect);
                        LatLng backRouteSouthwest = new LatLng(backRouteRect.bottom * 1.0 / 1E6, backRouteRect.left * 1.0 / 1E6);
                        LatLng backRouteNortheast = new LatLng(backRouteRect.top * 1.0 / 1E6, backRouteRect.right * 1.0 / 1E6);
                        mainRouteBuilder.include(backRouteSouthwest).include(backRouteNortheast);
                    }
                }

                mainRouteBound = mainRouteBuilder.build();
            }
            // mainRouteBound stays null only when no main route polyline exists. In that case the
            // bounds come from route point data instead of drawn lines.
            if (mainRouteBound != null) {
                HWLog.i(TAG, "zoomToLeftRouteInner latLngBound southwest:" + mainRouteBound.southwest + ", northeast:"
                        + mainRouteBound.northeast);
                points.add(mainRouteBound.southwest);
                points.add(mainRouteBound.northeast);
            } else {
                // With alpha disabled, only the current route is framed. Otherwise every planned
                // route is merged into one builder.
                if (!overlayStatus.alphaEnabled) {
                    Route currentRoute = navigationManager.getCurrentRoute();
                    if (currentRoute != null) {
                        LatLngBounds.Builder latLngBuilder = includeRoutePoints(currentRoute, null);
                        if (latLngBuilder != null) {
                            LatLngBounds latLngBound = latLngBuilder.build();
                            HWLog.i(TAG, "zoomToLeftRouteInnerFromRoute latLngBound southwest:" + latLngBound.southwest + ", northeast:"
                                    + latLngBound.northeast);
                            points.add(latLngBound.southwest);
                            points.add(latLngBound.northeast);
                        }
                    }

                } else {
                    List<NavigationPlanDescriptor_V2> allRoutes = navigationManager.getAllRoutes();
                    if (allRoutes != null && allRoutes.size() > 0) {
                        LatLngBounds.Builder latLngBuilder = null;
                        // includeRoutePoints receives the previous builder, so each route extends
                        // the same bounds. A null result after the loop means no route contributed
                        // a point.
                        for (NavigationPlanDescriptor_V2 descriptor : allRoutes) {
                            latLngBuilder = includeRoutePoints(descriptor.route, latLngBuilder);
                        }
                        if (latLngBuilder != null) {
                            LatLngBounds latLngBound = latLngBuilder.build();
                            HWLog.i(TAG, "zoomToLeftRouteInnerFromRoute latLngBound southwest:" + latLngBound.southwest + ", northeast:"
                                    + latLngBound.northeast);
                            points.add(latLngBound.southwest);
                            points.add(latLngBound.northeast);
                        }
                    }

                }

            }
        }
        // Extra points are added even after arrival. By then they and the overlays are the only
        // things to frame, because route bounds are collected only before arrival.
        if (extraPoints != null) {
            points.addAll(extraPoints);
        }
        final ArrayList<IMapElement> overlays = new ArrayList<>();
        if (extraOverlays != null) {
            overlays.addAll(extraOverlays);
        }

        if (vehicle != null && vehicle.isCarVisible() && isArrived) {
            overlays.add(vehicle);
        }

        if (navigationWrapper.getNavigationFlag().getNaviScene() != -1) {
            if (navigationWrapper.getNavigationFlag().getNavigationStatus() == 0) {
                overlays.add(vehicle);
            }
        }

        if (mainRouteDrawer != null) {
            overlays.addAll(mainRouteDrawer.getContainMarkers());
        }

        // With fewer than two points and no overlays there is no span to fit. The map is only
        // re-centred, and only when the full-screen option is on.
        if (points.size() < 2 && overlays.size() == 0) {
            if (com.didi.hawaii.basic.ApolloHawaii.isFullScreenOptimize) {
                adjustMapCenter(navigationWrapper.getNavigationFlag().getCurNaviMapMode(), false, true);
            }
            return;
        }

        if (this.map != null) {
            CameraPosition cameraPosition;
            // viewBounds and cameraPadding apply to one call only. Both are cleared after use, so
            // the next call falls back to the four padding fields unless they are set again.
            if (cameraPadding != null && viewBounds != null) {
                HWLog.i(TAG, "zoomToLeftRouteInner use calculateCameraPosition");
                cameraPosition = this.map.calculateCameraPosition(overlays, points, NavigationView.this.viewBounds, cameraPadding.left, cameraPadding.top, cameraPadding.right, cameraPadding.bottom);
                NavigationView.this.viewBounds = null;
                cameraPadding = null;
            } else {
                cameraPosition = this.map.calculateZoomToSpanLevel(overlays, points, paddingLeft, paddingTop, paddingRight, paddingBottom);
            }

            animateCameraWithPosition(cameraPosition, withAnimate);
        }
    }

    @Override
    public void addDynamicRouteMarkerAsync(final List<RouteGuidanceJniWrapper.MarkerInfo> markers) {
        // Marker work runs on the main looper through mainHandler. The caller's list is read when
        // the runnable runs, not when it is posted.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HWLog.i("nv_bubble", "addDynamicRouteMarker");


                NavigationWrapper_V2 naviWrapper_V2 = navigationWrapper;
                // The "_a" or "_b" suffix picks the bubble image set by the route A/B test value.
                // A null wrapper keeps "_a".
                String fileName = "_a.9.png";
                if (naviWrapper_V2 != null && naviWrapper_V2.getRouteABTest() == 1) {
                    fileName = "_b.9.png";
                }
                // Earlier dynamic markers are always cleared first, even for a null or empty list.
                // Each call therefore replaces the bubbles instead of adding to them.
                clearDynamicMarker();

                if (markers != null && markers.size() > 0) {
                    int size = markers.size();
                    ArrayList<String> fileNames = new ArrayList<>(size);
                    if (size == 1) {
                        String file = "dynamic/dynamic_route_bubble_right_top" + fileName;
                        addBubbleMarker(markers.get(0), file);
                    } else {
                        for (int i = 1; i < size; i++) {
                            if (i == 1) {
                                String f1;
                                String f2;
                                // The first two bubbles get opposite corners based on their
                                // relative position. If marker 0 lies west and south of marker 1,
                                // marker 0 gets right_top and marker 1 gets left_bottom. Equal
                                // longitudes take the else branch.
                                if (markers.get(0).mPos.longitude < markers.get(1).mPos.longitude) {
                                    if (markers.get(0).mPos.latitude < markers.get(1).mPos.latitude) {
                                        f1 = "dynamic/dynamic_route_bubble_right_top" + fileName;
                                        f2 = "dynamic/dynamic_route_bubble_left_bottom" + fileName;
                                        fileNames.add(f1);
                                        fileNames.add(f2);
                                    } else {
                                        f1 = "dynamic/dynamic_route_bubble_right_bottom" + fileName;
                                        f2 = "dynamic/dynamic_route_bubble_left_top" + fileName;
                                        fileNames.add(f1);
                                        fileNames.add(f2);
                                    }
                                } else {
                                    if (markers.get(0).mPos.latitude < markers.get(1).mPos.latitude) {
                                        f1 = "dynamic/dynamic_route_bubble_left_top" + fileName;
                                        f2 = "dynamic/dynamic_route_bubble_right_bottom" + fileName;
                                        fileNames.add(f1);
                                        fileNames.add(f2);
                                    } else {
                                        f1 = "dynamic/dynamic_route_bubble_left_bottom" + fileName;
                                        f2 = "dynamic/dynamic_route_bubble_right_top" + fileName;
                                        fileNames.add(f1);
                                        fileNames.add(f2);
                                    }
                                }
                                // fileNames is filled only in this i == 1 branch, so indexes 0 and
                                // 1 always exist here.
                                addBubbleMarker(markers.get(0), fileNames.get(0));
                                addBubbleMarker(markers.get(1), fileNames.get(1));
                            } else {
                                // Markers from index 2 on always use the right_top bubble.
                                String file = "dynamic/dynamic_route_bubble_right_top" + fileName;
                                addBubbleMarker(markers.get(i), file);
                            }
                        }
                    }
                }
            }
        };

        mainHandler.post(runnable);
    }

    @Override
    public void addLights() {
        // isLocatorHidden is set to true further down before any light is added. Later calls
        // return here, so lights are added once until that flag is reset.
        if (!overlayStatus.showBubbles || isLocatorHidden) {
            return;
        }

        INavigationManager navigationManager = this.navigationManager;
        if (navigationManager.getCurrentRouteFromManager() == null || !isCameraEnabled) {
            return;
        }
        NavigationWrapper_V2 naviWrapper_V2 = navigationWrapper;
        if (naviWrapper_V2.getNavigationFlag().getCurNaviMapMode() == 2) {
            return;
        }
        DidiMap map = this.map;
        // No lights are shown below zoom 15. When the map is null this check is passed, and the
        // loop below then skips every marker.
        if (map != null && map.getCameraPosition().zoom < 15.f) {
            return;
        }
        isLocatorHidden = true;

        Route route = navigationManager.getCurrentRouteFromManager();
        if (route == null) {
            return;
        }
        List<LatLng> lights = route.lights;
        boolean night = naviWrapper_V2.getNavigationFlag().isNight();
        DayDarkResourcesHolder dayDarkResources = this.dayDarkResources;
        // Night mode is synced before loadResources so that the chosen light descriptor matches
        // the current day or night state.
        if (dayDarkResources.nightMode != night) {
            dayDarkResources.nightMode = night;
        }
        guideDestArea.setNight(naviWrapper_V2.getNavigationFlag().isNight());
        dayDarkResources.loadResources();
        BitmapDescriptor lightBikeDescriptor;
        lightBikeDescriptor = dayDarkResources.nightMode ? dayDarkResources.redGreenLightNightDescriptor : dayDarkResources.redGreenLightDescriptor;
        if (lights != null && lights.size() > 0) {
            for (int i = 0; i < lights.size(); i++) {
                LatLng originPoint = lights.get(i);
                LatLng latLng = new LatLng(originPoint);
                MarkerOptions lightOverlayOption = new MarkerOptions().position(latLng)
                        .icon(lightBikeDescriptor).anchor(0.5f, 0.5f);
                lightOverlayOption.autoOverturnInfoWindow(true);
                lightOverlayOption.draggable(true);
                lightOverlayOption.is3D(false);
                lightOverlayOption.zIndex(15);
                lightOverlayOption.setCollideRouteLableBubble(false);
                if (map == null) {
                    continue;
                }
                Marker marker = map.addMarker(lightOverlayOption);
                if (marker != null) {
                    marker.setClickable(false);
                }
                markers.add(marker);
                // Each light marker is registered with the camera display for collision handling
                // as well as stored in markers.
                cameraDisplay.addExternalCollideMarker(marker);
            }
        }
    }

    @Override
    public void addMultiRouteMarkerAsync(final long routeId, final int type) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                addMultiRouteMarker(routeId, routeId, type);
            }
        };

        mainHandler.post(runnable);
    }

    @Override
    public void addPolyLineAsyn(final NavigationPlanDescriptor_V2 navigationPlanDescriptor, final boolean mainRoute, boolean emerging) {
        HWLog.i(TAG, "addPolyLineAsyn---:" + mainRoute + " animate:" + emerging);

        // This field is written on the calling thread and read when the runnable runs. A later
        // call made before an earlier runnable executes changes the animation choice of both.
        animateRoutes = emerging;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogHelper.appendAndLog(new StringBuilder("addPolyLine---:"), TAG, mainRoute);
                Polyline rst = addRoutePolyline(navigationPlanDescriptor.route, mainRoute);
                // Only the main route is redrawn with animation. Alternatives keep the plain
                // polyline from addRoutePolyline.
                if (animateRoutes && mainRoute) {
                    Route route = navigationPlanDescriptor.route;
                    mainRouteDrawer.addPolyLineWithAnimate(route, mainRoute, lineWidth, rst);
                }
            }
        };

        mainHandler.post(runnable);
    }

    @Override
    public Polyline addPolyLineExtra(NavigationPlanDescriptor_V2 navigationPlanDescriptor, boolean mainRoute) {
        INavigationManager navigationManager = this.navigationManager;
        long previewId = navigationManager.getCurrentRouteId();
        if (navigationPlanDescriptor == null) {
            return null;
        }
        Route route = navigationPlanDescriptor.route;
        // This returns null without drawing when the map, the route, its points or its traffic
        // index list is missing.
        if (map != null && route != null && route.points != null && route.trafficIndexList != null) {


            PolylineOptions polylineOption = new PolylineOptions();
            ArrayList<LatLng> originPoints = route.points;
            int size = originPoints.size();
            ArrayList<LatLng> latLngs = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                LatLng originPoint = originPoints.get(i);
                // Null points are dropped, so the drawn line can have fewer points than
                // route.points.
                if (originPoint == null) {
                    continue;
                }
                LatLng latLng = new LatLng(originPoint);
                latLngs.add(latLng);
            }

            polylineOption.setLatLngs(latLngs);
            polylineOption.setLineTraffics(route.getTrafficColors());
            polylineOption.setLineType(0);

            // Texture indexes follow COLOR_TEXTURES order: 0 main day, 1 main night, 2 unselected
            // day, 3 unselected night.
            String[] bitmapNames = COLOR_TEXTURES;

            OverlayStatus overlayStatus = this.overlayStatus;
            NavigationWrapper_V2 navigationWrapper = this.navigationWrapper;
            if (mainRoute) {
                // Road names are passed through filterBlueBubbleSections except in map modes 2 and
                // 5, where the raw list is used.
                polylineOption.addAllRoadNames((navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 2
                        && navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 5) ? filterBlueBubbleSections(route.roadnames, route.points) : route.roadnames);
                polylineOption.addAllFishBoneRoadNames(route.fishboneRoadnames);
                polylineOption.arrow(overlayStatus.arrowEnabled);
                // The main route uses z-index 50 and alternatives use 10, which keeps the main
                // line drawn above them.
                polylineOption.zIndex(50);
                if (navigationWrapper.getNavigationFlag().isNight()) {
                    polylineOption.setColorTexture(bitmapNames[1], "", 1);
                } else {
                    polylineOption.setColorTexture(bitmapNames[0], "", 1);
                }
                polylineOption.alpha(1);
            } else {
                polylineOption.arrow(false);
                polylineOption.zIndex(10);
                polylineOption.setMainRoute(false);
                polylineOption.addAllRoadNames(route.roadnames);
                if (navigationWrapper.getNavigationFlag().isNight()) {
                    polylineOption.setColorTexture(bitmapNames[3], "", 1);
                } else {
                    polylineOption.setColorTexture(bitmapNames[2], "", 1);
                }
            }
            long curTripId = Long.valueOf(route.getRouteId());
            polylineOption.setRouteId(curTripId);
            polylineOption.visible(true);
            polylineOption.lineCap(true);
            polylineOption.setErase(overlayStatus.eraseEnabled);

            // A lineWidth of 0 means the width is left at the polyline default.
            if (lineWidth != 0) {
                polylineOption.width(lineWidth);
            }

            Polyline p = map.addPolyline(polylineOption);
            // The polyline whose route id equals the manager's current route id becomes the
            // selected avoid-jam line. This assignment happens even when addPolyline returned
            // null.
            if (previewId == curTripId) {
                avoidJamSelectedPolyline = p;
            }

            if (p != null) {
                RGGPSPoint_t ggPoint_t = navigationManager.getMatchedPoint(curTripId);
                if (ggPoint_t != null) {
                    RGMapRoutePoint_t mRoutePoint = ggPoint_t.getRouteMapPos();
                    RGGeoPoint_t geoPointT = mRoutePoint.getGeoPoint();
                    // The matched point is in Mercator units and is converted to lat/lng before
                    // being inserted at the matched coordinate index of the line.
                    LatLng geoPoint = MercatorUtils.mercator2LatLng(geoPointT.getLng(), geoPointT.getLat());
                    p.insertPoint(mRoutePoint.getCoorIdx(), geoPoint, mRoutePoint.getCoorIdx(), mRoutePoint.getCoorIdx());
                }
                p.setRouteId(curTripId);
                if (mainRoute) {
                    p.setNaviRouteLineErase(overlayStatus.eraseEnabled);
                } else {
                    p.setNaviRouteLineErase(overlayStatus.eraseEnabled);
                }
            }


            return p;

        } else {
            HWLog.i("navoverlay", "addPolyLine_return");
        }
        return null;
    }

    @Override
    public synchronized void addToMap(DidiMap map, boolean create) {
        // The old camera markers and accident bubble are removed before the map null check, so a
        // null map still clears them.
        cameraDisplay.clearCamera();
        accidentManager.removeBubble();


        if (map == null) {
            HWLog.i("hw", "addToMap mapv == null");
            return;
        }

        this.map = map;
        this.map.getMapView().addSurfaceChangeListener(surfaceChangeListener);
        ((DidiMapExt) this.map).removeScaleChangeListener(mapScaleListener);
        ((DidiMapExt) this.map).addScaleChangeListener(mapScaleListener);

        if (navigationManager != null) {
            navigationManager.setOverlayNaviCallback(navigationListener);
            navigationManager.setNavInternalOverlayCallback(internalOverlayCallback);
        }
        populate(this.map.getMapView().getContext(), create);
        isArrived = true;
    }

    @Override
    public void animateCameraForNorthMode() {
        DidiMap dMap = getDidiMap();
        if (dMap == null) {
            return;
        }
        LatLng carNorthNavPoint = getCarPosition();
        if (carNorthNavPoint == null) {
            return;
        }
        if (navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 2) {
            // The target is the car position at zoom 19 with zero tilt and zero bearing, which
            // gives a flat, north-up view.
            CameraPosition carPosition = new CameraPosition(carNorthNavPoint, 19, 0, 0);
            if (is3DNavigation) {
                dMap.animateCamera(CameraUpdateFactory.newCameraPosition(carPosition));
            }

            dMap.moveCamera(CameraUpdateFactory.newCameraPosition(carPosition));
        }
    }

    @Override
    public void animateMapFor3DNavigation() {
        is3DNavigation = true;
    }

    @Override
    public boolean bDuringAvoidJamSelectRouteScene() {
        return avoidJamScene;
    }


    /**
     * Defaults: routes, alpha, arrows, camera, bubbles, guide line and 3D arrow are on. Erase and
     * blinking are off, and carStyle is 1.
     */
    public static class OverlayStatus {

        public boolean routeVisible;
        public boolean alphaEnabled;
        public boolean arrowEnabled;
        public boolean eraseEnabled;

        public int carStyle;

        public boolean guideLineVisible;
        public boolean arrow3DVisible;
        public boolean cameraVisible;
        public boolean bubbleVisible;
        public boolean blinking;

        public boolean showBubbles;

        public OverlayStatus() {
            this.routeVisible = true;
            this.alphaEnabled = true;
            this.arrowEnabled = true;

            this.carStyle = 1;

            this.eraseEnabled = false;
            this.bubbleVisible = true;
            this.arrow3DVisible = true;

            this.showBubbles = true;
            this.guideLineVisible = true;
            this.blinking = false;
            this.cameraVisible = true;
        }
    }
}
