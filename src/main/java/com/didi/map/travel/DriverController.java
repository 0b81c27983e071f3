package com.didi.map.travel;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import java.util.List;

/**
 * The driver's navigation on the map: routes, the car and the guidance.
 */
public interface DriverController {

    default boolean IsMandatoryLocalNav() {
        return false;
    }

    default void addToMap(DidiMap didimap, boolean isTravel) {
    }

    default void arriveDestination() {
    }

    default boolean calculateRoute(int i) {
        return false;
    }

    default boolean calculateRoute() {
        return false;
    }

    default void clearRoute() {
    }

    default void createOverlay() {
    }

    default boolean forcePassNext() {
        return false;
    }

    default Marker getCarMarker() {
        return null;
    }

    default LatLng getCarPosition() {
        return null;
    }

    default boolean getCompassMode() {
        return false;
    }

    default NavigationPlanDescriptor getCurrentRoute() {
        return null;
    }

    default long getCurrentRouteId() {
        return 0L;
    }

    default float getDeltaZoomLevelCurTarget(List<LatLng> pointList) {
        return 0f;
    }

    default float getDeltaZoomLevelCurTarget(List<LatLng> pointList, List<IMapElement> elementList) {
        return 0f;
    }

    default float getDeltaZoomLevelCurTarget(List<LatLng> pointList, List<IMapElement> elementList, int coorIndex) {
        return 0f;
    }

    default void getDeltaZoomLevelCurTargetAsyns(List<LatLng> pointList, List<IMapElement> elementList, int coorIndex, CalculateDeltaZoomLevelCallback callback) {
    }

    default int getNaviBarHight() {
        return 0;
    }

    default long getNaviDestinationId() {
        return 0L;
    }

    default int getRecentlyPassedIndex() {
        return 0;
    }

    default long getRemainTime() {
        return 0L;
    }

    default int getRemainingDistance(int index) {
        return 0;
    }

    default int getRemainingTime(int index) {
        return 0;
    }

    default String getVersion() {
        return null;
    }

    default boolean hasOverlay() {
        return false;
    }

    default boolean isBubbleOutScreen() {
        return false;
    }

    default boolean isNavigationLineNull() {
        return false;
    }

    default boolean isOffRouting() {
        return false;
    }

    default boolean isOutScreen(LatLng latLng) {
        return false;
    }

    default void moveToCarPosition(List<LatLng> pointList) {
    }

    default boolean notifyResearchRouteFail() {
        return false;
    }

    default void onLocationChanged(NavigationGpsDescriptor gpsDescriptor, int i, String str) {
    }

    default void onStatusUpdate(String mErrorCode, int levelType, String mMsg) {
    }

    default void removeFromMap() {
    }

    default void removeLineFromMap() {
    }

    default void replaceCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
    }

    default void resetCancelTaskFlag() {
    }

    default void restoreCarMarkerBitmap() {
    }

    default void set3D(boolean is3D) {
    }

    default void setAsistCompassMode(boolean z) {
    }

    default void setAutoChooseNaviRoute(boolean isAutoChoose) {
    }

    default void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback) {
    }

    default void setAutoSwitch(boolean param, boolean autoSwitch) {
    }

    default void setBusUserPoints(List<LatLng> points) {
    }

    default void setCarAnimateDuration(int duration) {
    }

    default void setCarAnimateEnable(boolean enable) {
    }

    default void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
    }

    default void setCarMarkerZIndex(float zIndex) {
    }

    default void setCompassMode(boolean z) {
    }

    default void setCrossingEnlargePictureEnable(boolean enable) {
    }

    default void setDestinationPosition(LatLng destination) {
    }

    default void setDrawPolyline(boolean isDraw) {
    }

    default void setDriverPhoneNumber(String phoneNumber) {
    }

    default void setElectriEyesPictureEnable(boolean enable) {
    }

    default void setIsEraseLine(boolean isEraseLine) {
    }

    default void setKeDaXunFei(boolean z) {
    }

    default void setMapView(MapView mapView) {
    }

    default void setMarkerOvelayVisible(boolean visible) {
    }

    default void setMultipleRoutes(boolean z) {
    }

    default void setNaviBarHigh(int naviBarHeight, int naviBarBottom) {
    }

    default void setNaviCallback(NavigationCallback navigationCallback) {
    }

    default void setNavigationLineMargin(int left, int top, int right, int bottom) {
    }

    default void setNavigationLineWidth(int width) {
    }

    default void setOffRouteEnable(boolean enable) {
    }

    default void setOnLocationChangedListener(OnLastLocationGetter onLastLocationGetter) {
    }

    default void setOrder(NavigationExtendInfo orderInfo) {
    }

    default boolean setPassPointNavMode(int i) {
        return false;
    }

    default void setRetryCount(int retryCount) {
    }

    default void setRoute(NavigationPlanDescriptor navigationPlanDescriptor, boolean isOffRouting) {
    }

    default void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
    }

    default void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
    }

    default void setSearchRouteCallbck(SearchRouteCallback searchRouteCallback) {
    }

    default void setServiceErrorCode(int serviceErrorCode) {
    }

    default void setShowNaviBar(boolean show) {
    }

    default void setStartPosition(NavigationGpsDescriptor navigationGpsDescriptor) {
    }

    default void setTestData(byte[] bArr) {
    }

    default void setTrafficData(NavigationData navigationData) {
    }

    default void setTrafficDataForPush(byte[] protoBufBytes) {
    }

    default void setTrafficForPushListener(OnTrafficForPushListener listener) {
    }

    default void setTtsListener(OnNavigationTtsListener listener) {
    }

    default void setUseDefaultRes(boolean useDefaultRes) {
    }

    default void setVehicle(String vehicle) {
    }

    default void setWayPoints(List<LatLng> wayPoints) {
    }

    default void showDefaultPosition(DidiMap didiMap, LatLng latLng, float f) {
    }

    default void simulateNavi() {
    }

    default void startNavDynamicUpdate(DynamicChangedCallback dynamicChangedCallback) {
    }

    default void startNavi() {
    }

    default void stopCalcuteRouteTask() {
    }

    default void stopNavDynamicUpdate() {
    }

    default void stopNavi() {
    }

    default void stopSimulateNavi() {
    }

    default void updateDefaultPosition(LatLng latLng, float f) {
    }

    default void updateOverlayView(MapView mapView) {
    }

    default void zoomToLeftRoute(List<LatLng> latLngList) {
    }

    default void zoomToLeftRoute(List<LatLng> pointList, List<IMapElement> elementList) {
    }

    default void zoomToLeftRoute(List<LatLng> pointList, List<IMapElement> elementList, int coorIndex) {
    }

    default void zoomToNaviRoute() {
    }

    /** The order the route is driven for (sent with route requests). */
    default void setOrderId(String orderId) {
    }

    /** Host path for route requests of controllers that fetch routes themselves. */
    default void setRouteUrl(String url) {
    }

    /** Keeps the current route: no reroute and no route replacement while locked. */
    default void setRouteLocked(boolean locked) {
    }

    /** Keeps the navigation state (camera and overlay) from being changed by gestures while locked. */
    default void setNaviLocked(boolean locked) {
    }

    /** Whether the route is drawn with traffic colours. */
    default void setTrafficVisible(boolean visible) {
    }

    /** Seconds between car position updates of the overlay. */
    default void setUpdateInterval(int seconds) {
    }

    /** Whether the camera follows the car. */
    default void setCarFollow(boolean follow) {
    }

    /** Whether the camera follows the route ahead. */
    default void setRouteFollow(boolean follow) {
    }

    /** Kind of route drawn (0: default). */
    default void setRouteType(int routeType) {
    }

    /** Screen offset of the car from the view centre, in pixels. */
    default void setOffset(int offsetX, int offsetY) {
    }

    /** Heading of the car marker in degrees (0 without a car marker). */
    default float getCarHeading() {
        Marker carMarker = getCarMarker();
        return carMarker == null ? 0f : carMarker.getRotation();
    }

    /** Whether a navigation is running. */
    default boolean isNaviRunning() {
        return false;
    }

    default void onSearchReplaceRoute(int code, String message, boolean isReplacedRoute) {
    }

    default void onSelectRoute(long routeId, List<Long> list, int selectedIndex) {
    }

    /**
     * Told the route chosen automatically when the route search returns (and on reroute off the
     * route).
     */
    interface AutoChooseRouteCallback {
        default void onGetNaviRoute(boolean offRoute, NavigationPlanDescriptor route) {
        }
    }

    /** Receives the result of getDeltaZoomLevelCurTargetAsyns. */
    interface CalculateDeltaZoomLevelCallback {
    }
}
