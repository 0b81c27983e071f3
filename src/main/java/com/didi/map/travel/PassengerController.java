package com.didi.map.travel;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.RouteEventInterpretParam;
import com.didi.map.core.element.SCTXEventInterpretInfo;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionInfoWindowOption;
import com.didi.map.travel.callback.BubbleClickListener;
import com.didi.map.travel.callback.TrafficLightCallback;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.model.TrafficLightCountdownData;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The passenger's view of the trip on the map: the car, its route and the navigation of it.
 */
public interface PassengerController {

    void addToMap(DidiMap didiMap, boolean enabled);

    Marker getCarMarker();

    LatLng getCarPosition();

    long getCurrentRouteId();

    void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int type, String extra);

    void onStatusUpdate(String provider, int status, String extras);

    void setMapView(MapView map);

    void setNavContext(NavContext navContext);

    void setRoute(NavigationPlanDescriptor navigationPlanDescriptor, boolean update);

    void setTrafficEventData(byte[] bArr);

    default void clearRoute() {
    }

    default void createNaviOverlay() {
    }

    default void createOverlay() {
    }

    default NavigationPlanDescriptor createPlanDescriptor(PassengerRoute route) {
        return null;
    }

    default List<DoublePoint> getCarPosAndTruePolineClearPos() {
        return null;
    }

    default float getDeltaZoomLevelCurTarget(List<LatLng> driverAndPassenger, List<IMapElement> elements) {
        return 0f;
    }

    default List<DoublePoint> getRoutePoints() {
        return null;
    }

    default float getZoomLevelForSpan(List<LatLng> points, List<IMapElement> elements) {
        return 0f;
    }

    default boolean hasNaviOverlay() {
        return false;
    }

    default boolean hasOverlay() {
        return false;
    }

    default void hideRoute() {
    }

    default boolean isAutoFollow() {
        return false;
    }

    default boolean isBubbleOutScreen() {
        return false;
    }

    default boolean isCurrentRoute(String routeId) {
        return false;
    }

    default boolean isFullView() {
        return false;
    }

    default boolean isNavigation() {
        return false;
    }

    default boolean isNavigationLineNull() {
        return false;
    }

    default boolean isNavigationStarted() {
        return false;
    }

    default boolean isOnRoute(LatLng latLng) {
        return false;
    }

    default boolean isOutScreen(LatLng latLng) {
        return false;
    }

    default void moveCamera(DidiMap didiMap, LatLng latLng, float zoom) {
    }

    default void moveToCarPosition(List<LatLng> driverAndPassenger) {
    }

    default void onLocationChanged(LatLng latLng, int i, int i2, float f) {
    }

    default void onResume() {
    }

    default NavigationPlanDescriptor parseRouteData(PassengerRoute passengerRoute) {
        return null;
    }

    default void removeFromMap() {
    }

    default void removeLineFromMap() {
    }

    default void removeNaviOverlay() {
    }

    default void resetNavigation() {
    }

    default void restoreCarMarkerBitmap() {
    }

    default boolean restroreHideRoute(String str) {
        return false;
    }

    default void set3D(boolean is3D) {
    }

    default void setAnnotationShowLight(DidiMap didiMap, boolean light) {
    }

    default void setAttachRouteCallback(AttachRouteCallback callback) {
    }

    default void setCarAnimateDuration(int duration) {
    }

    default void setCarAnimateEnable(boolean enable) {
    }

    default void setCarIcon(BitmapDescriptor icon) {
    }

    default void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
    }

    default void setCompassMode(boolean b) {
    }

    default void setDriverPhoneNumber(String phoneNumber) {
    }

    default void setIsEraseLine(boolean isEraseLine) {
    }

    default void setMarkerOvelayVisible(boolean visible) {
    }

    default void setNaviMode(int mode) {
    }

    default void setNavigationData(NavigationData data) {
    }

    default void setNavigationLineColor(int color) {
    }

    default void setNavigationLineMargin(int naviLineLeftMargin, int naviLineTopMargin, int naviLineRightMargin, int naviLineBottomMargin) {
    }

    default void setNavigationLineWidth(int width) {
    }

    default void setPadding(int left, int top, int right, int bottom) {
    }

    default void setRouteAttachCallback(AttachRouteCallback callback) {
    }

    default void setRouteColor(int color) {
    }

    default void setRouteId(String routeId) {
    }

    default void setRouteWidth(int width) {
    }

    default void setShowArrow(boolean show) {
    }

    default void setShowCamera(boolean show) {
    }

    default void setShowCompass(boolean show) {
    }

    default void setShowEndMarker(boolean show) {
    }

    default void setShowNaviBar(boolean flag) {
    }

    default void setShowStartMarker(boolean show) {
    }

    default void setShowTraffic(boolean show) {
    }

    default void setShowWalkLine(boolean show) {
    }

    default void setTrafficData(NavigationData data) {
    }

    default void setUseDefaultRes(boolean b) {
    }

    default void showDefaultPosition(DidiMap didiMap, LatLng latLng, float f) {
    }

    default void showMapLight(DidiMap didiMap, boolean z) {
    }

    default void showRoute() {
    }

    default void startNavi() {
    }

    default void startNavigation() {
    }

    default void stopNavi() {
    }

    default void stopNavigation() {
    }

    default void updateCarPosition(LatLng latLng, float angle, int type) {
    }

    default void updateDefaultPosition(LatLng latLng, float f, int i) {
    }

    default void updateLocation(LatLng latLng, int accuracy, int bearing, float speed) {
    }

    default void updateRoutePoints(List<LatLng> points) {
    }

    default void zoomToLeftRoute(List<LatLng> driverAndPassenger, List<IMapElement> elements) {
    }

    default void zoomToRoute() {
    }

    default void zoomToSpan(List<LatLng> points, List<IMapElement> elements) {
    }

    /** Minutes left to the destination on the current route. */
    default long getEta() {
        return 0;
    }

    /** Shows the ETA text on the car's bubble. */
    default void updateEta(String eta) {
    }

    /** Route data as received from the server, for controllers that decode it themselves. */
    default void setRouteBytes(byte[] bytes) {
    }

    /** Drops the drawn route so the next route is drawn afresh. */
    default void resetRouteOverlay() {
    }

    /** Text shown on the navigation bubble. */
    default void setNaviText(String text) {
    }

    default void setNavOverlayVisible(boolean visible) {
    }

    default void setRouteLineVisible(boolean visible) {
        if (visible) {
            showRoute();
        } else {
            hideRoute();
        }
    }

    default void setOverlayEnabled(boolean enabled) {
    }

    default void setTilt(int tilt) {
    }

    default void setZoomDelta(int delta) {
    }

    /** A GPS fix arrived; controllers with car-point matching count it. */
    default void onGpsUpdate() {
    }

    /** Whether the car is drawn from matched car points (then zooming follows the car). */
    default boolean isCarPointMode() {
        return false;
    }

    /** Whether the car at carPosition has left the visible area, so the map should zoom to it. */
    default boolean needZoomToCar(LatLng carPosition) {
        return carPosition != null && isOutScreen(carPosition);
    }

    /** Whether the next zoom must run even if the car and route are still in view. */
    default boolean isForceUpdate() {
        return false;
    }

    /** Share of the remaining route that lies outside the view (0 = all visible). */
    default float getLeftRouteRatio(List<LatLng> points, List<IMapElement> elements) {
        return 0f;
    }

    /** Removes the overlay and releases what it holds. */
    default void destroy() {
        removeFromMap();
    }

    /** Stops drawing updates of the overlay until it is shown again. */
    default void pauseOverlay() {
    }

    // Members of the sync-trip (v2) passenger navigationer; controllers without the feature ignore them.

    /** The map the overlays are drawn on. */
    default void setDiDiMap(DidiMap didiMap) {
    }

    /** Downloader the controller fetches route data with. */
    default void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
    }

    /** Whether the new share-track route service is available. */
    default void setNewSctxAviable(boolean available) {
    }

    default void setTrafficLightCallBack(TrafficLightCallback callback) {
    }

    /** Countdown of the traffic light ahead; null hides it. */
    default void setTrafficLightData(TrafficLightCountdownData data) {
    }

    /** Id of the traffic light the countdown shows ("" without one). */
    default String getCurTrafficLightId() {
        return "";
    }

    /** Route being navigated (null before a route is set). */
    default NavigationPlanDescriptor getCurNavRoute() {
        return null;
    }

    default void setVehicleAngleCanChanged(boolean canChange) {
    }

    /** Quadrant of the car bubble around the car marker. */
    default void setVehicleBubbleQuadrant(int quadrant) {
    }

    /** Sides the car info window may take when it collides, in order of preference. */
    default void setVehicleInfowWGravities(ArrayList<CollisionInfoWindowOption.Gravity> gravities) {
    }

    default void setAndroidViewInfowWindowEnable(boolean enable) {
    }

    default void setAndroidViewInfowWCollideable(boolean collideable) {
    }

    default void setBubbleClickStatus(int status) {
    }

    default void setMultiBubbleClickListener(BubbleClickListener listener) {
    }

    /** Stops the car marker animation. */
    default void clearAnimation() {
    }

    /** Congestion bubbles per route id. */
    default void setBlockInfos(HashMap<String, List<ClickBlockBubbleParam>> blockInfos) {
    }

    /** Avoid-congestion icons (navigation RouteAvoidInterInfo items); null or empty clears them. */
    default void setRouteAvoidInterInfo(List avoidInfos) {
    }

    /** Listener for the navigation's traffic events and traffic bubbles on the passenger's route. */
    default void setOnNavigationListener(com.didi.navi.outer.navigation.INaviWrapper.OnNavigationListener listener) {
    }

    default void updateRouteAvoidIconState(long groupId, int visible, boolean isUserClick) {
    }

    /** Fix matched with its own direction on the link (inLinkId). */
    default void onLocationChangedUseLocationDir(NavigationGpsDescriptor location, int matchedInLinkWise, String inLinkId) {
        onLocationChanged(location, matchedInLinkWise, inLinkId);
    }

    /** Distance left (m) used to match the car onto the route. */
    default void setEdaForMatch(int eda) {
    }

    default void setRouteTraffic(String routeId, List<RouteGuidanceTrafficStatus> traffic) {
    }

    default void updateRouteBubble(String routeId, List<AnchorBitmapDescriptor> anchorBitmaps, int[] startIndexes, int[] endIndexes) {
    }

    default void removeRouteBubble(String routeId) {
    }

    default void setRouteBubbleVisible(boolean visible) {
    }

    /**
     * The bubble marker drawn at a clicked point: multi-route bubbles, or route bubbles when routeBubble is set.
     * The lookup is the map engine's; null when it finds none.
     */
    default com.didi.map.outer.map.DMarker findBubbleMarker(boolean routeBubble, String clickPoint) {
        return null;
    }

    /** The route-name bubble the map engine finds at a clicked point; null when none. */
    default com.didi.common.map.Map.MapElementClickedEvent getRouteNameBubbleClickMapInfo(com.didi.common.map.model.LatLng clickPoint) {
        return null;
    }

    /** Texture (bitmap file) of the route line of the given type. */
    default void setRouteTexture(String bitmapPath, int type) {
    }

    default void setRouteEventInterpretList(List<RouteEventInterpretParam> params) {
    }

    default void setAllRouteEventInterpretList(List<SCTXEventInterpretInfo> infos) {
    }

    /** Alternative routes that take part in bubble collision. */
    default void setCollisionRoutes(ArrayList<NavigationPlanDescriptor> routes) {
    }

    default void onPause() {
    }

    default void onDestroy() {
        destroy();
    }

    /** Moves the camera to the car and the points; callback is told when the camera is done. */
    default void moveToCarPosition(List<LatLng> points, DidiMap.CancelableCallback callback) {
        moveToCarPosition(points);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Frames the route still to drive; callback is told when the camera is done. */
    default void zoomToLeftRoute(List<LatLng> points, List<IMapElement> elements, DidiMap.CancelableCallback callback) {
        zoomToLeftRoute(points, elements);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Shows the plan's alternative routes (routeList holds PassengerRoute items) for route selection. */
    default void setMultiRoute(NavigationPlanDescriptor plan, java.util.ArrayList routeList) {
    }

    /** Highlights the alternative route of the given id as the chosen one. */
    default void chooseMultiRoute(String routeId) {
    }

    /**
     * Highlights the alternative route of the given id, with the driver's latest position (taken
     * from the order response) as the route's current point; isNavigation tells whether the route
     * is being navigated. Controllers without position matching just choose the route.
     */
    default void chooseMultiRoute(String routeId, NavigationGpsDescriptor driverLocation, boolean isNavigation) {
        chooseMultiRoute(routeId);
    }

    /** Removes the alternative routes drawn by setMultiRoute, except those in keepRouteIds. */
    default void clearMultiRoute(List<String> keepRouteIds) {
    }

    /** Listener for taps on the alternative routes. */
    default void setMultiRouteClickListener(DidiMap.OnPolylineClickListener listener) {
    }
}
