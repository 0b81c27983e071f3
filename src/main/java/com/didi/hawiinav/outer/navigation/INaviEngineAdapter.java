/*
 * Declares the facade the navigation layer uses to query and drive the guidance engine: route ids
 * and route details, traffic and ETA updates, matched position, voice and temporary voice control,
 * enlargement data and day or night mode. Most route queries take a long route or engine id, of
 * the kind getCurrentRouteId, getBestRouteId and getAllRouteIds return.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.hawiinav.core.enlarge.EnlargementWebpCacher;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.RouteTagKey;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;

import java.util.List;

public interface INaviEngineAdapter {
     NavMatchedRouteInfo getMatchedRouteInfo();
     void closeCurrentMJO();
     void setTrafficIconPoints(long currentRouteId, List<TrafficEventRoutePoint> geoMatchersTemp);
     /**
      * One ETA overload takes a per-route array of arrival times; the other takes a list of
      * traffic ETA entries and no route id.
      */
     void updateTrafficEtas(long currentRouteId, int[] arrivalTimeArray);

     void updateTrafficEtas(List<NavigationData.TrafficEta> trafficEtas);
     List<RouteGuidanceJniWrapper.MarkerSection> getMarkerSections(long currentRouteId);
     INaviWrapper.TrafficInfo getTrafficInfo(long rid);
     RouteGuidanceJniWrapper.CodeSection getCodeSection(long rid);
     /**
      * The result goes into moveT, a caller-supplied int array, instead of a return value;
      * distanceOfTwoRoutePoint uses the same pattern.
      */
     void computeDistanceOfTwoRoutePoint(LatLng latlng1, LatLng latlng2, int timestamp, double stableWeather, int[] moveT);
     RouteGuidanceJniWrapper.IntersectionInfo getPreviousIntersection();
     void setDynamicRouteState(boolean b);
     boolean isVecEnargeOpen();


    /**
     * Takes positions and indices that are already matched, instead of two raw coordinates.
     */
    void distanceOfTwoRoutePoint(int distance, double coorIndex, LatLng matchPoint, int segmentIndex, double item, LatLng geoMatchPoint, int[] moveT);
    /**
     * Both waypoint queries take a waypoint index.
     */
    int getPassPointRemainDistance(int wptIndex);
    int getPassPointRemainTime(int wptIndex);
    RouteGuidanceJniWrapper.GuidInfo getGuidInfo();
    RouteGuidanceJniWrapper.GuidInfo getNextGuidInfo();
    void setMJOEnabled(boolean enabled);
    long getMJOId();
    boolean hasMJOEvent();
    int computeShapeOffset(LatLng latLng, LatLng traficLatLng);
    void setSimTickCountCallBack(boolean isTrue);
    void insertTempVoice(RGTemporaryVoice_t rgTemporaryVoice);
    String getNGVoiceContent(int voiceType);
    void clearTempVoice(RGTemporaryVoiceTypeEnum voiceTempTypeEnum);
    float getTurnDistancePercent();
    /**
     * Keyed by startEngineId, like getBubbleTag.
     */
    RGGPSPoint_t getMatchedPoint(long startEngineId);

    String getBubbleTag(long startEngineId);

    /**
     * Fills the caller's list instead of returning a new one.
     */
    void getRouteTag(long path_id, List<RouteTagKey> list);

    List<RouteGuidanceJniWrapper.MarkerInfo> getRoadMarkers(long routeId);
    RouteGuidanceJniWrapper.SegmentIntersection calculateIntersectionOfCurrentRoute(LatLng start, LatLng end, LatLng otherStart, LatLng otherEnd);

    RemainTrafficInfo getRemainTrafficInfo(int index);

    int getTrafficTime(long routeId);

    void sendActionToNG(int voiceType);

    void setMp3PkgDirName(String path);

    String getInconsistentTag(long routeId);

    void setVpAccLimit(int vpAcc);


    void setVpOutWayDis(int vpDis);
    void setGpsWeak(boolean isGpsWeak);

    NavigationPlanDescriptor_V2 getRoute(long path_id);

    void setAvoidJamType(int type);

    void setRouteSceneType(int type);

    void setVoiceAssistantState(int stateType);

    void voicePlayFinish(@NonNull VoicePlayFinishInfo info);

    void simTickCountIncrease();

    int getMJOLinkIndex();

    /**
     * The buffer length is passed separately from the array, along with the current section index
     * and section length.
     */
    public void setDynamicNavData(byte[] bf, int bfLength, int curSectionIndex, int sectionLength);


    /**
     * Route-object variant of the call above, with an int mode.
     */
    public void setDynamicNavDataV2(Route route, int mode);


    void playOpeningVoiceWithToggleOk();


    void setRejectAvoidJam(boolean rejectAvoidJam);

    /**
     * Takes the engine id as a String, while the other route queries take a long.
     */
    EnlargementWebpCacher.EnlargeCache operateEnlargeMapData(String currEngineId, boolean isFirst);

    /**
     * Selects a route by index i for the given engine id and returns a boolean.
     */
    boolean chooseRoute(long currEngineId, int i);

    long getCurrentRouteId();

    List<LatLng> getCurRouteMapPoints();

    long getBestRouteId();

    String getRestrictToast();

    String getRouteSceneTag(long currEngineId);

    String getRouteStrategyToast();

    int getRouteTrafficLightCnt(long currEngineId);

    /**
     * Per-index variant of getRouteTrafficLightCnt.
     */
    int getIdxRouteTrafficLightCnt(long currEngineId, int index);

    boolean isCharge(long routeId);

    int getRouteJamCost(long currEngineId);

    int getRouteType(long currEngineId);

    void setAccidentDialogState(long currentRouteId, boolean show, boolean forceShow);

    void setTrafficDialogState(long currentRouteId, boolean show);

    List<Long> getAllRouteIds();

    List<NavigationPlanDescriptor_V2> getAllRoutes();

    /**
     * Returns a boolean, unlike the other setters here.
     */
    boolean setDayNight(boolean isDayMode);

    boolean playMannalVoice();

    void setNaviScene();

    void setNGVoicePlayMode(int mode);

    void navPushData(int dataType, String data);

    String getRouteAvoidJamLen(long currEngineId);

    String getRouteAvoidJamType(long currEngineId);

    String getRouteProfitToast();

    long getRouteDistance2TerminalPoint(long mEngineRouteId);

    int getRouteSavingTime(long currEngineId);
}
