/*
 * Wraps the navigation contract around one piece of state: a plan listener that passenger route
 * searches are handed to. The caller registers it with setSearchRouteCallbck and then calls
 * calculatePassengerRoute, which passes the request and that listener to
 * RoutePlanner.searchPassengerRoute. onDestroy drops the listener, so later searches are refused
 * until a new one is set. Most methods begin by writing their name and arguments under the tag
 * "hw", either as text built inline for HWLog.i or as separate pieces for an AppStateListener
 * helper. Several overlay, day-night and view setters do nothing after that log line.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.common.map.model.AppStateListener;
import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.SameRouteAdapter;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationOverSpeedListener;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

/**
 * The annotation gets the public modifier and the pattern \\w*. That pattern matches every method
 * name declared here, since each is made only of letters, digits and underscores. getRemainTime
 * and onLocationChanged are the two methods marked MethodLogIgnore, and neither writes a log line
 * of its own. Every method is final, so a subclass of this package-private class cannot override
 * any of them.
 */
@ClassLogInject(methodModifiers = Modifier.PUBLIC, methodReg = "\\w*")
class NavigationWrapperV3 implements NavigationWrapper {

    /** Gets the results of calculatePassengerRoute (setSearchRouteCallbck). */
    private OnNavigationPlanListener planListener;

    @Override
    public final void setNavOverlayVisible(boolean visible) {
        // logWithBoolean takes the prefix, the suffix and the tag first and the flag last.
        // logWithInt below takes the number first. Keep that order when adding calls, because the
        // two helpers are not interchangeable.
        AppStateListener.logWithBoolean("NavigationWrapperV3: setNavOverlayVisible (", ")", "hw", visible);
        // The navigation overlay is the map renderer's, which draws nothing here.
    }

    @Override
    public final void setNaviCallback(OnNavigationListener listener) {
        // String concatenation renders a null listener as the text null, so building this log line
        // cannot fail on null input.
        HWLog.i("hw", "NavigationWrapperV3: setNaviCallback (" + listener + ")");
        throw null;
    }

    @Override
    public final boolean calculateRoute(int routeType) {
        AppStateListener.logWithInt(routeType, "NavigationWrapperV3: calculateRoute (", ")", "hw");
        throw null;
    }

    @Override
    public final boolean startExtraRoutesearch(OnNavigationPlanListener listener, LatLng startPoint, LatLng endPoint,
                                         float carDirection, boolean showTraffic, boolean showRouteOverlay,
                                         boolean autoSwichRoute, boolean setPlanFour, List<LatLng> passPoints, int switchChooseFlag) {
        // The values are joined by commas in declaration order, so a log entry can be matched to
        // the parameters one by one. The float direction is printed through Float.toString and the
        // pass-point list through its own toString.
        HWLog.i("hw", "NavigationWrapperV3: startExtraRoutesearch (" + listener +
                "," + startPoint + "," + endPoint + "," + carDirection +
                "," + showTraffic + "," + showRouteOverlay + "," + autoSwichRoute + "," + setPlanFour +
                "," + passPoints + "," + switchChooseFlag + ")");
        throw null;
    }


    @Override
    public final boolean startExtraRoutesearch(OnNavigationPlanListener listener, LatLng startPoint, LatLng endPoint,
                                         float carDirection, boolean showTraffic, boolean showRouteOverlay,
                                         boolean autoSwichRoute, boolean setPlanFour, List<LatLng> passPoints) {
        // The same message as the ten-argument overload, but without the trailing
        // switchChooseFlag. In the log the two overloads can be told apart only by the count of
        // comma-separated values.
        HWLog.i("hw", "NavigationWrapperV3: startExtraRoutesearch (" + listener +
                "," + startPoint + "," + endPoint + "," + carDirection +
                "," + showTraffic + "," + showRouteOverlay + "," + autoSwichRoute + "," + setPlanFour +
                "," + passPoints + ")");
        throw null;
    }

    @Override
    @Deprecated
    public final void setTraverId(boolean priority, String startPointId, String endPointId, String passPointIds, SameRouteAdapter adapter) {
        // This deprecated overload takes the start, end and pass-point IDs as three separate
        // strings. The overload below takes a single DriverProperty in their place.
        HWLog.i("hw", "NavigationWrapperV3: setTraverId (" + priority + "," + startPointId + "," + endPointId +
                "," + passPointIds + "," + adapter + ")");
        throw null;
    }

    @Override
    public final void setTraverId(boolean priority, DriverProperty driverProperty, SameRouteAdapter adapter) {
        HWLog.i("hw", "NavigationWrapperV3: setTraverId (" + priority + "," + driverProperty + "," + adapter + ")");
        throw null;
    }

    @Override
    public final boolean setPassPointNavMode(int passPointNavMode) {
        // With logWithInt the int comes first, followed by the prefix, the suffix and the tag.
        AppStateListener.logWithInt(passPointNavMode, "NavigationWrapperV3: setPassPointNavMode (", ")", "hw");
        throw null;
    }

    @Override
    public final void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        HWLog.i("hw", "NavigationWrapperV3: setCarMarkerBitmap (" + descriptor + ")");
        throw null;
    }

    @Override
    public final LatLng getCarPosition() {
        HWLog.i("hw", "NavigationWrapperV3: getCarPosition ()");
        throw null;
    }

    @Override
    public final void setDebug(boolean debug) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setDebug (", ")", "hw", debug);
        throw null;
    }

    @Override
    public final int getRemainingDistance(int dist) {
        AppStateListener.logWithInt(dist, "NavigationWrapperV3: getRemainingDistance (", ")", "hw");
        throw null;
    }

    @Override
    public final int getRemainingTime(int time) {
        AppStateListener.logWithInt(time, "NavigationWrapperV3: getRemainingTime (", ")", "hw");
        throw null;
    }

    @Override
    public final void setDestinationPosition(LatLng point) {
        HWLog.i("hw", "NavigationWrapperV3: setDestinationPosition (" + point + ")");
        throw null;
    }

    @Override
    public final boolean IsMandatoryLocalNav() {
        HWLog.i("hw", "NavigationWrapperV3: IsMandatoryLocalNav ()");
        throw null;
    }

    @Override
    public final void setStartPosition(NavigationGpsDescriptor gpsDescriptor) {
        HWLog.i("hw", "NavigationWrapperV3: setStartPosition (" + gpsDescriptor + ")");
        throw null;
    }

    /**
     * Returns whether the search could be handed off, not whether a route was found. With no
     * listener registered it returns false and calls nothing. Otherwise it gives RoutePlanner the
     * request together with the registered listener and returns true.
     */
    @Override
    public final boolean calculatePassengerRoute(PassengerRouteReq passengerRouteReq) {
        HWLog.i("hw", "NavigationWrapperV3: calculatePassengerRoute (" + passengerRouteReq + ")");
        // The listener is needed because it goes to RoutePlanner with the request. It is null
        // before setSearchRouteCallbck, after setSearchRouteCallbck(null), and after onDestroy,
        // and in each of those cases the request is refused here.
        if (planListener == null) {
            return false;
        }
        // The request itself is not checked here. A null request is passed on to RoutePlanner
        // unchanged, and the listener passed is whichever one setSearchRouteCallbck stored last.
        RoutePlanner.searchPassengerRoute(passengerRouteReq, planListener);
        // True is returned as soon as the hand-off call returns. It tells the caller nothing about
        // what RoutePlanner produced.
        return true;
    }

    @Override
    public final void setTrafficData(NavigationData data) {
        HWLog.i("hw", "NavigationWrapperV3: setTrafficData (" + data + ")");
        throw null;
    }

    @Override
    @Deprecated
    public final void setTestData(byte[] data) {
        // Concatenating a byte array prints its type tag and identity hash, not its contents. So
        // the log shows which array arrived but not what it held. This deprecated method does
        // nothing beyond this line.
        HWLog.i("hw", "NavigationWrapperV3: setTestData (" + data + ")");
    }

    @Override
    public final void setTrafficDataForPush(byte[] data) {
        // As in setTestData, only the array's identity appears in this message, never its bytes.
        HWLog.i("hw", "NavigationWrapperV3: setTrafficDataForPush (" + data + ")");
        throw null;
    }

    @Override
    public final void setTrafficForPushListener(OnTrafficForPushListener listener) {
        HWLog.i("hw", "NavigationWrapperV3: setTrafficForPushListener (" + listener + ")");
        throw null;
    }

    @Override
    public final float getTurnDistancePercent() {
        HWLog.i("hw", "NavigationWrapperV3: getTurnDistancePercent ()");
        throw null;
    }

    @Override
    public final void setAutoSetNaviMode(boolean auto) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setAutoSetNaviMode (", ")", "hw", auto);
        throw null;
    }

    @Override
    public final boolean startNavi() {
        HWLog.i("hw", "NavigationWrapperV3: startNavi ()");
        throw null;
    }

    @Override
    public final void stopNavi() {
        HWLog.i("hw", "NavigationWrapperV3: stopNavi ()");
        throw null;
    }

    @Override
    public final void setKeDaXunFei(boolean ke) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setKeDaXunFei (", ")", "hw", ke);
        throw null;
    }

    @Override
    public final boolean simulateNavi() {
        HWLog.i("hw", "NavigationWrapperV3: simulateNavi ()");
        throw null;
    }

    @Override
    public final void simTickCountIncrease() {
        HWLog.i("hw", "NavigationWrapperV3: simTickCountIncrease ()");
        throw null;
    }

    @Override
    public final void stopSimulateNavi() {
        HWLog.i("hw", "NavigationWrapperV3: stopSimulateNavi ()");
        throw null;
    }

    @Override
    public final void setNaviMissionListener(NaviMissionListener naviMissionListener) {
        HWLog.i("hw", "NavigationWrapperV3: setNaviMissionListener (" + naviMissionListener + ")");
        throw null;
    }

    @Override
    public final void onDestroy() {
        HWLog.i("hw", "NavigationWrapperV3: onDestroy ()");
        // Clearing the listener makes every later calculatePassengerRoute call return false until
        // setSearchRouteCallbck is called again. Calling onDestroy twice does no harm, because it
        // only writes null.
        planListener = null;
    }

    @Override
    public final void animateToCarPositionAndLevel(int level) {
        AppStateListener.logWithInt(level, "NavigationWrapperV3: animateToCarPositionAndLevel (", ")", "hw");
        throw null;
    }

    @Override
    public final void animateToCarPosition() {
        HWLog.i("hw", "NavigationWrapperV3: animateToCarPosition ()");
        throw null;
    }

    @Override
    public final int getRouteABTest() {
        HWLog.i("hw", "NavigationWrapperV3: getRouteABTest ()");
        throw null;
    }

    @Override
    public final void sendActionToNG(int state) {
        AppStateListener.logWithInt(state, "NavigationWrapperV3: sendActionToNG (", ")", "hw");
        throw null;
    }

    @Override
    public final void setGuidelineDest(LatLng latLng) {
        HWLog.i("hw", "NavigationWrapperV3: setGuidelineDest (" + latLng + ")");
        throw null;
    }

    @Override
    public final void chooseOldRoute() {
        HWLog.i("hw", "NavigationWrapperV3: chooseOldRoute ()");
        throw null;
    }

    @Override
    public final void chooseNewRoute() {
        HWLog.i("hw", "NavigationWrapperV3: chooseNewRoute ()");
        throw null;
    }

    @Override
    public final void dynamicRouteChoose() {
        HWLog.i("hw", "NavigationWrapperV3: dynamicRouteChoose ()");
        throw null;
    }

    @Override
    public final void zoomToNaviRoute() {
        HWLog.i("hw", "NavigationWrapperV3: zoomToNaviRoute ()");
        throw null;
    }

    @Override
    public final void zoomToLeftRoute(List<LatLng> stPts, List<IMapElement> overlayList) {
        // This is one of three zoomToLeftRoute overloads. They are told apart in the log by their
        // argument lists: none here, two here, and two plus advanceDis further down.
        HWLog.i("hw", "NavigationWrapperV3: zoomToLeftRoute (" + stPts + "," + overlayList + ")");
        throw null;
    }

    @Override
    public final void setMapView(MapView mapView) {
        HWLog.i("hw", "NavigationWrapperV3: setMapView (" + mapView + ")");
        throw null;
    }

    @Override
    public final void setGetLatestLocationListener(OnLastLocationGetter onLastLocationGetter) {
        HWLog.i("hw", "NavigationWrapperV3: setGetLatestLocationListener (" + onLastLocationGetter + ")");
        throw null;
    }

    @Override
    public final void setSearchRouteCallbck(OnNavigationPlanListener onNavigationPlanListener) {
        HWLog.i("hw", "NavigationWrapperV3: setSearchRouteCallbck (" + onNavigationPlanListener + ")");
        // The listener is stored as given and replaces any earlier one. Passing null is accepted
        // and disables passenger searches just as onDestroy does. Register the listener before
        // calling calculatePassengerRoute, or that call returns false.
        planListener = onNavigationPlanListener;
    }

    @Override
    public final boolean playMannalVoice() {
        HWLog.i("hw", "NavigationWrapperV3: playMannalVoice ()");
        throw null;
    }

    @Override
    public final void showCarMarkerInfoWindow(DidiMap.MultiPositionInfoWindowAdapter popupView) {
        HWLog.i("hw", "NavigationWrapperV3: showCarMarkerInfoWindow (" + popupView + ")");
        throw null;
    }

    @Override
    public final void hideCarMarkerInfoWindow() {
        HWLog.i("hw", "NavigationWrapperV3: hideCarMarkerInfoWindow ()");
        throw null;
    }

    @Override
    public final void stopCalcuteRouteTask() {
        HWLog.i("hw", "NavigationWrapperV3: stopCalcuteRouteTask ()");
        throw null;
    }

    @Override
    public final void setDefaultRouteDownloader(OnNavigationDataDownloaderJson defaultroute) {
        HWLog.i("hw", "NavigationWrapperV3: setDefaultRouteDownloader (" + defaultroute + ")");
        throw null;
    }

    @Override
    public final void setShortestTimeOrShortestDist(boolean isShortestTime) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setShortestTimeOrShortestDist (", ")", "hw", isShortestTime);
        throw null;
    }

    @Override
    public final void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        HWLog.i("hw", "NavigationWrapperV3: setRouteDownloader (" + downloader + ")");
        throw null;
    }

    @Override
    public final OnNavigationDataDownloaderJson getRouteDownloader() {
        HWLog.i("hw", "NavigationWrapperV3: getRouteDownloader ()");
        throw null;
    }

    @Override
    public final void showNaviOverlay(boolean visible) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: showNaviOverlay (", ")", "hw", visible);
        throw null;
    }

    @Override
    public final void setMarkerOvelayVisible(boolean isVisible) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setMarkerOvelayVisible (", ")", "hw", isVisible);
        throw null;
    }

    @Override
    public final void setNaviBarHighAndBom(int naviBarHeight, int naviBottomVal) {
        HWLog.i("hw", "NavigationWrapperV3: setNaviBarHighAndBom (" + naviBarHeight + "," + naviBottomVal + ")");
        throw null;
    }

    @Override
    public final int getNaviBarHight() {
        HWLog.i("hw", "NavigationWrapperV3: getNaviBarHight ()");
        throw null;
    }

    @Override
    public final int getNaviTime() {
        HWLog.i("hw", "NavigationWrapperV3: getNaviTime ()");
        throw null;
    }

    @Override
    public final int getRecentlyPassedIndex() {
        HWLog.i("hw", "NavigationWrapperV3: getRecentlyPassedIndex ()");
        throw null;
    }

    @Override
    public final void setNaviFixingProportion2D(float width, float height) {
        // Width and height are logged in that order. The non-2D variant below uses the same
        // message shape.
        HWLog.i("hw", "NavigationWrapperV3: setNaviFixingProportion2D (" + width + "," + height + ")");
        throw null;
    }

    @Override
    public final void setNaviFixingProportion(float width, float height) {
        HWLog.i("hw", "NavigationWrapperV3: setNaviFixingProportion (" + width + "," + height + ")");
        throw null;
    }

    @Override
    public final void setAccidentDialogState(long accident, boolean show) {
        HWLog.i("hw", "NavigationWrapperV3: setAccidentDialogState (" + accident + "," + show + ")");
        throw null;
    }

    @Override
    public final void setTrafficDialogState(long traffic, boolean show) {
        HWLog.i("hw", "NavigationWrapperV3: setTrafficDialogState (" + traffic + "," + show + ")");
        throw null;
    }

    @Override
    public final void zoomtoLevel(int level) {
        AppStateListener.logWithInt(level, "NavigationWrapperV3: zoomtoLevel (", ")", "hw");
        throw null;
    }

    @Override
    public final LatLngBounds getRouteBounds(List<LatLng> listPoint) {
        // logWithValue puts the object between the prefix and the suffix, with the tag last. This
        // is a third argument order, unlike the int and boolean helpers. The list is handed over
        // as an object rather than joined into a string here.
        AppStateListener.logWithValue("NavigationWrapperV3: getRouteBounds (", listPoint, ")", "hw");
        throw null;
    }

    @Override
    public final void setAvoidHighway(boolean avoidHighway) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setAvoidHighway (", ")", "hw", avoidHighway);
        throw null;
    }

    @Override
    public final void setAvoidToll(boolean avoidToll) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setAvoidToll (", ")", "hw", avoidToll);
        throw null;
    }

    @Override
    public final void setNavigationOverlayEnable(boolean enabled) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setNavigationOverlayEnable (", ")", "hw", enabled);
        // The navigation overlay is the map renderer's, which draws nothing here.
    }

    @Override
    public final boolean isNight() {
        HWLog.i("hw", "NavigationWrapperV3: isNight ()");
        throw null;
    }

    @Override
    public final void setDayNight(boolean isDayMode) {
        // Only logs. The day or night flag is not stored and does not reach any other method in
        // this class.
        AppStateListener.logWithBoolean("NavigationWrapperV3: setDayNight (", ")", "hw", isDayMode);
    }

    @Override
    @Deprecated
    public final void setUseDefaultRes(boolean enable) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setUseDefaultRes (", ")", "hw", enable);
        throw null;
    }

    @Override
    public final void setRealDayNight(boolean dayNight) {
        // Like setDayNight, this records the flag in the log and keeps nothing.
        AppStateListener.logWithBoolean("NavigationWrapperV3: setRealDayNight (", ")", "hw", dayNight);
    }

    @Override
    public final void set3D(boolean enable) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: set3D (", ")", "hw", enable);
        throw null;
    }

    @Override
    public final void zoomToLeftRoute() {
        HWLog.i("hw", "NavigationWrapperV3: zoomToLeftRoute ()");
        throw null;
    }

    @Override
    public final void zoomToLeftRoute(List<LatLng> stPts, List<IMapElement> overlayList, int advanceDis) {
        // The three-argument zoomToLeftRoute overload adds advanceDis as the last logged value.
        HWLog.i("hw", "NavigationWrapperV3: zoomToLeftRoute (" + stPts + "," + overlayList + "," + advanceDis + ")");
        throw null;
    }

    @Override
    public final void setCurRouteNameViewSpaceY(float spaceY) {
        HWLog.i("hw", "NavigationWrapperV3: setCurRouteNameViewSpaceY (" + spaceY + ")");
        throw null;
    }

    @Override
    public final void setLostListener(OnNavigationLostListener onNavigationLostListener) {
        HWLog.i("hw", "NavigationWrapperV3: setLostListener (" + onNavigationLostListener + ")");
        throw null;
    }

    @Override
    @MethodLogIgnore
    public final int getRemainTime() {
        // Unlike getRemainingTime(int), this method has no log call of its own and is marked
        // MethodLogIgnore.
        throw null;
    }

    @Override
    public final void forcePassNext() {
        HWLog.i("hw", "NavigationWrapperV3: forcePassNext ()");
        throw null;
    }

    @Override
    public final void setTtsListener(OnNavigationTtsListener ttsListener) {
        HWLog.i("hw", "NavigationWrapperV3: setTtsListener (" + ttsListener + ")");
        throw null;
    }

    @Override
    public final void setAutoChooseNaviRoute(boolean autoChooseNaviRoute) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setAutoChooseNaviRoute (", ")", "hw", autoChooseNaviRoute);
        // The passenger route search gives one route, so there is none to choose among.
    }

    @Override
    public final void setOverSpeedListener(OnNavigationOverSpeedListener onOverSpeedListener) {
        HWLog.i("hw", "NavigationWrapperV3: setOverSpeedListener (" + onOverSpeedListener + ")");
        throw null;
    }

    @Override
    public final void SwitchToRoadType(int nState, int nSegIndex) {
        HWLog.i("hw", "NavigationWrapperV3: SwitchToRoadType (" + nState + "," + nSegIndex + ")");
        throw null;
    }

    @Override
    @MethodLogIgnore
    public final void onLocationChanged(NavigationGpsDescriptor locationDescriptor, int type, String source) {
        // This method has no log line, unlike its neighbours. The descriptor, type and source are
        // not recorded here.
        throw null;
    }

    @Override
    public final void onStatusUpdate(String statusName, int status, String statusDetail) {
        HWLog.i("hw", "NavigationWrapperV3: onStatusUpdate (" + statusName + "," + status + "," + statusDetail + ")");
        throw null;
    }

    @Override
    public final void setVehicle(String vehicle) {
        HWLog.i("hw", "NavigationWrapperV3: setVehicle (" + vehicle + ")");
        throw null;
    }

    @Override
    public final void setUserAttachPoints(List<NavigationGpsDescriptor> list) {
        // The attach-point list goes to logWithValue as a whole object, in the same prefix, value,
        // suffix, tag order as getRouteBounds.
        AppStateListener.logWithValue("NavigationWrapperV3: setUserAttachPoints (", list, ")", "hw");
        throw null;
    }

    @Override
    public final void setWayPoints(List<LatLng> wayPoints) {
        // Way points are logged the same way as the user attach points, with the list passed as
        // one value.
        AppStateListener.logWithValue("NavigationWrapperV3: setWayPoints (", wayPoints, ")", "hw");
        throw null;
    }

    @Override
    public final void setBusUserPoints(List<LatLng> buspoints) {
        AppStateListener.logWithValue("NavigationWrapperV3: setBusUserPoints (", buspoints, ")", "hw");
        throw null;
    }

    @Override
    public final void setRoadNameMarkerVisible(boolean visible) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setRoadNameMarkerVisible (", ")", "hw", visible);
        throw null;
    }

    @Override
    public final void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener) {
        HWLog.i("hw", "NavigationWrapperV3: setDynamicRouteListener (" + dynamicRouteListener + ")");
        throw null;
    }


    @Override
    public final void removeNavigationOverlay() {
        HWLog.i("hw", "NavigationWrapperV3: removeNavigationOverlay ()");
        throw null;
    }

    @Override
    public final void setDynamicRouteState(boolean isSuccess) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setDynamicRouteState (", ")", "hw", isSuccess);
        throw null;
    }

    @Override
    public final void setConfig(NavigationPlanConfig navigationPlanConfig) {
        HWLog.i("hw", "NavigationWrapperV3: setConfig (" + navigationPlanConfig + ")");
        throw null;
    }

    @Override
    public final void setElementsInDestBestView(Map<IMapElement, Integer> elements, boolean needAnim) {
        // Only logs. A Map in string concatenation prints each entry through its toString, so the
        // elements and their integer values show up in the message, and needAnim is appended after
        // them.
        HWLog.i("hw", "NavigationWrapperV3: setElementsInDestBestView (" + elements + "," + needAnim + ")");
    }

    @Override
    public final String getVersion() {
        HWLog.i("hw", "NavigationWrapperV3: getVersion ()");
        throw null;
    }

    @Override
    public final void resumeCalcuteRouteTaskStatus() {
        HWLog.i("hw", "NavigationWrapperV3: resumeCalcuteRouteTaskStatus ()");
        throw null;
    }

    @Override
    public final NavMatchedRouteInfo getMatchedRouteInfo() {
        HWLog.i("hw", "NavigationWrapperV3: getMatchedRouteInfo ()");
        throw null;
    }

    @Override
    public final void setNavigationLineWidth(int i) {
        AppStateListener.logWithInt(i, "NavigationWrapperV3: setNavigationLineWidth (", ")", "hw");
        // The navigation overlay is the map renderer's, which draws nothing here.
    }

    @Override
    public final void setCarMarkerZIndex(float zIndex) {
        HWLog.i("hw", "NavigationWrapperV3: setCarMarkerZIndex (" + zIndex + ")");
        throw null;
    }

    @Override
    public final void setNavigationLineMargin3DOffset(int left, int right, int top, int bottom) {
        // The four margins are logged in the order left, right, top, bottom.
        // setNavigationLineMargin further down uses the same order, so the two messages line up
        // field for field.
        HWLog.i("hw", "NavigationWrapperV3: setNavigationLineMargin3DOffset (" + left + "," + right + "," + top + "," + bottom + ")");
        throw null;
    }

    @Override
    public final void setElectriEyesPictureEnable(boolean enable) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setElectriEyesPictureEnable (", ")", "hw", enable);
        throw null;
    }

    @Override
    public final void setCrossingEnlargePictureEnable(boolean enable) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setCrossingEnlargePictureEnable (", ")", "hw", enable);
        throw null;
    }

    @Override
    public final void setOffRouteEnable(boolean ret) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setOffRouteEnable (", ")", "hw", ret);
        throw null;
    }

    @Override
    public final void setNavigationRequestStateCallback(OnNavigationRequestStateListener navigationPlanCallback) {
        HWLog.i("hw", "NavigationWrapperV3: setNavigationRequestStateCallback (" + navigationPlanCallback + ")");
        throw null;
    }

    @Override
    public final void naviMissionDialogDisMiss() {
        HWLog.i("hw", "NavigationWrapperV3: naviMissionDialogDisMiss ()");
        throw null;
    }

    @Override
    public final void naviMissionDialogShow(long id) {
        HWLog.i("hw", "NavigationWrapperV3: naviMissionDialogShow (" + id + ")");
        throw null;
    }

    @Override
    public final NavigationPlanDescriptor getCurrentRoute() {
        HWLog.i("hw", "NavigationWrapperV3: getCurrentRoute ()");
        throw null;
    }

    @Override
    public final void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // The same four-value order as the 3D offset setter, which keeps the two messages
        // comparable.
        HWLog.i("hw", "NavigationWrapperV3: setNavigationLineMargin (" + left + "," + right + "," + top + "," + bottom + ")");
        throw null;
    }

    @Override
    public final void setNaviRoute(NavigationPlanDescriptor navigationPlanDescriptor) {
        HWLog.i("hw", "NavigationWrapperV3: setNaviRoute (" + navigationPlanDescriptor + ")");
        throw null;
    }

    @Override
    public final void setVoiceAssistantState(int i) {
        AppStateListener.logWithInt(i, "NavigationWrapperV3: setVoiceAssistantState (", ")", "hw");
        throw null;
    }

    @Override
    public final void FullScreen2D(int i) {
        AppStateListener.logWithInt(i, "NavigationWrapperV3: FullScreen2D (", ")", "hw");
        throw null;
    }

    @Override
    public final void zoomToLeftRoute2D() {
        HWLog.i("hw", "NavigationWrapperV3: zoomToLeftRoute2D ()");
        throw null;
    }

    @Override
    public final void setMaxNaviLevel(int level) {
        AppStateListener.logWithInt(level, "NavigationWrapperV3: setMaxNaviLevel (", ")", "hw");
        throw null;
    }

    @Override
    public final void setMinNaviLevel(int level) {
        AppStateListener.logWithInt(level, "NavigationWrapperV3: setMinNaviLevel (", ")", "hw");
        throw null;
    }

    @Override
    public final void setmManualFullScreen(boolean isManual) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setmManualFullScreen (", ")", "hw", isManual);
        throw null;
    }

    @Override
    public final void setDidiOrder(NavigationExtendInfo info) {
        HWLog.i("hw", "NavigationWrapperV3: setDidiOrder (" + info + ")");
        throw null;
    }

    @Override
    public final void notifyBigShow(boolean show, float zoom) {
        HWLog.i("hw", "NavigationWrapperV3: notifyBigShow (" + show + "," + zoom + ")");
        throw null;
    }

    @Override
    public final void setZoomToRouteAnimEnable(boolean enable) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setZoomToRouteAnimEnable (", ")", "hw", enable);
        throw null;
    }

    @Override
    public final void setSimTickCountCallBack(boolean n_switch) {
        AppStateListener.logWithBoolean("NavigationWrapperV3: setSimTickCountCallBack (", ")", "hw", n_switch);
        throw null;
    }

    @Override
    public final void setDidiDriverPhoneNumber(String phoneNumber) {
        HWLog.i("hw", "NavigationWrapperV3: setDidiDriverPhoneNumber (" + phoneNumber + ")");
        throw null;
    }

    @Override
    public final long getNaviDestinationId() {
        HWLog.i("hw", "NavigationWrapperV3: getNaviDestinationId ()");
        throw null;
    }

    @Override
    public final boolean calculateRoute() {
        // The no-argument calculateRoute logs an empty argument list, while calculateRoute(int)
        // logs the route type. That difference is how the log tells the two overloads apart.
        HWLog.i("hw", "NavigationWrapperV3: calculateRoute ()");
        throw null;
    }

    @Override
    public final void setGuideInfo(NaviPoi naviPoi, String s) {
        // The POI and the string are concatenated through their toString, and either one prints as
        // null when absent.
        HWLog.i("hw", "NavigationWrapperV3: setGuideInfo (" + naviPoi + "," + s + ")");
        throw null;
    }

    @Override
    public final String getNGVoiceContent(int type) {
        // getNGVoiceContent logs its type argument through logWithInt, with the number first as in
        // the other int helpers.
        AppStateListener.logWithInt(type, "NavigationWrapperV3: getNGVoiceContent (", ")", "hw");
        throw null;
    }

    @Override
    public final void setMultipleRoutes(boolean multipleRoutes) {
        // setMultipleRoutes logs its flag through logWithBoolean, with the value passed last.
        AppStateListener.logWithBoolean("NavigationWrapperV3: setMultipleRoutes (", ")", "hw", multipleRoutes);
        throw null;
    }
}
