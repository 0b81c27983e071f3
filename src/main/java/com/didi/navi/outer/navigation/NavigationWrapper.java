/*
 * Declares what a navigation implementation offers its host. Setters take the map view, way
 * points, downloaders, listeners and display options. Actions search routes, start, stop or
 * simulate guidance, and move the camera. Queries report the car position and remaining time or
 * distance. Results come back through the nested listener interfaces that the host registers with
 * the setters, and location fixes arrive through the inherited OnLocationCallback. The nested
 * OnNavigationListener is its own type and is not the package's top-level OnNavigationListener.
 */
package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.didi.hawiinav.outer.navigation.NaviInfo;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.SameRouteAdapter;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.OnLocationCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;

import com.didi.navi.outer.json.PassengerRouteReq;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface NavigationWrapper extends OnLocationCallback {
    /**
     * Plain holder of route-planning settings, passed whole to setConfig. Nothing here checks the
     * values, so whatever is assigned reaches the implementation unchanged.
     */
    class NavigationPlanConfig {
        /**
         * The only field with an initializer, 5000. searchTimeout, maxRetries and retryTimeout
         * stay 0 unless the caller assigns them.
         */
        public int timeoutMs = 5000;
        /** A route search's own timeout (ms), its retries and the wait before each retry (ms). */
        public int searchTimeout;
        public int maxRetries;
        public int retryTimeout;
    }

    void setMapView(MapView mapView);

    /**
     * Takes a list of LatLng points; the interface sets no rule on copying, ordering or null,
     * which is up to the implementation.
     */
    void setWayPoints(List<LatLng> wayPoints);

    void setRouteDownloader(OnNavigationDataDownloaderJson downloader);

    OnNavigationDataDownloaderJson getRouteDownloader();

    void setConfig(NavigationPlanConfig config);

    void setNavOverlayVisible(boolean visible);

    void setVehicle(String vehicle);

    NavigationPlanDescriptor getCurrentRoute();

    void setLostListener(OnNavigationLostListener lostListener);

    void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener);

    /**
     * Inside this interface the simple name OnNavigationListener resolves to the nested type
     * declared below. A listener written for the top-level OnNavigationListener therefore cannot
     * be passed here.
     */
    void setNaviCallback(OnNavigationListener naviCallback);

    void set3D(boolean enable3D);

    void setElectriEyesPictureEnable(boolean enableElectriEyesPicture);

    void setCrossingEnlargePictureEnable(boolean enableCrossingPicture);

    void setDayNight(boolean isDay);

    void FullScreen2D(int mm);

    void setNaviFixingProportion2D(final float x, final float y);

    void setNaviFixingProportion(final float x, final float y);

    void setKeDaXunFei(boolean enabled);

    void setNavigationOverlayEnable(boolean enabled);

    void setZoomToRouteAnimEnable(boolean enabled);

    void setOffRouteEnable(boolean enabled);

    void setAutoChooseNaviRoute(boolean enabled);

    /**
     * Registers the same OnNavigationPlanListener type that startExtraRoutesearch also takes
     * directly as an argument.
     */
    void setSearchRouteCallbck(OnNavigationPlanListener callback);

    void setStartPosition(NavigationGpsDescriptor descriptor);

    void setDestinationPosition(LatLng position);

    void setGuidelineDest(LatLng position);

    void setNavigationLineMargin(int left, int top, int right, int bottom);

    void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom);

    void setNaviBarHighAndBom(int bottomHeight, int snappingHeight);

    int getNaviBarHight();

    void SwitchToRoadType(int carStyle, int arriveStyle);

    /**
     * startNavi, simulateNavi and setPassPointNavMode return a boolean and declare no exceptions,
     * so their outcome can only be read from the result.
     */
    boolean startNavi();

    void stopNavi();

    boolean setPassPointNavMode(int mode);

    /**
     * Nine-argument overload taking a listener, start and destination, a float, four flags and
     * then the pass points. The ten-argument overload further down has the same types in the same
     * positions plus a trailing int, but names the flags differently, so arguments line up by
     * position and type only.
     */
    boolean startExtraRoutesearch(final OnNavigationPlanListener onNavigationPlanListener, final LatLng startPosition,
                                  final LatLng destLatlng, final float vehicle, final boolean avoidHighway,
                                  final boolean avoidTolls, final boolean avoidTraffic,
                                  final boolean ischeck,
                                  final List<LatLng> passPointsLatlng);

    void forcePassNext();

    boolean simulateNavi();

    void stopSimulateNavi();

    void onDestroy();

    void animateToCarPosition();

    void setNavigationLineWidth(int width);

    void chooseNewRoute();

    void chooseOldRoute();

    LatLng getCarPosition();

    boolean isNight();

    void setMarkerOvelayVisible(boolean visible);

    void setGetLatestLocationListener(OnLastLocationGetter listener);

    /**
     * Takes a route index, while getRemainTime below takes none. These are separate methods, and
     * an implementation answers each on its own.
     */
    int getRemainingDistance(int lastRouteIndex);

    int getRemainingTime(int lastRouteIndex);

    int getNaviTime();

    int getRemainTime();

    /**
     * The index-taking form of calculateRoute; a no-argument overload is declared further down.
     */
    boolean calculateRoute(int lastRouteIndex);

    void setOverSpeedListener(OnNavigationOverSpeedListener listener);

    void setUseDefaultRes(boolean enabled);

    void setDefaultRouteDownloader(OnNavigationDataDownloaderJson downloader);

    void setTtsListener(OnNavigationTtsListener listener);

    void showNaviOverlay(boolean isShow);

    /**
     * Read-only view with four getters and no setters.
     */
    interface DestinationState {

        int getDestinationIndex();

        boolean isArrived();

        int getTimeToTarget();

        int getDistanceToTarget();
    }

    /**
     * All five methods are abstract, so an implementor defines each one, including onBeginToSearch
     * and onFinishToSearch.
     */
    interface OnNavigationPlanListener {

        void onPlanStart();

        void onPlanEnd();

        /**
         * The list is a raw ArrayList, so its element type is not checked at compile time and the
         * receiver must cast the elements.
         */
        void onPlanResult(String naviId, ArrayList array);

        /** A route search has been sent (the route planner calls it once its request is made). */
        void onBeginToSearch();

        /** The search's plans (null on failure) with its error text ("" when none). */
        void onFinishToSearch(ArrayList<? extends NavigationPlanDescriptor> routes, String errMsg, Object extra);
    }

    /**
     * Declares no methods, so any class can implement it without adding code.
     */
    interface OnPassengerRouteListener {

    }

    /**
     * Callback set registered through setNaviCallback. Apart from onLaneIndexChanged every method
     * is abstract, so an implementor must define all the others.
     */
    interface OnNavigationListener {

        void onRouteIdChanged(String top);

        void onCityChanged(String toString);

        void onBarVisibilityChanged(boolean visible);

        void onCameraChanged();

        void onTitleChanged(String text);

        void onMapLockChanged(boolean lock);

        void onArrivedInfo(NavArrivedEventBackInfo info);

        void onCarIconChanged(Drawable icon);

        void onTrafficSegmentsChanged(int status, long[] segmentIds);

        void onErrorCode(int navicode, String errorMessage);

        void onSpeedUpdated(int speed, float density, double angle);

        void onTrafficResult(NavigationTrafficResult result);

        void onTimeTextUpdated(long distance, String eta);

        void onRemainInfoChanged(int time, int distance, long eta);

        void onSpeedLimitChanged(int limit);

        /** The location signal state shown: 0 normal, 1 GPS weak, 2 VDR (dead reckoning), 3 normal with BeiDou. */
        void onGpsSignalChange(int signal);

        /** A toast to show (the weak-GPS warning of LocationWeakState); type 1 as the navigation manager's toasts. */
        void onShowToastText(int type, String text);

        void onRouteTypeChanged(int type);

        void onOverlayVisibilityChanged(boolean visible);

        void onNaviReset();

        void onNaviResume();

        void onNaviPaused();

        void onSpeedInfoChanged(NavSpeedInfo info);

        void onRoadNamesChanged(ArrayList array);

        void onLaneInfoChanged(NavigationLaneDescriptor descriptor);

        void onStreetViewShow(StreetViewOfDest dest);

        void onMessageShow(String text);

        void onTrafficIconShown(MapTrafficIcon icon, boolean flag);

        void onTrafficIconAdded(MapTrafficIcon icon);

        void onParallelRoadChanged(ParallelRoadInfo info);

        /**
         * One of two callbacks here that return a value, the other being isNavigationAllowed. The
         * implementor must supply an answer here, not just receive an event.
         */
        int getCurrentLaneIndex();

        /**
         * The only default method in this interface, with an empty body. Implementors may omit it,
         * and lane index changes are then dropped.
         */
        default void onLaneIndexChanged(int index, NavigationLaneDescriptor descriptor) {}

        void onRouteShapeChanged(ArrayList<Integer> indexes, ArrayList<LatLng> points);

        void onEnterRouteChanged();

        void onExitRouteChanged();

        void onNaviEnd();

        void onDestinationReached();

        void onNaviCleared();

        boolean isNavigationAllowed();

        void onTipText(String tip);

        void onTrafficIconsChanged(List<MapTrafficIcon> icons);

        void onTrafficIconsUpdated(List<MapTrafficIcon> icons);

        void onArrivedEvent(String eventName, NavArrivedEventBackInfo arrivedInfo);

        void onViewRefresh();

        void onWarningShow(String warningText);

        void onNoticeShow(String eventName, boolean noticeText);

        void onClickBlockBubbleShow(@NonNull ClickBlockBubbleParam clickBlockBubbleParam);

        void onGuideIconChanged(Drawable icon, int type);

        void onCurrentRouteIndexChanged(int currentIndex);

        void onSpeedCameraToggle(boolean enlargeCameraEnabled);

        /**
         * routeCount arrives as a String and routeName as a raw ArrayList, so the receiving side
         * must convert or cast both.
         */
        void onRouteInfoChanged(String routeCount, ArrayList routeName);

        void onNaviPageReady();

        void onFacilityInfoChanged(int i, int distanceToNext, long timeToNext);

        void onHighwayModeChanged(boolean isHighwayMode);

        void onHighwayFacilitiesUpdated(ArrayList<NavHighwayFacility> array);

        void onHighwayFacilities(ArrayList<NavHighwayFacility> array);

        void onVoiceText(String voiceText);

        void onAttachResult(NavigationAttachResult result, NavigationEventDescriptor descriptor);

        void onRoadTypeChanged(int i);

        void onRouteChanged();

        void onNaviInfoChanged(final NaviInfo naviInfo);

        void onRouteStart();

        void onRouteEnd();

        void onRequestStart();

        void onNaviStarted();

        void onNaviStopped();

        void onRouteCleared();

        void onMapRefresh();

        void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> cameras);

        void onSetDistanceToNextEvent(int distance);

        void onSetTrafficEvent(List<Long> backInfo);
    }

    /**
     * Callbacks registered through setLostListener; all eight are abstract, so implementors define
     * every one.
     */
    interface OnNavigationLostListener {

        void onLostStart();

        void onLostEnd();

        void onLostTimeout();

        void onLostRouteInfo(String top, ArrayList array);

        void onLostStatus(final int status);

        /**
         * This one types its list as NavigationPlanDescriptor, unlike onLostRouteInfo and
         * onLostRouteUpdated, which take raw ArrayLists.
         */
        void onLostRouteChanged(ArrayList<NavigationPlanDescriptor> array, String lostToken, boolean canSwitch);

        void onRecovered();

        void onLostRouteUpdated(String lostToken, ArrayList array);
    }

    interface OnNavigationRequestStateListener {

        void onRequestStart(@NonNull final NavigationStateWrapper requestState);

        void onRequestSuccess(@NonNull final NavigationStateWrapper requestState);

        void onRequestFail(@NonNull final NavigationStateWrapper requestState);

        void onRequestCancel(@NonNull final NavigationStateWrapper requestState);
    }

    void setTrafficForPushListener(OnTrafficForPushListener trafficForPushListener);

    /**
     * Takes raw traffic bytes; the interface attaches no length, format or null rule to them.
     */
    void setTrafficDataForPush(byte[] trafficData);

    void setCarMarkerBitmap(BitmapDescriptor descriptor);

    void setBusUserPoints(List<LatLng> busUserPoints);

    void setNaviRoute(NavigationPlanDescriptor navigationPlanDescriptor);

    void setTraverId(boolean isTraverId, DriverProperty driverProperty, SameRouteAdapter sameRouteAdapter);

    void setDidiOrder(NavigationExtendInfo navigationExtendInfo);

    void setDidiDriverPhoneNumber(String driverPhoneNumber);

    boolean playMannalVoice();


    void showCarMarkerInfoWindow(DidiMap.MultiPositionInfoWindowAdapter mInfoWindowAdapter);

    void hideCarMarkerInfoWindow();

    void dynamicRouteChoose();

    void removeNavigationOverlay();

    void stopCalcuteRouteTask();

    long getNaviDestinationId();

    void setDynamicRouteState(boolean state);

    // The entry points below are the ones the wrapper implementations (NavigationWrapperV3 and
    // NavigationWrapperV3Single, which hands each call to its delegate) override.

    boolean calculateRoute();

    /**
     * Ten-argument overload that matches the earlier one's nine parameter types position by
     * position and adds switchChooseFlag.
     */
    boolean startExtraRoutesearch(OnNavigationPlanListener listener, LatLng startPoint, LatLng endPoint,
                                  float carDirection, boolean showTraffic, boolean showRouteOverlay,
                                  boolean autoSwichRoute, boolean setPlanFour, List<LatLng> passPoints, int switchChooseFlag);

    @Deprecated
    void setTraverId(boolean priority, String startPointId, String endPointId, String passPointIds, SameRouteAdapter adapter);

    /**
     * Takes all its inputs as one PassengerRouteReq object and reports its outcome through a
     * boolean result.
     */
    boolean calculatePassengerRoute(PassengerRouteReq passengerRouteReq);

    void resumeCalcuteRouteTaskStatus();

    boolean IsMandatoryLocalNav();

    void animateToCarPositionAndLevel(int level);

    NavMatchedRouteInfo getMatchedRouteInfo();

    String getNGVoiceContent(int type);

    int getRecentlyPassedIndex();

    int getRouteABTest();

    LatLngBounds getRouteBounds(List<LatLng> listPoint);

    float getTurnDistancePercent();

    String getVersion();

    void naviMissionDialogShow(long id);

    void naviMissionDialogDisMiss();

    void setNaviMissionListener(NaviMissionListener naviMissionListener);

    void notifyBigShow(boolean show, float zoom);

    void sendActionToNG(int state);

    void setAccidentDialogState(long accident, boolean show);

    void setTrafficDialogState(long traffic, boolean show);

    void setAutoSetNaviMode(boolean auto);

    void setAvoidHighway(boolean avoidHighway);

    void setAvoidToll(boolean avoidToll);

    void setShortestTimeOrShortestDist(boolean isShortestTime);

    void setMultipleRoutes(boolean multipleRoutes);

    void setCarMarkerZIndex(float zIndex);

    void setCurRouteNameViewSpaceY(float spaceY);

    void setRoadNameMarkerVisible(boolean visible);

    void setDebug(boolean debug);

    void setTestData(byte[] data);

    void setElementsInDestBestView(Map<IMapElement, Integer> elements, boolean needAnim);

    void setGuideInfo(NaviPoi naviPoi, String s);

    void setMaxNaviLevel(int level);

    void setMinNaviLevel(int level);

    void setNavigationRequestStateCallback(OnNavigationRequestStateListener navigationPlanCallback);

    void setRealDayNight(boolean dayNight);

    void setSimTickCountCallBack(boolean n_switch);

    void simTickCountIncrease();

    void setTrafficData(NavigationData data);

    void setUserAttachPoints(List<NavigationGpsDescriptor> list);

    void setVoiceAssistantState(int i);

    void setmManualFullScreen(boolean isManual);

    /**
     * First of three zoomToLeftRoute overloads. The later ones add the start points, the overlay
     * list and an int advanceDis, and each is a separate entry point for the implementation.
     */
    void zoomToLeftRoute();

    void zoomToLeftRoute(List<LatLng> stPts, List<IMapElement> overlayList);

    void zoomToLeftRoute(List<LatLng> stPts, List<IMapElement> overlayList, int advanceDis);

    void zoomToLeftRoute2D();

    void zoomToNaviRoute();

    void zoomtoLevel(int level);
}
