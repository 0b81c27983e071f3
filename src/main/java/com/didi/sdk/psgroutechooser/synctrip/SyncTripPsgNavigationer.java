/*
 * Wraps a PassengerController to draw a passenger-side navigation overlay: route lines, a car
 * marker and map zoom. setRouteData converts MRoute beans into navigation plans, keeping the first
 * as routePlan and the rest as alternatives. showNaviOverlay then creates the overlay if needed
 * and hands the plans to the map. Location updates move the car either through the controller's
 * navigation or by placing the marker directly. zoomToRouteOrCenter refits the view, but its
 * unforced refits stop once a touch has turned auto-zoom off. Visibility flags, margins and the
 * car bitmap are cached in fields so setupOverlay can reapply them when the overlay is first
 * created.
 */
package com.didi.sdk.psgroutechooser.synctrip;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.PassengerTrafficItem;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MRouteFeature;
import com.didi.sdk.psgroutechooser.bean.route.MRouteNameItem;
import com.didi.sdk.psgroutechooser.bean.route.MRouteTrafficItem;
import com.didi.sdk.psgroutechooser.bean.route.MTollGateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc public map controller
 */
public class SyncTripPsgNavigationer {

    /**
     * Must be assigned before any other method runs, because most methods call it without a null
     * check.
     */
    public PassengerController passengerController;
    /**
     * Evaluated once, when the instance is created. Later changes to curNaviMapMODE do not update
     * it.
     */
    public boolean is3D = NavigationConfiguration.curNaviMapMODE == 1;
    /**
     * The main plan, which is the first route converted by setRouteData. While it is null,
     * showNaviOverlay only places the car marker.
     */
    public NavigationPlanDescriptor routePlan;
    /**
     * The last fix used to place the marker directly. showNaviOverlay uses it when there is
     * neither a plan nor an order start position. A fix handled by the controller's navigation
     * clears it.
     */
    public NavigationGpsDescriptor gpsDescriptor;
    /**
     * Points and elements that zoom calls fit into view. Both are reused by later automatic
     * refits.
     */
    public List<LatLng> pointsForZoom;
    public List<IMapElement> elementsForZoom;

    public MapView mapView;

    /**
     * When false, showNaviOverlay only passes the plans to the controller and never creates the
     * overlay.
     */
    public boolean navigationOverlayEnable = true;
    public LatLng orderStartPosition;

    /**
     * The fields below cache settings so that setupOverlay can apply them to an overlay created
     * later.
     */
    public boolean navOverlayVisible = true;
    public boolean useDefaultRes = true;
    public boolean navigationLineMarginSet = false;
    public boolean markerOverlayVisible = false;
    public boolean carSmoothEnable = false;

    /**
     * Volatile because the gesture listener writes it and the zoom logic reads it.
     */
    public volatile boolean autoZoomToLeftRoute = true;

    /**
     * These margins are reapplied on overlay creation only after setNavigationLineMargin has set
     * navigationLineMarginSet.
     */
    public int marginLeft = 0;
    public int marginTop = 0;
    public int marginRight = 0;
    public int marginBottom = 0;

    /**
     * A raw list of NavigationPlanDescriptor alternatives, which excludes the main plan.
     */
    public ArrayList routeList = null;

    /**
     * Kept so it can be reapplied when showNaviOverlay first creates the overlay.
     */
    public BitmapDescriptor carMarkerBitmap = null;

    /**
     * Every callback returns false. The only side effect is on touch down, which turns off
     * auto-zoom so that unforced refits stop moving the camera.
     */
    public MapGestureListener mapGestureListener = new MapGestureListener() {
        @Override
        public final boolean onDown(float x, float y) {
            if (isAutoZoomToLeftRoute()) {
                setAutoZoomToLeftRoute(false);
            }
            return false;
        }

        @Override
        public final boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public final boolean onScroll(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public final boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public final boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public final boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public final boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public final void onMapStable() {

        }
    };

    /**
     * The controller receives the view first. The stored copy is what the zoom, car and navigation
     * methods read later.
     */
    public void setMapView(MapView mapView) {
        passengerController.setMapView(mapView);
        this.mapView = mapView;
    }

    public void setCarSmoothEnable(boolean enable) {
        carSmoothEnable = enable;
        passengerController.setCarAnimateEnable(enable);
    }

    public void setNavOverlayVisible(boolean is) {
        // Skips the controller call when the value is unchanged. Because the field starts as true,
        // a first call with true never reaches the controller.
        if (is == navOverlayVisible) {
            return;
        }

        navOverlayVisible = is;
        passengerController.setShowNaviBar(navOverlayVisible);
    }

    public void setUseDefaultRes(boolean is) {
        // Like setNavOverlayVisible, this forwards to the controller only when the value changes.
        if (is == useDefaultRes) {
            return;
        }

        useDefaultRes = is;
        passengerController.setUseDefaultRes(useDefaultRes);
    }

    public void addMapGestureForZoom() {
        // Requires mapView to be set. Adding and removing use the same listener instance, so
        // removal matches the earlier add.
        com.didi.map.outer.map.DidiMap map = mapView.getMap();
        if (map != null) {
            map.addMapGestureListener(mapGestureListener);
        }
    }

    public void removeMapGestureForZoom() {
        com.didi.map.outer.map.DidiMap map = mapView.getMap();
        if (map != null) {
            map.removeMapGestureListener(mapGestureListener);
        }
    }

    public final void setupOverlay() {
        PassengerController overlayer = passengerController;
        // Idempotent: once an overlay exists, repeat calls do nothing. Settings therefore have to
        // go through the individual setters after creation.
        if (overlayer.hasOverlay()) {
            return;
        }

        overlayer.createOverlay();
        //更新覆盖物设置
        overlayer.setShowNaviBar(navOverlayVisible);
        overlayer.setCarAnimateEnable(carSmoothEnable);
        overlayer.setUseDefaultRes(useDefaultRes);
        overlayer.setMarkerOvelayVisible(markerOverlayVisible);
        // Compass mode is always turned on here; no setter controls it.
        overlayer.setCompassMode(true);
        overlayer.set3D(is3D);
        if (navigationLineMarginSet) {
            overlayer.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    /**
     * The car marker is drawn at once only when the overlay exists and no plan is loaded.
     * Otherwise the stored position is used later by showNaviOverlay.
     */
    public void setOrderStartPosition(LatLng position){
        orderStartPosition = position;
        if (passengerController.hasOverlay()
                && this.routePlan == null && mapView != null && orderStartPosition != null) {
            showCarPosition(position, 0);
        }
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        // Setting the flag makes setupOverlay apply these margins to any overlay created later.
        navigationLineMarginSet = true;
        passengerController.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
    }

    public LatLng getCarPosition() {
        return passengerController.getCarPosition();
    }

    public void setNavigationLineWidth(int width) {
        passengerController.setNavigationLineWidth(width);
    }

    public void zoomToLeftNaviRoute(List<LatLng> needIncludePoints,
                                    List<IMapElement> needIncludeElements){
        // Stores the targets before zooming, so that later automatic refits fit the same points
        // and elements.
        this.pointsForZoom = needIncludePoints;
        this.elementsForZoom = needIncludeElements;
        passengerController.zoomToLeftRoute(needIncludePoints, needIncludeElements);
    }

    public void setPointsElementsForZoom(List<LatLng> needIncludePoints, List<IMapElement> needIncludeElements) {
        this.pointsForZoom = needIncludePoints;
        this.elementsForZoom = needIncludeElements;
    }

    public void setAutoZoomToLeftRoute(boolean enable) {
        autoZoomToLeftRoute = enable;
    }

    public boolean isAutoZoomToLeftRoute() {
        return autoZoomToLeftRoute;
    }

    /**
     * The first call creates the marker through showDefaultPosition and raises its z-index to 35,
     * drawing it above lower map elements. Later calls move the existing marker through
     * updateDefaultPosition with the value 500.
     */
    public final void showCarPosition(LatLng position, float direction) {
        PassengerController mOverlayer = passengerController;
        if (mOverlayer.getCarMarker() == null) {
            mOverlayer.showDefaultPosition(mapView.getMap(),position, direction);
            Marker carMarker = mOverlayer.getCarMarker();
            if (carMarker != null) {
                carMarker.setZIndex(35.0f);
            }
        } else {
            mOverlayer.updateDefaultPosition(position, direction, 500);
        }
    }

    public void setNavigationOverlayEnable(boolean enable) {
        this.navigationOverlayEnable = enable;
    }

    /**
     * Converts each non-null MRoute into a PassengerRoute and parses it into a plan. For example,
     * the list [null, A, B] gives routePlan A with alternatives [B]. Returns whether at least one
     * route was converted.
     */
    public boolean setRouteData(List<MRoute> mRouteList, boolean isRefreshLine) {
        ArrayList routeList = new ArrayList();
        if (mRouteList != null && mRouteList.size() > 0) {
            for (int i = 0; i < mRouteList.size(); i++) {
                MRoute mRoute = mRouteList.get(i);
                if (mRoute == null) {
                    continue;
                }

                PassengerRoute route = new PassengerRoute();
                //points
                List<LatLng> points = new ArrayList<>();
                List<com.didi.common.map.model.LatLng> pointsTmp = mRoute.routePoints;
                if (pointsTmp != null) {
                    for (com.didi.common.map.model.LatLng item : pointsTmp) {
                        if (item != null) {
                            // Null points are dropped. Indices in traffic and road-name items
                            // refer to the original point list, so they can shift relative to this
                            // list.
                            points.add(new LatLng(item.latitude, item.longitude));
                        }
                    }
                }

                //traffic
                List<PassengerTrafficItem> traffics = new ArrayList<>();
                List<MRouteTrafficItem> trafficsTmp = mRoute.routeTrafficItems;
                if (trafficsTmp != null && !trafficsTmp.isEmpty()) {
                    for (MRouteTrafficItem item : trafficsTmp) {
                        // Null traffic items are skipped. Their start and end points stay unset
                        // when the source leaves them null.
                        PassengerTrafficItem trafficItem = new PassengerTrafficItem();
                        if (item != null) {
                            trafficItem.status = item.sourceStatus;
                            trafficItem.startIndex = item.startIndex;
                            trafficItem.endIndex = item.endIndex;
                            if (item.startPoint != null) {
                                trafficItem.startPoint = new LatLng(
                                        item.startPoint.latitude, item.startPoint.longitude);
                            }
                            if (item.endPoint != null) {
                                trafficItem.endPoint = new LatLng(item.endPoint.latitude,
                                        item.endPoint.longitude);
                            }
                            traffics.add(trafficItem);
                        }
                    }
                }

                //roadName
                List<RouteSectionWithName> roadnames = new ArrayList<>();
                List<MRouteNameItem> roadnamesTmp = mRoute.routeNameItems;
                if (roadnamesTmp != null && !roadnamesTmp.isEmpty()) {
                    for (MRouteNameItem item : roadnamesTmp) {
                        RouteSectionWithName itemName = new RouteSectionWithName();
                        if (item != null) {
                            // String.getBytes() with no argument encodes the name using the
                            // platform's default charset.
                            itemName.roadName = item.routeName.getBytes();
                            itemName.startNum = item.startIndex;
                            itemName.endNum = item.endIndex;
                            roadnames.add(itemName);
                        }
                    }
                }

                //toll
                List<LatLng> tollList = new ArrayList<>();
                List<Long> tollPrices = new ArrayList<>();
                MRouteFeature fea = mRoute.routeFeature;
                if (fea != null) {
                    // When a feature is present, exactly one price goes into the list: the
                    // motorway charge. Toll gates without a position are left out.
                    tollPrices.add(fea.motorwayCharge);
                    List<MTollGateInfo> infoTmp = mRoute.routeFeature.tollGateInfos;
                    if (infoTmp != null && !infoTmp.isEmpty()) {
                        for (MTollGateInfo item : infoTmp) {
                            if (item != null && item.tollGatePosition != null) {
                                tollList.add(new LatLng(item.tollGatePosition.latitude,
                                        item.tollGatePosition.longitude));
                            }
                        }
                    }
                }

                route.points = points;
                // The numeric route id becomes its decimal string, which is the form
                // chooseMultiRoute and clearMultiRoute pass as ids.
                route.routeid = Long.toString(mRoute.routeId);
                route.eta = mRoute.sourceEta;
                route.traffics = traffics;
                route.tollPrices = tollPrices;
                route.roadnames = roadnames;
                route.tollList = tollList;
                NavigationPlanDescriptor routePlan = passengerController.parseRouteData(route);
                routeList.add(routePlan);
            }
        }

        // The first converted route becomes the main plan and the rest stay as alternatives. If no
        // non-null route was given, the list is empty and false is returned.
        if (routeList.isEmpty()) {
            // On this path, routePlan and routeList keep their earlier values.
            return false;
        }
        routePlan = (NavigationPlanDescriptor)routeList.remove(0);
        // The remaining plans, possibly none, replace the earlier alternatives.
        this.routeList = routeList;

        // The controller passes false and does the drawing and navigation start itself. Passing
        // true does both here.
        if(isRefreshLine)
        {
            showNaviOverlay(false);
            startNavi();
        }
        return true;
    }

    public void showNaviOverlay(boolean isSmoothMove) {
        // Overview mode: the plans are handed over without creating the overlay, the car marker or
        // any zoom.
        if(navigationOverlayEnable == false){
            //DO NOT call setupOverlay, now set routes for overview
            passengerController.setMultiRoute(routePlan, routeList);
            return;
        }
        // The overlay is created on first display, and any car bitmap set earlier is reapplied to
        // it.
        if (!passengerController.hasOverlay()) {
            setupOverlay();
            if (carMarkerBitmap != null) {
                passengerController.setCarMarkerBitmap(carMarkerBitmap);
            }
        }

        if (mapView == null) {
            //wrong point map view not ready yet
            return;
        }
        // With no plan, the car is placed at the order start position, or else at the last
        // directly handled fix. If neither exists, nothing is drawn.
        if (routePlan == null) {
            if (orderStartPosition != null) {
                showCarPosition(orderStartPosition, 0);
            } else {
                if (this.gpsDescriptor != null) {
                    showCarPosition(new LatLng(gpsDescriptor.getLatitude(), gpsDescriptor
                            .getLongitude()), gpsDescriptor.getBearing());
                }
            }
            return;
        }

        passengerController.setMultiRoute(routePlan, routeList);

        try {
            passengerController.addToMap(mapView.getMap(), isSmoothMove);
        } catch (Exception e1) {
        }

        // Refits the view to the stored zoom targets. The controller then turns on line erasing,
        // which the controller's constructor had also set on the passenger controller.
        zoomToLeftNaviRoute(pointsForZoom, elementsForZoom);
        passengerController.setIsEraseLine(true);
    }

    public boolean startNavi() {
        if (mapView != null && mapView.getMap() != null) {
            // Under mode 2, set by the controller, the screen center is left unchanged. Otherwise
            // 3D puts the center at 75% of the height and 2D puts it at the middle.
            if (NavigationConfiguration.curNaviMapMODE != 2) {
                if (is3D) {
                    mapView.getMap().setMapScreenCenterProportion(0.5f, 0.75f);
                } else {
                    mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
                }
            }
        }
        passengerController.startNavi();
        // Always reports true, whatever the map state.
        return true;
    }

    public void stopNavi() {
        // Resets the screen center to the middle, but only under the same mode condition startNavi
        // uses.
        if (mapView != null && NavigationConfiguration.curNaviMapMODE != 2) {
            com.didi.map.outer.map.DidiMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(0.5f, 0.5f);
            }
        }
        passengerController.stopNavi();
    }

    /**
     * Updates the car from a location: while navigating, GPS fixes go to the
     * controller; otherwise the overlay is set up and the car marker is moved directly.
     */
    public void onLocationChanged(NavigationGpsDescriptor gps, int errno, String msg) {
        if (gps == null) {
            return;
        }
        PassengerController passengerController = this.passengerController;
        // While not navigating, every fix creates the overlay if missing and moves the marker
        // directly.
        if (!passengerController.isNavigation())  {
            setupOverlay();

            if (mapView != null) {
                gpsDescriptor = gps;
                showCarPosition(new LatLng(gps.getLatitude(), gps.getLongitude()), gps.getBearing());
                zoomToRouteOrCenter(false);
            }
        } else {
            // During navigation, only GPS-sourced fixes go to the controller, which then owns the
            // car position. Clearing gpsDescriptor keeps showNaviOverlay from reusing an older
            // directly placed fix.
            if (gps.isFromGps()) {
                if (passengerController != null) {
                    passengerController.restoreCarMarkerBitmap();
                    passengerController.onLocationChanged(gps, errno, msg);
                }
                zoomToRouteOrCenter(false);
                gpsDescriptor = null;
            } else {
                // Fixes not from GPS during navigation are handled as in the non-navigation
                // branch.
                setupOverlay();
                // update car marker
                if (mapView != null) {
                    gpsDescriptor = gps;
                    showCarPosition(new LatLng(gps.getLatitude(), gps.getLongitude()), gps.getBearing());
                    zoomToRouteOrCenter(false);
                }
            }
        }
    }

    /**
     * Order: the overlay leaves the map, navigation stops (which may reset the screen center),
     * then the route is cleared.
     */
    public void onDestroy() {
        removeNavigationOverlay();
        stopNavi();
        clearRoute();
    }

    public void clearRoute() {
        if (passengerController != null) {
            passengerController.clearRoute();
        }
    }

    public void chooseMultiRoute(String routeid) {
        if (passengerController != null) {
            passengerController.chooseMultiRoute(routeid);
        }
    }

    public void clearMultiRoute(List<String> emptyList) {
        if (passengerController != null) {
            passengerController.clearMultiRoute(emptyList);
        }
    }

    public void setLineClickListener(DidiMap.OnPolylineClickListener lineClickListener) {
        if (passengerController != null) {
            passengerController.setMultiRouteClickListener(lineClickListener);
        }
    }

    public void onResume() {
        if (passengerController != null) {
            passengerController.onResume();
        }
    }

    public long getCurrentRouteId() {
        // The controller treats 0 as no current route and starts navigation only when this is
        // nonzero.
        return passengerController.getCurrentRouteId();
    }

    public void removeNavigationOverlay() {
        passengerController.removeFromMap();
    }

    public void setCarMarkerBitmap(BitmapDescriptor carMarkerBitmap){
        // Stored so that an overlay created later by showNaviOverlay gets the same bitmap.
        this.carMarkerBitmap = carMarkerBitmap;
        passengerController.setCarMarkerBitmap(carMarkerBitmap);
    }

    public Marker getCarMarker(){
        PassengerController mOverlay = this.passengerController;
        if (mOverlay != null) {
            return mOverlay.getCarMarker();
        }
        return null;
    }

    public void setMarkerOverlayVisible(boolean type) {
        this.markerOverlayVisible = type;
        passengerController.setMarkerOvelayVisible(type);
    }

    public void moveToCarPosition() {
        // Moves to the car using the stored zoom points; zoomToNaviRoute sets these to null.
        this.passengerController.moveToCarPosition(this.pointsForZoom);
    }

    /**
     * Requires mapView to be set, and acts only when an overlay exists. With no navigation line,
     * it moves to the car when forced, or when the car or bubble is off screen and auto-zoom is
     * on. With a line, unforced calls return early unless the bubble is off screen or the zoom gap
     * to the target exceeds 0.5. For example, a gap of 0.3 with the bubble visible returns, while
     * a gap of 0.8 refits if auto-zoom is on.
     */
    public void zoomToRouteOrCenter(boolean force) {
        DidiMap map = mapView.getMap();
        if (map != null) {
            if (this.passengerController.hasOverlay()) {
                if (this.passengerController.isNavigationLineNull()) {
                    if (force || this.passengerController.isOutScreen(getCarPosition())
                        || this.passengerController.isBubbleOutScreen()) {
                        if (force) {
                            moveToCarPosition();
                        } else if (autoZoomToLeftRoute) {
                            moveToCarPosition();
                        }
                    }
                } else {
                    if (!force
                        && !this.passengerController.isBubbleOutScreen()
                        && (!this.passengerController.hasOverlay() || !(this.passengerController
                        .getDeltaZoomLevelCurTarget(this.pointsForZoom, this.elementsForZoom) > 0.5))) {
                        return;
                    }
                    // A forced call refits even after a touch has turned auto-zoom off.
                    if (force) {
                        zoomToLeftNaviRoute(pointsForZoom, elementsForZoom);
                    } else if (autoZoomToLeftRoute) {
                        zoomToLeftNaviRoute(pointsForZoom, elementsForZoom);
                    }
                }
            }
        }
    }

    /**
     * Returns the last point of the main plan, or null when there is no plan or it has no points.
     */
    public LatLng getRouteDestPoint() {
        if (this.routePlan != null && this.routePlan.getRoutePoints() != null && this.routePlan
                .getRoutePoints().size() > 0) {
            return this.routePlan.getRoutePoints().get(this.routePlan.getRoutePoints().size() - 1);
        }
        return null;
    }

}
