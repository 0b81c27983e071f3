/*
 * Declares, with no state or method bodies, what a navigation manager must offer: route lookups,
 * guidance queries, traffic and voice inputs, listener setters and start, stop, pause and resume
 * calls. Most route queries take a long id, named routeId, naviId or id, but the pass-point remain
 * queries take an int routeId. A few void methods hand back results only through a caller-supplied
 * array or list. The interface itself enforces no order of calls and holds no shared state.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.core.enlarge.EnlargementWebpCacher;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.RouteTagKey;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.TrafficData;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationOverSpeedListener;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method here is implicitly public and abstract, and no default methods or constants are
 * declared, so an implementing class has to supply every one of them.
 */
public interface INavigationManager {
    RouteGuidanceJniWrapper.CodeSection getCodeSection(long naviId);

    List<Long> getAllRouteIds();

    List<NavigationPlanDescriptor_V2> getAllRoutes();

    void onDestroy();

    String getVersion();

    void setNaviCallback(OnNavigationListener listener);

    void setOverlayNaviCallback(OnNavigationListener listener);

    void setOnLocationChangedListener(OnLastLocationGetter listener);

    /**
     * Returns the engine-level RGGPSPoint_t type, while getLastSuccessMatchPoint below returns a
     * NavAttachedPoint for the same long id.
     */
    RGGPSPoint_t getMatchedPoint(long routeId);

    void startNavi();

    void stopNavi();

    void pauseNav();

    void resumeNav();

    void setDefaultRouteDownloader(OnNavigationDataDownloaderJson offlineDownloader);

    void setRouteDownloader(OnNavigationDataDownloaderJson offlineDownloader);

    OnNavigationDataDownloaderJson getRouteDownloader();

    void reRefreshUI();

    NavAttachedPoint getLastSuccessMatchPoint(long routeId);

    /**
     * The map is keyed by boxed Long ids, so a lookup needs a Long key, and each entry carries a
     * NavAttachedPoint.
     */
    HashMap<Long, NavAttachedPoint> getOptionalRouteIdsWithMatchedPoint();

    RouteGuidanceJniWrapper.IntersectionInfo getPreviousIntersection();

    RouteGuidanceJniWrapper.GuidInfo getGuidInfo();

    RouteGuidanceJniWrapper.GuidInfo getNextGuidInfo();

    void setOverSpeedListener(OnNavigationOverSpeedListener listener);

    void setTtsListener(OnNavigationTtsListener listener);

    void onLocationChanged(NavigationGpsDescriptor gpsDescriptor, int lastLocation, String matchInfo);

    /**
     * Takes a NavigationPlanDescriptor_V2, whereas chooseRoute, changeNavRoute and appendNavRoute
     * take a Route, so callers holding one form cannot pass it to the others directly.
     */
    void setRoute(NavigationPlanDescriptor_V2 route, boolean forceSetRoute);

    /**
     * Unlike setRoute, this reports a boolean outcome and takes both a forceSet flag and a
     * separate int forceMode.
     */
    boolean chooseRoute(Route routeResult, boolean forceSet, int forceMode);

    void changeNavRoute(Route routeResult);

    Route getOrinalRoute();

    /**
     * getOrinalRoute, getCurrentRoute and getCurrentRouteFromManager all take no arguments and
     * return a Route, so what separates them is set only by the implementing class.
     */
    Route getCurrentRoute();

    Route getCurrentRouteFromManager();

    ArrayList<RouteGuidanceTrafficStatus> getTrafficStatusList();

    int getRecentlyPassedIndex();

    /**
     * This pair of queries takes an int routeId, so a long id from elsewhere in this interface
     * must be narrowed with a cast; a value above 2147483647 does not survive that cast unchanged.
     */
    int getPassPointRemainDistance(int routeId);

    int getPassPointRemainTime(int routeId);

    void setPassPointNavMode(int naviMode);

    void doLastLocation();

    INaviWrapper.TrafficInfo getTrafficInfo(long routeId);

    /**
     * Overloaded just below: this form takes a parsed TrafficData and returns nothing, the byte[]
     * form takes raw data and returns a String.
     */
    void setTrafficData(TrafficData trafficData, long routeId);

    String setTrafficData(byte[] data, long routeId);

    long getRouteDistance2TerminalPoint(long routeId);

    long getRemainDistance();

    String getNGVoiceContent(int firstChosen);

    /**
     * Overloaded further down with a List of NavigationData.TrafficEta; this form passes the
     * values as bare ints.
     */
    void updateTrafficEtas(int[] trafficEtas);

    void setDidiDriverPhoneNumber(String phoneNumber);


    void setNGVoicePlayMode(int mode);

    void voicePlayFinish(@NonNull VoicePlayFinishInfo playFinishWithResult);

    void postTtsStrToAiServer(String tts);

    void clickMapLineInSelectScene(long naviId);

    void clickAvoidJamMapLineInSelectScene(long naviId);

    void setCrossingEnlargePictureEnable(boolean bEnable);

    /**
     * The public modifier changes nothing here, since every interface method is public; the same
     * holds for getRouteType.
     */
    public void sendActionToNG(final int action);

    void navPushData(int type, String data);

    boolean hasMJOEvent();

    void setMJOEnabled(boolean bEnable);

    long getMJOId();

    void closeCurrentMJO();

    int getMJOLinkIndex();

    void changeNaviDestinationId();

    void setKeDaXunFei(boolean val);

    void updateTrafficEtas(List<NavigationData.TrafficEta> trafficEta);


    /**
     * Takes raw bytes plus three ints, while setDynamicNavDataV2 takes a Route and only the int
     * eGuide.
     */
    void setDynamicNavData(byte[] dat, int eGuide, int segmentId, int markerId);

    void refreshOptionRouteTraffic(List<TrafficData> trafficDataList);

    void setNavigationLostListener(OnNavigationLostListener listener);

    void setElectriEyesPictureEnable(boolean bEnable);

    void setSimTickCountCallBack(boolean enable);

    void simTickCountIncrease();


    void setRouteSceneType(int routeRequestType);

    void insertTempVoice(int tempVoice, String text, int priority);

    /**
     * Takes the same int tempVoice parameter that insertTempVoice receives first, without its text
     * or priority.
     */
    void clearTempVoice(int tempVoice);

    void SwitchToRoadType(int roadType, int device);

    boolean playMannalVoice();

    /**
     * Returns nothing, so whatever it yields for the id can reach the caller only through the
     * passed tags list or through side effects.
     */
    void getRouteTag(long id, List<RouteTagKey> tags);

    String getRouteSceneTag(long routeId);

    String getInconsistentTag(long routeId);

    String getBubbleTag(long routeId);

    int getRouteJamCost(long routeId);

    int getRouteSavingTime(long routeId);

    /**
     * Unlike the neighbouring per-route figures, which come back as int, this one comes back as a
     * String.
     */
    String getRouteAvoidJamLen(long routeId);

    int getRouteTrafficLightCnt(long routeId);

    int getTrafficTime(long routeId);

    /**
     * The int trafficStatus picks which length the implementation reports for the route.
     */
    int getLengthByTrafficStatus(long routeId, int trafficStatus);

    boolean isCharge(long routeId);

    void setAvoidJamType(int avoidJamType);

    String getRouteAvoidJamType(long routeId);

    void setRejectAvoidJam(boolean isRejectAvoidJam);

    String getRestrictToast();

    String getRouteProfitToast();

    String getRouteStrategyToast();

    void playOpeningVoiceWithToggleOk();

    void textToSpeech(NavVoiceText text);

    void setNaviScene();

    void notifySetTrafficEvents(List<TrafficEventRoutePoint> list);

    void setDynamicNavDataV2(Route route, int eGuide);

    void setDynamicRouteState(boolean isDynamicOpen);

    void transRouteSelectBroadcast(String broadcastInfo);

    void setSelectRouteCallback(CarNavSelectRouteCallback selectRouteCallback);

    void notifyChangeVehicleGray(boolean grayVehicleIcon);

    void setMp3PkgDirName(String mp3PkgDirName);

    void recordGpsHealth(int repeatTimeState, Object lastPointObj);

    void setGpsWeak(boolean gpsWeak);

    List<RouteGuidanceJniWrapper.MarkerInfo> getRoadMarkers(long routeId);

    /**
     * 获取路段红绿灯信息
     * @param routeId
     * @param segmentNo  分段的路编号
     * @return
     */
    int getIdxRouteTrafficLightCnt(long routeId, int segmentNo);

    /**
     * 获取分段信息
     * @param routeId
     * @return
     */
    List<RouteGuidanceJniWrapper.MarkerSection> getMarkerSections(long routeId);

    /**
     * Reports an int result, whereas setRoute and changeNavRoute return nothing.
     */
    int appendNavRoute(Route route);

    public int getRouteType(long id);

    void setVoiceAssistantState(int voiceAssistantState);

    /**
     * 强制执行走过的路
     *
     * @return 是否强制成功
     */
    boolean forcePassedNext();

    Context getContext();

    void setDebug(boolean outputLog);

    List<LatLng> getCurRouteMapPoints();

    /**
     * Overloaded below: this form measures against a route chosen by int index, the other form
     * takes a start and an end point.
     */
    int computeShapeOffset(int routeIndex, LatLng point);

    int computeShapeOffset(LatLng startPoint, LatLng endPoint);

    /**
     * Returns void, so its distances can come back only by being written into the caller-allocated
     * iOffsets array, or through side effects.
     */
    void computeDistanceOfTwoRoutePoint(LatLng startPoint, LatLng endPoint, int routeIndex, double coeff, int[] iOffsets);

    /**
     * Same out-parameter pattern as computeDistanceOfTwoRoutePoint, with each point given as an
     * int, a double coefficient and a LatLng.
     */
    void distanceOfTwoRoutePoint(int first, double firstCoeff, LatLng firstPoint, int second, double secondCoeff, LatLng secondPoint, int[] iOffsets);

    /**
     * 计算两个相邻ROUTE点之间的信息交叉情况。
     *
     * @param routePointStart          起点
     * @param routePointEnd            终点
     * @param routePointNext           下一点
     * @param curGPSLocation           当前点
     * @return 计算结果(SegmentIntersection)
     * @brief 计算两个相邻ROUTE点之间(不包含终点)的信息交叉情况, 返回交叉个数和交叉详细内容.
     */
    RouteGuidanceJniWrapper.SegmentIntersection calculateIntersectionOfCurrentRoute(LatLng routePointStart, LatLng routePointEnd, LatLng routePointNext, LatLng curGPSLocation);


    NavMatchedRouteInfo getMatchedRouteInfo();

    long getBestRouteId();

    /**
     * The best route is returned as a single long, while the optional routes come back as a list
     * of boxed Long ids.
     */
    List<Long> getOptionalRouteIds();

    void setAccidentDialogState(long routeId, boolean bShow, boolean isNight);

    void setTrafficDialogState(long routeId, boolean bShow);

    void setNeedIncreasePlayPriority(boolean needIncreasePlayPriority);

    void arriveDestination();

    /**
     * The return may be null, so callers must check it before use; the String argument must not be
     * null.
     */
    @Nullable
    EnlargementWebpCacher.EnlargeCache operateEnlargeMapData(@NonNull String s, boolean latestMap);

    boolean isVecEnargeOpen();

    void setNavInternalOverlayCallback(NavInternalOverlayCallback callback);

    void setTrafficIconPoints(long naviId, List<TrafficEventRoutePoint> list);

    void setDidiTraverId(String traversId);
    void setDidiOrder(NavigationExtendInfo extendInfo);

    NavigationPlanDescriptor_V2 getRoute(long routeId);

    float getTurnDistancePercent();

    /**
     * Unlike most setters here, this one reports a boolean outcome.
     */
    boolean setDayNight(boolean isDay);
    long getCurrentRouteId();

    long getNaviDestinationId();

    NavigationFlag getNaviFlag();

    /**
     * Looked up by int segmentIndex and marked nullable, so callers must handle a null result.
     */
    @Nullable
    RemainTrafficInfo getRemainTrafficInfo(int segmentIndex);

}
