package com.didi.map.travel;

import com.didi.map.core.point.DoublePoint;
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
import java.util.List;

/**
 * The passenger's view of the trip on the map: the car, its route and the navigation of it.
 */
public interface PassengerController {

    void addToMap(DidiMap didiMap, boolean z);

    Marker getCarMarker();

    LatLng getCarPosition();

    long getCurrentRouteId();

    void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int i, String str);

    void onStatusUpdate(String str, int i, String str2);

    void setMapView(MapView map);

    void setNavContext(NavContext navContext);

    void setRoute(NavigationPlanDescriptor navigationPlanDescriptor, boolean z);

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

    default void set3D(boolean z) {
    }

    default void setAnnotationShowLight(DidiMap didiMap, boolean light) {
    }

    default void setAttachRouteCallback(AttachRouteCallback callback) {
    }

    default void setCarAnimateDuration(int duration) {
    }

    default void setCarAnimateEnable(boolean z) {
    }

    default void setCarIcon(BitmapDescriptor icon) {
    }

    default void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
    }

    default void setCompassMode(boolean b) {
    }

    default void setDriverPhoneNumber(String str) {
    }

    default void setIsEraseLine(boolean z) {
    }

    default void setMarkerOvelayVisible(boolean z) {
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

    default void updateLocation(LatLng latLng, int i, int i2, float f) {
    }

    default void updateRoutePoints(List<LatLng> points) {
    }

    default void zoomToLeftRoute(List<LatLng> driverAndPassenger, List<IMapElement> elements) {
    }

    default void zoomToRoute() {
    }

    default void zoomToSpan(List<LatLng> points, List<IMapElement> elements) {
    }

    /** Shows the plan's alternative routes (routeList holds PassengerRoute items) for route selection. */
    default void setMultiRoute(NavigationPlanDescriptor plan, java.util.ArrayList routeList) {
    }

    /** Highlights the alternative route of the given id as the chosen one. */
    default void chooseMultiRoute(String routeId) {
    }

    /** Removes the alternative routes drawn by setMultiRoute, except those in keepRouteIds. */
    default void clearMultiRoute(List<String> keepRouteIds) {
    }

    /** Listener for taps on the alternative routes. */
    default void setMultiRouteClickListener(DidiMap.OnPolylineClickListener listener) {
    }
}
