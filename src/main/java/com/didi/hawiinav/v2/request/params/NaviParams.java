/*
 * Holds every parameter of one navigation route request as public, mutable fields, most with a
 * plain getter and setter that apply no checks. Callers fill an instance through the constructor
 * and setters, and a requester such as RouteStrategyRouteRequester may overwrite fields
 * afterwards. Because the fields are public, any code holding the instance can bypass the setters.
 * A few members behave differently: getDDFP ignores its field, optionalRouteIds is a fixed list
 * whose contents are replaced by copying, and toString prints only part of the state.
 */
package com.didi.hawiinav.v2.request.params;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NaviParams {

    /**
     * Both endpoints are null after the no-argument constructor until set. No method here checks
     * them for null.
     */
    public NaviPoi                                startPoint;
    public NaviPoi                                endPoint;
    /**
     * Stored by reference, so later changes to the caller's list show up here. passPointCnt is a
     * separate value and is not derived from this list.
     */
    public List<NaviPoi>                          passPoints             = null;
    public int                                    passPointCnt           = 0;
    /**
     * Starts at 0. RouteStrategyRouteRequester sets it to 10 in its constructor.
     */
    public int                                    eventType              = 0;
    /**
     * Starts as a fresh descriptor, so it is non-null until setCurrentPoint is given null.
     * lastBindPoint, by contrast, starts as null.
     */
    public NavigationGpsDescriptor                currentPoint           = new NavigationGpsDescriptor();
    public int                                    currentIndex           = 0;
    public long                                   lastRouteId            = 0;
    public NavigationGpsDescriptor                lastBindPoint          = null;
    public int                                    lastBindIndex          = 0;
    public int                                    routeCnt               = 0;
    public String                                 routeScene             = "";
    /**
     * Null until set, and kept by reference like passPoints.
     */
    public List<NavigationGpsDescriptor>          histroyPoint           = null;
    public int                                    lastBindGpsTime        = 0;
    public int                                    phoneTime              = 0;
    public long                                   lastGpsTime            = 0;
    /**
     * Written by setDDFP and printed by toString. getDDFP does not read it.
     */
    public String                                 ddfp                   = "";
    public String                                 os                     = "";
    public long                                   reqTime                = 0;
    public String                                 version                = "";
    public long                                   seq                    = 0;
    public String                                 sessionId              = "";
    public int                                    cameraDisplay          = 0;
    public int                                    vector                 = 0;
    public boolean                                needMission            = false;
    /**
     * Off by default. RouteStrategyRouteRequester switches it on.
     */
    public boolean                                needTrafficEvent       = false;
    public int                                    diaUpgrade             = 0;
    public int                                    fbRoadname             = 0;
    public int                                    fishbone               = 0;
    public int                                    multi                  = 0;
    public int                                    ngFlag                 = 0;
    public int                                    ngVersion              = 0;
    public String                                 traceId                = "";
    public int                                    yawVersion             = 0;
    public int                                    yawType                = 0;
    /**
     * Starts at -1, unlike the other int fields except eventIconIndex, which start at 0.
     */
    public int                                    naviPage               = -1;
    public String                                 tripId                 = "";
    /**
     * Has no initializer, so it is null, as are routeStrategy, guidePointExtend, queryParams and
     * eventIconId. forceYaw, needRecommendGp and enableFutureEta start false.
     */
    public String                                 deviceId;
    public boolean                                forceYaw;
    public RouteStrategy                          routeStrategy;
    public boolean                                needRecommendGp;
    public String                                 guidePointExtend;
    public int                                    ngPackStrategy         = 0;
    /**
     * The field is final, so the list object is never replaced. setOptionalRouteIds copies ids
     * into it, and getOptionalRouteIds hands out this same list.
     */
    public final ArrayList<Long>                  optionalRouteIds       = new ArrayList<>();
    public boolean                                enableFutureEta;
    /**
     * Defaults to the two-character string "{}". setToRankerJson stores any string, including
     * null, unchecked.
     */
    public String                                 toRankerJson           = "{}";
    public Map<String, String>                    queryParams;
    public boolean                                needBestRouteVoice     = false;
    /**
     * Starts at 0. It is not printed by toString.
     */
    public int                                    yawCount;
    public int                                    eventIconIndex         = -1;
    public String                                 eventIconId;


    /**
     * Stores the three references as given, with no copy or null check. Every other field keeps
     * its declared default.
     */
    public NaviParams(NaviPoi start, NaviPoi end, List<NaviPoi> pass) {
        startPoint = start;
        endPoint = end;
        passPoints = pass;
    }

    /**
     * Leaves startPoint, endPoint and passPoints null. The caller sets them before the request
     * uses them.
     */
    public NaviParams() {
    }

    public int getYawCount() {
        return yawCount;
    }

    public void setYawCount(int yawCount) {
        this.yawCount = yawCount;
    }

    public void setRouteStrategy(RouteStrategy routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    public RouteStrategy getRouteStrategy() {
        return routeStrategy;
    }

    public void setForceYaw(boolean forceYaw) {
        this.forceYaw = forceYaw;
    }

    public boolean isForceYaw() {
        return forceYaw;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setStartPoint(NaviPoi startPoint) {
        this.startPoint = startPoint;
    }

    public NaviPoi getStartPoint() {
        return startPoint;
    }

    public void setEndPoint(NaviPoi endPoint) {
        this.endPoint = endPoint;
    }

    public NaviPoi getEndPoint() {
        return endPoint;
    }

    public List<NaviPoi> getPassPoints() {
        return passPoints;
    }

    /**
     * Does not update passPointCnt, so the count stays whatever was last set, 0 by default, even
     * when the list changes size.
     */
    public void setPassPoints(List<NaviPoi> passPoints) {
        this.passPoints = passPoints;
    }

    public int getPassPointCnt() {
        return passPointCnt;
    }

    /**
     * Stored independently of passPoints. Nothing here checks that it matches passPoints.size().
     */
    public void setPassPointCnt(int passPointCnt) {
        this.passPointCnt = passPointCnt;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int type) {
        eventType = type;
    }

    public NavigationGpsDescriptor getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(NavigationGpsDescriptor pt) {
        currentPoint = pt;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public long getLastRouteId() {
        return lastRouteId;
    }

    public void setLastRouteId(long id) {
        lastRouteId = id;
    }

    public NavigationGpsDescriptor getLastBindPoint() {
        return lastBindPoint;
    }

    public void setLastBindPoint(NavigationGpsDescriptor pt) {
        lastBindPoint = pt;
    }

    public int getLastBindIndex() {
        return lastBindIndex;
    }

    public void setLastBindIndex(int index) {
        lastBindIndex = index;
    }

    public int getRouteCnt() {
        return routeCnt;
    }

    public void setRouteCnt(int cnt) {
        routeCnt = cnt;
    }

    public String getRouteScene() {
        return routeScene;
    }

    public void setRouteScene(String strScene) {
        routeScene = strScene;
    }

    public List<NavigationGpsDescriptor> getHistroyPoint() {
        return histroyPoint;
    }

    public void setHistroyPoint(List<NavigationGpsDescriptor> list) {
        histroyPoint = list;
    }

    public int getLastBindGpsTime() {
        return lastBindGpsTime;
    }

    public void setLastBindGpsTime(int time) {
        lastBindGpsTime = time;
    }

    public int getPhoneTime() {
        return phoneTime;
    }

    public void setPhoneTime(int time) {
        phoneTime = time;
    }

    public long getLastGpsTime() {
        return lastGpsTime;
    }

    public void setLastGpsTime(long time) {
        lastGpsTime = time;
    }

    /**
     * Always asks MapUtil for the fingerprint and ignores the ddfp field. A value given to setDDFP
     * therefore shows only in toString.
     */
    public String getDDFP() {
        return MapUtil.getDDFP();
    }

    public void setDDFP(String str) {
        ddfp = str;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String str) {
        os = str;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long time) {
        reqTime = time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String str) {
        version = str;
    }

    public long getSeq() {
        return seq;
    }

    /**
     * Stores the argument unchanged. The parameter name differs from the field only in case.
     */
    public void setSeq(long Seq) {
        seq = Seq;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String str) {
        sessionId = str;
    }

    public int getCameraDisplay() {
        return cameraDisplay;
    }

    public void setCameraDisplay(int camraDisplay) {
        cameraDisplay = camraDisplay;
    }

    public int getVector() {
        return vector;
    }

    public void setVector(int vec) {
        vector = vec;
    }

    public boolean isNeedMission() {
        return needMission;
    }

    public void setNeedMission(boolean isNeedMission) {
        this.needMission = isNeedMission;
    }

    public boolean isNeedTrafficEvent() {
        return this.needTrafficEvent;
    }

    public void setNeedTrafficEvent(boolean bNeedTrafficEvent) {
        this.needTrafficEvent = bNeedTrafficEvent;
    }

    public int getDiaUpgrade() {
        return diaUpgrade;
    }

    public void setDiaUpgrade(int diaUpgrade) {
        this.diaUpgrade = diaUpgrade;
    }

    public int getFbRoadname() {
        return fbRoadname;
    }

    public int getFishbone() {
        return fishbone;
    }

    public void setFbRoadname(int bFbRoadname) {
        this.fbRoadname = bFbRoadname;
    }

    public void setFishbone(int bFishbone) {
        this.fishbone = bFishbone;
    }

    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public int getNgFlag() {
        return ngFlag;
    }

    public void setNgFlag(int ngFlag) {
        this.ngFlag = ngFlag;
    }

    public int getNgVersion() {
        return ngVersion;
    }

    public void setNgVersion(int ngVersion) {
        this.ngVersion = ngVersion;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getYawVersion() {
        return yawVersion;
    }

    public void setYawVersion(int yawVersion) {
        this.yawVersion = yawVersion;
    }

    public int getYawType() {
        return yawType;
    }

    public void setYawType(int yawType) {
        this.yawType = yawType;
    }

    public int getNaviPage() {
        return naviPage;
    }

    public void setNaviPage(int naviPage) {
        this.naviPage = naviPage;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public int getNgPackStrategy() {
        return ngPackStrategy;
    }

    public void setNgPackStrategy(int ngPackStrategy) {
        this.ngPackStrategy = ngPackStrategy;
    }

    /**
     * Returns the live internal list, not a copy. Edits through it change this object's ids
     * directly.
     */
    public List<Long> getOptionalRouteIds() {
        return optionalRouteIds;
    }

    /**
     * The identity check matters: passing this same list would clear it before addAll copied from
     * it. For example, a list [7, 9] passed to itself would end up empty.
     */
    public void setOptionalRouteIds(List<Long> ids) {
        if (ids == this.optionalRouteIds) {
            return;
        }
        // null empties the list. A non-null list is copied in order, with duplicates kept, so
        // later changes to ids do not affect this object.
        this.optionalRouteIds.clear();
        if (ids != null) {
            this.optionalRouteIds.addAll(ids);
        }
    }

    public boolean isEnableFutureEta() {
        return enableFutureEta;
    }

    public void setEnableFutureEta(boolean futureEta) {
        enableFutureEta = futureEta;
    }

    public void setToRankerJson(String json) {
        this.toRankerJson = json;
    }

    public String getToRankerJson() {
        return toRankerJson;
    }

    public void setQueryParams(Map<String, String> queryParams) {
         // Kept by reference and may be null. Entries the caller adds later are seen through
         // getQueryParams.
         this.queryParams = queryParams;
    }

    public Map<String, String> getQueryParams(){
        return queryParams;
    }
    /**
     * Named get rather than is, unlike the other boolean getters such as isNeedMission.
     */
    public boolean getNeedBestRouteVoice() {
        return needBestRouteVoice;
    }

    public void setNeedBestRouteVoice(boolean needBestRouteVoice) {
        this.needBestRouteVoice = needBestRouteVoice;
    }

    public void setNeedRecommendGp(boolean needRecommend) {
        this.needRecommendGp = needRecommend;
    }

    public boolean getNeedRecommendGp() {
        return this.needRecommendGp;
    }

    public void setGuidePointExtend(String strExtend) {
        this.guidePointExtend = strExtend;
    }

    public String getGuidePointExtend() {
        return this.guidePointExtend;
    }

    public int getEventIconIndex() {
        return eventIconIndex;
    }

    public void setEventIconIndex(int eventIconIndex) {
        this.eventIconIndex = eventIconIndex;
    }

    public String getEventIconId() {
        return eventIconId;
    }

    public void setEventIconId(String eventIconId) {
        this.eventIconId = eventIconId;
    }

    /**
     * Prints most fields, quoting the string fields except toRankerJson. It omits
     * optionalRouteIds, enableFutureEta, needBestRouteVoice, yawCount, eventIconIndex and
     * eventIconId. It also shows the ddfp field rather than getDDFP's value.
     */
    @Override
    public String toString() {
        return "NaviParams{" +
                "startPoint=" + startPoint +
                ", endPoint=" + endPoint +
                ", passPoints=" + passPoints +
                ", passPointCnt=" + passPointCnt +
                ", eventType=" + eventType +
                ", currentPoint=" + currentPoint +
                ", currentIndex=" + currentIndex +
                ", lastRouteId=" + lastRouteId +
                ", lastBindPoint=" + lastBindPoint +
                ", lastBindIndex=" + lastBindIndex +
                ", routeCnt=" + routeCnt +
                ", routeScene='" + routeScene + '\'' +
                ", histroyPoint=" + histroyPoint +
                ", lastBindGpsTime=" + lastBindGpsTime +
                ", phoneTime=" + phoneTime +
                ", lastGpsTime=" + lastGpsTime +
                ", ddfp='" + ddfp + '\'' +
                ", os='" + os + '\'' +
                ", reqTime=" + reqTime +
                ", version='" + version + '\'' +
                ", seq=" + seq +
                ", sessionId='" + sessionId + '\'' +
                ", cameraDisplay=" + cameraDisplay +
                ", vector=" + vector +
                ", needMission=" + needMission +
                ", needTrafficEvent=" + needTrafficEvent +
                ", diaUpgrade=" + diaUpgrade +
                ", fbRoadname=" + fbRoadname +
                ", fishbone=" + fishbone +
                ", multi=" + multi +
                ", ngFlag=" + ngFlag +
                ", ngVersion=" + ngVersion +
                ", traceId='" + traceId + '\'' +
                ", yawVersion=" + yawVersion +
                ", yawType=" + yawType +
                ", naviPage=" + naviPage +
                ", tripId='" + tripId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", isForceYaw=" + forceYaw +
                ", routeStrategy=" + routeStrategy +
                ", needRecommendGp=" + needRecommendGp +
                ", guidePointExtend='" + guidePointExtend + '\'' +
                ", ngPackStrategy=" + ngPackStrategy +
                ", toRankerJson=" + toRankerJson +
                ", queryParams=" + queryParams +
                '}';
    }
}
