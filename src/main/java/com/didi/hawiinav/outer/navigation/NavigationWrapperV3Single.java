/*
 * Wraps another NavigationWrapper and hands almost every interface call straight to it, with the
 * same arguments in the same order, returning whatever it returns. The wrapper holds no navigation
 * state of its own. Route planning, guidance, map overlays, traffic data and listeners all live in
 * the delegate given to the constructor, so any rule about call order comes from the delegate.
 * Four methods have empty bodies and never reach the delegate: setElementsInDestBestView,
 * setRealDayNight, setDayNight and setTestData.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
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

import java.util.List;
import java.util.Map;

// Call logging for every public method is injected at build time by @ClassLogInject.
@ClassLogInject(methodModifiers = 1, methodReg="\\w*")
class NavigationWrapperV3Single implements NavigationWrapper {
    /**
     * Declared volatile so that a write from one thread is seen by readers on other threads
     * without locking. This class never writes it, and it starts out null, so any reader has to
     * allow for null.
     */
    public static volatile NavigationWrapperV3Single instance=null;
    /**
     * Every forwarding method below uses this field without a null check. The annotation does not
     * stop a null being passed in, and in that case the NullPointerException appears at the first
     * forwarded call, not at construction.
     */
    @NonNull
    public final NavigationWrapper delegate;


    /**
     * Keeps the reference it is given rather than a copy, so other holders of the same delegate
     * share all of its state with this wrapper.
     */
    public NavigationWrapperV3Single(NavigationWrapper delegate) {
        this.delegate = delegate;
    }

    /**
     * This overload takes a DriverProperty and goes to the delegate's matching overload. The
     * wrapper never converts it into the separate car model, driver id and extra info strings used
     * by the deprecated form.
     */
    public void setTraverId(boolean useTraverId, DriverProperty driverProperty,
                            SameRouteAdapter sameRouteListener) {
        delegate.setTraverId(useTraverId, driverProperty, sameRouteListener);
    }

    @Override
    public void setDidiDriverPhoneNumber(String number) {
        delegate.setDidiDriverPhoneNumber(number);
    }

    public void setWayPoints(List<LatLng> points) {
        delegate.setWayPoints(points);
    }

    /**
     * The deprecated five-argument form still forwards all of its arguments to the delegate's own
     * five-argument method. It is not routed through the DriverProperty overload above.
     */
    @Override
    @Deprecated//请使用setTraverId(drverProd, ladapter)
    public void setTraverId(boolean useTraverId, String carModel, String driverId, String extraInfo
            , SameRouteAdapter listener) {
        delegate.setTraverId(useTraverId, carModel, driverId, extraInfo, listener);
    }

    @Override
    public void notifyBigShow(boolean show, float opacity) {
        delegate.notifyBigShow(show, opacity);
    }

    @Override
    public boolean playMannalVoice() {
        return delegate.playMannalVoice();
    }

    public void zoomtoLevel(int level) {
        delegate.zoomtoLevel(level);
    }

    public void setDidiOrder(NavigationExtendInfo extendInfo) {
        delegate.setDidiOrder(extendInfo);
    }

    @Override
    public void setAutoSetNaviMode(boolean mode) {
        delegate.setAutoSetNaviMode(mode);
    }

    @Override
    public void setKeDaXunFei(boolean isKedaInfo) {
        delegate.setKeDaXunFei(isKedaInfo);
    }

    /**
     * The location, validity type and base status string all pass through unchanged. Any filtering
     * of invalid fixes happens in the delegate.
     */
    public void onLocationChanged(NavigationGpsDescriptor loc, int vaildType, String baseStatus) {
        delegate.onLocationChanged(loc, vaildType, baseStatus);
    }

    public void setNaviFixingProportion(float x, float y) {
        delegate.setNaviFixingProportion(x, y);
    }

    public void setNavOverlayVisible(boolean show) {
        delegate.setNavOverlayVisible(show);
    }

    public void setMarkerOvelayVisible(boolean show) {
        delegate.setMarkerOvelayVisible(show);
    }

    public void setVoiceAssistantState(int state) {
        delegate.setVoiceAssistantState(state);
    }

    public void setNaviBarHighAndBom(int heightHS, int heightFS) {
        delegate.setNaviBarHighAndBom(heightHS, heightFS);
    }

    public void setAutoChooseNaviRoute(boolean bAuto) {
        delegate.setAutoChooseNaviRoute(bAuto);
    }

    @Override
    public void setNavigationRequestStateCallback(OnNavigationRequestStateListener listener) {
        delegate.setNavigationRequestStateCallback(listener);
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        return delegate.IsMandatoryLocalNav();
    }

    public String getVersion() {
        return delegate.getVersion();
    }

    public void removeNavigationOverlay() {
        delegate.removeNavigationOverlay();
    }

    public void stopSimulateNavi() {
        delegate.stopSimulateNavi();
    }

    public void showNaviOverlay(boolean show) {
        delegate.showNaviOverlay(show);
    }

    public void set3D(boolean is3DMode) {
        delegate.set3D(is3DMode);
    }

    public void setSearchRouteCallbck(OnNavigationPlanListener onNavigationPlanListener) {
        delegate.setSearchRouteCallbck(onNavigationPlanListener);
    }

    public void onStatusUpdate(String owner, int what, String extra) {
        delegate.onStatusUpdate(owner, what, extra);
    }

    /**
     * The index goes to the delegate unchecked, so the delegate decides what an out-of-range index
     * returns. The same holds for getRemainingTime just below.
     */
    public int getRemainingDistance(int index) {
        return delegate.getRemainingDistance(index);
    }

    public int getRemainingTime(int index) {
        return delegate.getRemainingTime(index);
    }

    /**
     * Both the current road index and the road type pass through unchanged, with no range checks
     * here.
     */
    public void SwitchToRoadType(int currentRoadIndex, int roadType) {
        delegate.SwitchToRoadType(currentRoadIndex, roadType);
    }

    @Override
    public void setBusUserPoints(List<com.didi.map.outer.model.LatLng> userPoints) {
        delegate.setBusUserPoints(userPoints);
    }

    public NavigationPlanDescriptor getCurrentRoute() {
        return delegate.getCurrentRoute();
    }

    public void setSimTickCountCallBack(boolean simTickCountCallBack) {
        delegate.setSimTickCountCallBack(simTickCountCallBack);
    }

    public int getNaviTime() {
        return delegate.getNaviTime();
    }

    public String getNGVoiceContent(int i) {
        return delegate.getNGVoiceContent(i);
    }

    public void forcePassNext() {
        delegate.forcePassNext();
    }

    public boolean setPassPointNavMode(int mode) {
        return delegate.setPassPointNavMode(mode);
    }

    /**
     * The body is empty, so the element map and the inFront flag are dropped and the delegate
     * never sees them. Calling this has no effect on the delegate's best-view framing.
     */
    @Override
    public void setElementsInDestBestView(Map<IMapElement, Integer> aroundMapElements, boolean inFront) {

    }

    public LatLng getCarPosition() {
        return delegate.getCarPosition();
    }

    public void animateToCarPosition() {
        delegate.animateToCarPosition();
    }

    public void animateToCarPositionAndLevel(int level) {
        delegate.animateToCarPositionAndLevel(level);
    }

    public void stopCalcuteRouteTask() {
        delegate.stopCalcuteRouteTask();
    }

    public void setVehicle(String vehicle) {
        delegate.setVehicle(vehicle);
    }

    public void setGetLatestLocationListener(OnLastLocationGetter listener) {
        delegate.setGetLatestLocationListener(listener);
    }

    public void sendActionToNG(int jniType) {
        delegate.sendActionToNG(jniType);
    }

    public void setNaviFixingProportion2D(float x, float y) {
        delegate.setNaviFixingProportion2D(x, y);
    }

    public float getTurnDistancePercent() {
        return delegate.getTurnDistancePercent();
    }

    /**
     * Forwards teardown, but the final delegate field is kept. Any later call on this wrapper
     * still goes to the same delegate object.
     */
    public void onDestroy() {
        delegate.onDestroy();
    }

    public void setGuidelineDest(LatLng guideLineDest) {
        delegate.setGuidelineDest(guideLineDest);
    }

    public void dynamicRouteChoose() {
        delegate.dynamicRouteChoose();
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmaps) {
        delegate.setCarMarkerBitmap(bitmaps);
    }

    public void setUserAttachPoints(List<NavigationGpsDescriptor> userPoints) {
        delegate.setUserAttachPoints(userPoints);
    }

    @Override
    public void setNaviMissionListener(NaviMissionListener listener) {
        delegate.setNaviMissionListener(listener);
    }

    public void setDebug(boolean debug) {
        delegate.setDebug(debug);
    }

    public void naviMissionDialogShow(long id) {
        delegate.naviMissionDialogShow(id);
    }

    public void naviMissionDialogDisMiss() {
        delegate.naviMissionDialogDisMiss();
    }

    /**
     * This overload passes an explicit strategy through. The no-argument overload below calls the
     * delegate's no-argument method rather than supplying a strategy here, so any default strategy
     * comes from the delegate.
     */
    public boolean calculateRoute(int naviStrategy) {
        return delegate.calculateRoute(naviStrategy);
    }

    @Override
    public boolean calculateRoute() {
        return delegate.calculateRoute();
    }

    public void resumeCalcuteRouteTaskStatus() {
        delegate.resumeCalcuteRouteTaskStatus();
    }

    public void setMaxNaviLevel(int naviLevel) {
        delegate.setMaxNaviLevel(naviLevel);
    }

    public void setmManualFullScreen(boolean isFullScreen) {
        delegate.setmManualFullScreen(isFullScreen);
    }

    public void setDestinationPosition(LatLng position) {
        delegate.setDestinationPosition(position);
    }

    public void setZoomToRouteAnimEnable(boolean zoomToRouteAnimEnable) {
        delegate.setZoomToRouteAnimEnable(zoomToRouteAnimEnable);
    }

    public void setAvoidHighway(boolean avoidHighWay) {
        delegate.setAvoidHighway(avoidHighWay);
    }

    public void setCurRouteNameViewSpaceY(float space) {
        delegate.setCurRouteNameViewSpaceY(space);
    }

    public void FullScreen2D(int isFullScreen) {
        delegate.FullScreen2D(isFullScreen);
    }

    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        delegate.setTtsListener(ttsListener);
    }

    public void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener) {
        delegate.setDynamicRouteListener(dynamicRouteListener);
    }

    /**
     * Both the POI and the source string go through as given. Nothing is checked or normalised on
     * the way.
     */
    public void setGuideInfo(NaviPoi naviPoi, String rsouce) {
        delegate.setGuideInfo(naviPoi, rsouce);
    }

    @Override
    public void setRoadNameMarkerVisible(boolean visible) {
            delegate.setRoadNameMarkerVisible(visible);
    }

    /**
     * The body is empty, so the night flag is discarded and nothing reaches the delegate.
     */
    public void setRealDayNight(boolean bNight) {

    }

    public void setNavigationLineMargin(int nLeft, int nTop, int nRight, int nBottom) {
        delegate.setNavigationLineMargin(nLeft, nTop, nRight, nBottom);
    }

    public void setDefaultRouteDownloader(OnNavigationDataDownloaderJson onNavigationDataDownloaderJson) {
        delegate.setDefaultRouteDownloader(onNavigationDataDownloaderJson);
    }

    public void setStartPosition(NavigationGpsDescriptor navigationGpsDescriptor) {
        delegate.setStartPosition(navigationGpsDescriptor);
    }

    /**
     * The boolean comes straight from the delegate's startNavi. Whether navigation actually
     * started, and what it needed beforehand (route, map view, start position), is decided there.
     */
    @Override
    public boolean startNavi() {
        return delegate.startNavi();
    }

    public NavMatchedRouteInfo getMatchedRouteInfo() {
        return delegate.getMatchedRouteInfo();
    }

    public void setNaviCallback(OnNavigationListener onNavigationListener) {
        delegate.setNaviCallback(onNavigationListener);
    }

    public void zoomToNaviRoute() {
        delegate.zoomToNaviRoute();

    }

    @Override
    public void setNavigationOverlayEnable(boolean enable) {
        delegate.setNavigationOverlayEnable(enable);
    }

    @Override
    public void setOverSpeedListener(OnNavigationOverSpeedListener listener) {
        delegate.setOverSpeedListener(listener);
    }

    @Override
    public void setMultipleRoutes(boolean value) {
            delegate.setMultipleRoutes(value);
    }

    public OnNavigationDataDownloaderJson getRouteDownloader() {
        return delegate.getRouteDownloader();
    }

    /**
     * The request object is handed over by reference, and the delegate's boolean result is
     * returned unchanged.
     */
    public boolean calculatePassengerRoute(PassengerRouteReq passengerRouteReq) {
        return delegate.calculatePassengerRoute(passengerRouteReq);
    }

    /**
     * This overload carries routeType through to the delegate's ten-argument method. The seven
     * unnamed middle arguments pass through in their original positions, so their order must match
     * the delegate's signature exactly.
     */
    public boolean startExtraRoutesearch(OnNavigationPlanListener onNavigationPlanListener, LatLng latLng, LatLng latLng1, float v, boolean b, boolean b1, boolean b2, boolean b3, List<LatLng> latLngs, int routeType) {
            return delegate.startExtraRoutesearch(onNavigationPlanListener, latLng, latLng1, v, b, b1,
                    b2, b3, latLngs, routeType);
    }

    /**
     * The nine-argument form calls the delegate's own nine-argument method. It does not add a
     * routeType, so that default is the delegate's.
     */
    public boolean startExtraRoutesearch(OnNavigationPlanListener onNavigationPlanListener, LatLng latLng, LatLng latLng1, float v, boolean b, boolean b1, boolean b2, boolean b3, List<LatLng> latLngs) {
        return delegate.startExtraRoutesearch(onNavigationPlanListener, latLng, latLng1, v, b, b1,
                b2, b3, latLngs);
    }

    public void setAvoidToll(boolean avoidToll) {
        delegate.setAvoidToll(avoidToll);
    }

    @Override
    public void chooseOldRoute() {
        delegate.chooseOldRoute();
    }

    @Override
    public void setNavigationLineMargin3DOffset(int nLeft, int nTop, int nRight, int nBottom) {
        delegate.setNavigationLineMargin3DOffset(nLeft, nTop, nRight, nBottom);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> latLngs, List<IMapElement> mapMarkers) {
        // Each of the four zoomToLeftRoute forms forwards to the delegate method with the
        // identical parameter list. The overloads are not mapped onto each other here.
        delegate.zoomToLeftRoute(latLngs, mapMarkers);
     }

    @Override
    public void zoomToLeftRoute(List<LatLng> latLngs, List<IMapElement> mapMarkers, int nBottomPaddingNew) {
        // The bottom padding value is passed as given. This form differs from the two-argument one
        // only in that extra value.
        delegate.zoomToLeftRoute(latLngs, mapMarkers, nBottomPaddingNew);
    }

    @Override
    public void setLostListener(OnNavigationLostListener lostListener) {
        delegate.setLostListener(lostListener);
    }

    @Override
    public void zoomToLeftRoute() {
        delegate.zoomToLeftRoute();
    }

    @Override
    public void zoomToLeftRoute2D() {
        delegate.zoomToLeftRoute2D();
    }

    @Override
    public void setNavigationLineWidth(int lineWidth) {
        delegate.setNavigationLineWidth(lineWidth);
    }

    @Override
    public void stopNavi() {
        delegate.stopNavi();
    }

    @Override
    public void setNaviRoute(NavigationPlanDescriptor naviRoute) {
        delegate.setNaviRoute(naviRoute);
    }

    @Override
    public void setConfig(NavigationPlanConfig config) {
        delegate.setConfig(config);
    }

    public void setShortestTimeOrShortestDist(boolean shortestTimeOrShortestDist) {
        delegate.setShortestTimeOrShortestDist(shortestTimeOrShortestDist);
    }

    @Override
    public void setMinNaviLevel(int naviLevel) {
        delegate.setMinNaviLevel(naviLevel);
    }

    @Override
    public boolean simulateNavi() {
        return delegate.simulateNavi();
    }

    @Override
    public void setMapView(MapView mapView) {
        delegate.setMapView(mapView);
    }

    /**
     * The bounds are computed by the delegate. How it handles an empty or null list is up to the
     * delegate.
     */
    @Override
    public LatLngBounds getRouteBounds(List<LatLng> points) {
        return delegate.getRouteBounds(points);
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson mOnNavigationDataDownloader) {
        delegate.setRouteDownloader(mOnNavigationDataDownloader);
    }

    @Override
    public boolean isNight() {
        // The answer comes only from the delegate's state. Values passed to setDayNight or
        // setRealDayNight on this wrapper never reach it, so they cannot change this result.
        return delegate.isNight();
    }

    /**
     * This is a separate delegate method from the indexed getRemainingTime above. The two are not
     * derived from each other here.
     */
    @Override
    public int getRemainTime() {
        return delegate.getRemainTime();
    }

    @Override
    public long getNaviDestinationId() {
        return delegate.getNaviDestinationId();
    }

    /**
     * Deprecated but still forwarded. Contrast setTestData at the end, which is deprecated and
     * dropped.
     */
    @Override
    @Deprecated
    public void setUseDefaultRes(boolean bUseDefault) {
        delegate.setUseDefaultRes(bUseDefault);
    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener trafficForPushListener) {
        delegate.setTrafficForPushListener(trafficForPushListener);
    }

    @Override
    public void setTrafficDataForPush(byte[] data) {
        // The same array reference is passed on and the wrapper does not copy it. If the caller
        // changes the array afterwards, that change is visible to anything in the delegate that
        // keeps the reference.
        delegate.setTrafficDataForPush(data);
    }

    @Override
    public void setTrafficData(NavigationData navigationData) {
        // The traffic data object is passed by reference and the wrapper does nothing else with
        // it.
        delegate.setTrafficData(navigationData);
    }

    /**
     * The id and show flag pass through together. Matching the id to a dialog happens in the
     * delegate.
     */
    @Override
    public void setTrafficDialogState(long id, boolean show) {
        delegate.setTrafficDialogState(id, show);
    }

    @Override
    public void setAccidentDialogState(long id, boolean show) {
        delegate.setAccidentDialogState(id, show);
    }

    @Override
    public void setDynamicRouteState(boolean enable) {
        delegate.setDynamicRouteState(enable);
    }

    @Override
    public int getNaviBarHight() {
        return delegate.getNaviBarHight();
    }

    @Override
    public int getRecentlyPassedIndex() {
        return delegate.getRecentlyPassedIndex();
    }

    @Override
    public int getRouteABTest() {
        return delegate.getRouteABTest();
    }

    @Override
    public void hideCarMarkerInfoWindow() {
        delegate.hideCarMarkerInfoWindow();

    }

    @Override
    public void showCarMarkerInfoWindow(DidiMap.MultiPositionInfoWindowAdapter adapter) {
        delegate.showCarMarkerInfoWindow(adapter);
    }

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        delegate.setCarMarkerZIndex(zIndex);
    }

    @Override
    public void simTickCountIncrease() {
        delegate.simTickCountIncrease();
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean crossingEnlargePictureEnable) {
            delegate.setCrossingEnlargePictureEnable(crossingEnlargePictureEnable);
    }

    @Override
    public void setDayNight(boolean bNight) {

    }

    @Override
    public void setElectriEyesPictureEnable(boolean electriEyesPictureEnable) {
            delegate.setElectriEyesPictureEnable(electriEyesPictureEnable);
    }

    @Override
    public void setOffRouteEnable(boolean b) {
        delegate.setOffRouteEnable(b);
    }

    @Override
    public void chooseNewRoute() {
        delegate.chooseNewRoute();
    }

    @Override
    @Deprecated
    public void setTestData(byte[] data) {

    }
}
