package com.didi.hawiinav.core.engine.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.CarNavOption;
import com.didi.hawiinav.core.enlarge.CrossingEnlarger;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.enlarge.CrossingPictureMultiEnlargeParam;
import com.didi.hawiinav.core.enlarge.CrossingPictureParam;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RouteGuidance;
import com.didi.hawiinav.core.model.car.RouteGuidanceEventPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.RouteTagFilter;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDITrafficCause_t;
import com.didi.hawiinav.swig.RGDITrafficSection_t;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGToastKindEnum_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_tArray;
import com.didi.hawiinav.swig.RGVoiceOnLineComposePara_t;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import java.math.BigInteger;
import java.util.List;

/**
 * Bridges the native route-guidance engine to the navigation SDK. Calls pass through
 * guidanceWrapper to native code, and display events from the engine are turned into CarNavCbk
 * callbacks. The synchronized methods share one lock, so parameter changes never interleave with a
 * GPS update.
 */
public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter, CrossingPictureManager.CrossDownloadListener {

    public final RouteGuidanceJniWrapper guidanceWrapper = new RouteGuidanceJniWrapper();
    public final RouteGuidance routeGuidance;
    public CarNavEngine carNavEngine;
    @NonNull
    public final NavigationFlag navigationFlag;

    public final RouteGuidanceEventPoint eventPoint;
    @NonNull
    public final CrossingEnlarger crossingEnlarger;

    // route id for which the restriction toast was last requested
    public long lastRefreshTime = 0L;
    public boolean enabled = false;

    public CarNavCbk callback;
    public Route route;
    public final Context androidContext;

    public RouteGuidanceGPSPoint lastGpsPoint;

    public final String engineName;

    @Override
    public void setRouteSceneType(int sceneType) {
        guidanceWrapper.setRouteSceneType(sceneType);
    }

    public long cachedRouteIdA = -1L;
    public long cachedRouteIdB = -1L;

    @Override
    public void setSimTickCountCallBack(boolean setSimTickCountCallBack) {
        guidanceWrapper.setSimTickCountCallBack(setSimTickCountCallBack);
    }

    public void setSweetOnLineCompose() {
        if (ApolloHawaii.isUseSweetVoiceOnDolphin()) {
            NavigationFlag navigationFlag = this.navigationFlag;
            // Online compose is only configured for navi scenes 0 and 1. Other scenes leave the
            // engine setting untouched.
            if (navigationFlag.getNaviScene() != 0 && navigationFlag.getNaviScene() != 1) {
                return;
            }
            RGVoiceOnLineComposePara_t para_t = new RGVoiceOnLineComposePara_t();
            para_t.setIsUseOnLineCompose(true);
            para_t.setComposeDelay(ApolloHawaii.getOnlineComposeDelay());
            guidanceWrapper.RG_SetSweetOnLineCompose(para_t);
        }
    }

    @Override
    public void setTrafficDialogState(long routeId, boolean state) {
        guidanceWrapper.setTrafficDialogState(routeId, state);
    }

    @Override
    public void setTrafficIconPoints(long trafficIconElapsedTime, List<TrafficEventRoutePoint> points) {

        // A null or empty list clears the engine's icons for this elapsed time instead of sending
        // an empty array.
        if (points == null || points.size() == 0) {
            guidanceWrapper.RG_ClearTrafficIconPoints(trafficIconElapsedTime);

        } else {
            // The array has one slot per input entry. A null entry still gets a default point at
            // its index, so the count passed below matches the array.
            RGTrafficIconPoint_tArray arr = new RGTrafficIconPoint_tArray(points.size());
            for (int i = 0; i < points.size(); i++) {

                RGTrafficIconPoint_t point_t = new RGTrafficIconPoint_t();
                TrafficEventRoutePoint trafficEventRoutePoint = points.get(i);
                if (trafficEventRoutePoint != null) {

                    point_t.setCoorIdx(trafficEventRoutePoint.coorIdx);
                    point_t.setShapeOffset(trafficEventRoutePoint.shapeOffset);
                    StringBuilder buffer = new StringBuilder();
                    // Non-empty texts are joined with a trailing separator. For example, ["a", "",
                    // "b"] becomes "a|b|".
                    for (String str : trafficEventRoutePoint.bubbleText) {
                        if (!TextUtils.isEmpty(str)) {
                            buffer.append(str).append("|");
                        }
                    }

                    //这里一定要将经纬度转为墨卡托坐标投入jni
                    MercatorLatLng mercatorLatLng = MercatorUtils.latLng2Mercator(trafficEventRoutePoint.pos);
                    RGGeoPoint_t geoPoint_t = new RGGeoPoint_t();
                    geoPoint_t.setLng(mercatorLatLng.longitude);
                    geoPoint_t.setLat(mercatorLatLng.latitude);
                    point_t.setPos(geoPoint_t);
                    point_t.setMSubId(trafficEventRoutePoint.mSubId);
                    point_t.setMType(trafficEventRoutePoint.mType);
                    point_t.setMinShowLevel(trafficEventRoutePoint.minShowLevel);
                    point_t.setEventId(BigInteger.valueOf(trafficEventRoutePoint.eventId));

                    if (!TextUtils.isEmpty(trafficEventRoutePoint.thumbnail_url)) {
                        // The URLs are serialized into 512-slot buffers and the bubble text into
                        // 64 slots. These sizes must match the native field sizes.
                        point_t.setImgUrl(MapSerializeUtil.stringToIntsEndNull(trafficEventRoutePoint.thumbnail_url, 512));
                    }

                    if (!TextUtils.isEmpty(buffer.toString())) {
                        point_t.setText(MapSerializeUtil.stringToIntsEndNull(buffer.toString(), 64));
                    }
                    if (!TextUtils.isEmpty(trafficEventRoutePoint.vThumbnailUrl)) {
                        point_t.setVideoThumbUrl(MapSerializeUtil.stringToIntsEndNull(trafficEventRoutePoint.vThumbnailUrl, 512));
                    }
                    point_t.setPriority(trafficEventRoutePoint.vPriority);
                }
                arr.setitem(i, point_t);
            }
            guidanceWrapper.RG_SetTrafficIconPoints(trafficIconElapsedTime, points.size(), arr.cast());
        }
    }

    @Override
    public void setVoiceAssistantState(int state) {
        logEvent("setVoiceAssistantState state= " + state, null);
        guidanceWrapper.setVoiceAssistantState(state);
    }

    /**
     * 语音播报结束
     */
    @Override
    public void voicePlayFinish(@NonNull VoicePlayFinishInfo info) {
        guidanceWrapper.voicePlayFinish(info);
    }

    /**
     * Way-out state defaults to type 1 with all other codes at 0 and a bind position of (0, 0).
     */
    public static class WayOutInfo {
        public int toastBehavior = 0;
        public int mainSideYaw = 0;
        public LatLng lastBindPos4Wayout = new LatLng(0, 0);
        public long carindex4Wayout;
        public long carBindGpsTime4Wayout;
        public long carBindPhoneTime4Wayout;
        public int type = 1;
        public int forceYawType = 0;
        public int subType = 0;
    }

    @Override
    public synchronized void setVpAccLimit(int nVpAccLimit) {
        guidanceWrapper.RG_SetVpAccLimit(nVpAccLimit);
    }

    @Override
    public synchronized void setVpOutWayDis(int nVpOutWayDis) {
        guidanceWrapper.RG_SetVpOutWayDis(nVpOutWayDis);
    }

    @Override
    public void simTickCountIncrease() {
        guidanceWrapper.simTickCountIncrease();
    }

    public synchronized void startNav() {
        int guidanceVersion = guidanceWrapper.getNavVersion();
        // A version mismatch with the native engine is only tracked. Navigation still starts.
        if (10357 != guidanceVersion) {
            OmegaUtils.trackDiffVersion(guidanceVersion, 10357);
        }

        guidanceWrapper.RG_UpdateApolloPara();
        HWLog.i("hw", "passNavMode=" + CarNavOption.passNavMode);
        long currentRouteId = getCurrentRouteId();
        // The restriction toast is requested at most once per route id. The id is stored before
        // the text is fetched, so a null text is not retried for the same route.
        if (ApolloHawaii.showRestrictToast() && (lastRefreshTime != currentRouteId)) {
            if(shouldShowRestrictHint()) {
                lastRefreshTime = currentRouteId;

                String res = guidanceWrapper.RG_GetToastText(currentRouteId, RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue());
                logEvent("startNav", "toastText=" + res);
                if (callback != null && res != null) {
                    callback.onShowToastText(RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue(), res);
                }
            }
        }
    }


    public final void displayStreetViewOfDest(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {
        if (!navigationFlag.isDolphin()) {
            return;
        }

        // Update events are ignored. Every kind other than Show and Update is handled as a hide.
        String ACTION_NAME = null;
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == actionKind) {
            //DO NOTHING
            return;
        } else {
            ACTION_NAME = "ACTION_" + actionKind + "_StreetViewOfDest";
        }

        logEvent(ACTION_NAME, null);
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == actionKind) {
            boolean active = info.getInfoStreetViewOfDest().getActivate();
            // "none" is only used for logging when the street view is inactive.
            String url = "none";
            BitmapDrawable drawable = null;
            if(active){
                url = RouteGuidanceJniWrapper.wcharToString(info.getInfoStreetViewOfDest().getImgUrl(), 512);
                Bitmap bmp = crossingEnlarger.findStreetViewMap(url);
                if(bmp != null) {
                    if (androidContext != null) {
                        drawable = new BitmapDrawable(androidContext.getResources(), bmp);
                    } else {
                        drawable = new BitmapDrawable(bmp);
                    }
                }
            }
            HWLog.i("hw", "displayHappenStreetViewOfDest show drawable="+drawable+", active="+active+", url=" + url);
            // The drawable is null when the view is inactive or no cached bitmap exists for the
            // URL. The callback still gets the active flag.
            callback.onNotifyStreetViewOfDestShow(active, drawable);
        }else{
            HWLog.i("hw", "displayHappenStreetViewOfDest hide");
            callback.onNotifyStreetViewOfDestHide();
        }

    }

    public void transRouteSelectBroadcast(String jsonTxt) {
        if (guidanceWrapper != null) {
            guidanceWrapper.transRouteSelectBroadcast(jsonTxt);
        }
    }
    public final void displayTrafficCause(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {

        RGDITrafficCause_t trafficCause = info.getInfoDITrafficCause();
        // A missing payload produces no callback at all, so a pending hide is not delivered
        // either.
        if (trafficCause == null) {
            HWLog.i("ENGINE", "displayHappenTrafficCause||trafficCause==null");
            return;
        }

        TrafficCauseInfo trafficCauseInfo = new TrafficCauseInfo();

        // Only Show maps to true. Update and Hide are both sent as not shown.
        boolean isShow = ((actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) ? true : false);
        long messageId = trafficCause.getMessageId().longValue();


        int jsonStr[] = trafficCause.getJsonStr();
        // The JSON is read up to the engine's traffic-cause content limit.
        String json = RouteGuidanceJniWrapper.wcharToString(jsonStr, swig_hawiinav_didiConstants.RG_MAX_SIZE_Traffic_Cause_CONTENT);

        HWLog.i("ENGINE", "displayHappenTrafficCause||jsonInt=" + jsonStr.length + "||jsonStr=" + json);

        trafficCauseInfo.setMessageId(messageId);
        trafficCauseInfo.setJsonStr(json);
        trafficCauseInfo.setShow(isShow);
        callback.onDisplayTrafficCause(trafficCauseInfo);
    }

    public synchronized RouteGuidance updateGpsPoint(RouteGuidanceGPSPoint gpsPoint, @NonNull int[] carBindStatus) {
        if (gpsPoint == null) {
            return null;
        }

        this.lastGpsPoint = gpsPoint;

        HWLog.i("navsdk", " -[updateGpsPoint: " + gpsPoint.getGpsLogStr() + "]");

        lastText = gpsPoint.getLogStr();
        NavigationGlobal.lastGpsTime = gpsPoint.timestamp;
        navigationFlag.setLastGpsTime(gpsPoint.timestamp);

        checkLocalTime();

        // Everything before this call runs first, so the recorded GPS time and the checkLocalTime
        // step are in place before the native engine matches the point.
        routeGuidance.matchedPoint = guidanceWrapper.RG_SetGPSPoint(gpsPoint, carBindStatus);

        HWLog.i("navsdk", " -[updateMatchedPoint: " + routeGuidance.matchedPoint);

        try {
            // If cloning throws, nextEventPoint keeps the value from the previous update rather
            // than becoming null.
            routeGuidance.nextEventPoint = (RouteGuidanceEventPoint) this.eventPoint.clone();
        } catch (CloneNotSupportedException ex) {
            //
        }

        NavigationGlobal_V2.setCarpos(routeGuidance.matchedPoint.point);
        navigationFlag.setCarpos(routeGuidance.matchedPoint.point);

        // Bind state is only refreshed for a non-negative segment index. Otherwise the last bound
        // position, index and times keep their earlier values.
        if (routeGuidance.matchedPoint.segmentIndex >= 0) {
            NavigationGlobal.lastBindPos = routeGuidance.matchedPoint.point;
            NavigationGlobal.carindex = routeGuidance.matchedPoint.segmentIndex;
            NavigationGlobal.carBindGpsTime = gpsPoint.timestamp;
            // Integer division by 1000 drops the last three digits, so 5499 becomes 5.
            NavigationGlobal.carBindPhoneTime = HWSystem.currentTime() / 1000;

            navigationFlag.setLastBindPos(routeGuidance.matchedPoint.point);
            navigationFlag.setCarindex(routeGuidance.matchedPoint.segmentIndex);
            navigationFlag.setCarBindGpsTime(gpsPoint.timestamp);
            navigationFlag.setCarBindPhoneTime(NavigationGlobal.carBindPhoneTime);
            navigationFlag.setCarbindRouteId(guidanceWrapper.getCurrentRouteid());
        }

        // A zero in either coordinate counts as unmatched, and the raw GPS point is used instead.
        // This runs after the globals above were set. NavigationGlobal.lastBindPos holds this same
        // point object, so it sees the replaced coordinates too.
        if (routeGuidance.matchedPoint.point.longitude == 0 || routeGuidance.matchedPoint.point.latitude == 0) {
            routeGuidance.matchedPoint.point.latitude = gpsPoint.point.latitude;
            routeGuidance.matchedPoint.point.longitude = gpsPoint.point.longitude;
        }

        if (routeGuidance.matchedPoint.originPoint.longitude == 0 || routeGuidance.matchedPoint.originPoint.latitude == 0) {
            routeGuidance.matchedPoint.originPoint.latitude = gpsPoint.originPoint.latitude;
            routeGuidance.matchedPoint.originPoint.longitude = gpsPoint.originPoint.longitude;
        }

        // Only status 0 reports being on the route. Any other value just logs.
        if (routeGuidance.matchedPoint.matchedStatus == 0) {
            callback.onRoute();
        } else {
            logEvent("not On Road, matchedStatus == 1", null);
        }
        return routeGuidance;
    }

    @Override
    public synchronized void updateTrafficEtas(List<NavigationData.TrafficEta> trafficEtas) {
        guidanceWrapper.updateTrafficEtas(trafficEtas);
    }

    @Override
    public synchronized void updateTrafficEtas(long routeId, int[] xResp) {
        guidanceWrapper.updateTrafficEtas(routeId, xResp);
    }

    public synchronized void updateTrafficStatus(byte[] data, long timestamp) {
        if (data == null || data.length == 0) {
            return;
        }

        guidanceWrapper.setTrafficStatus(data, data.length, timestamp);

        // The current route id is appended to the list. Its tag and traffic lines are refreshed
        // with the others, and the size passed to RouteTagFilter includes this extra entry.
        List<Long> routeIds = this.getAllRouteIds();

        if (routeIds != null) {
            routeIds.add(guidanceWrapper.getCurrentRouteid());
        }
        for (Long routeId : routeIds) {
            NavigationPlanDescriptor_V2 planBuf = getRoute(routeId);
            if (planBuf == null) {
                continue;
            }

            if (planBuf.route == null) {
                continue;
            }

            boolean isSelect = routeId == guidanceWrapper.getCurrentRouteid() ? true : false;
            String traitName = guidanceWrapper.getTagValue(routeId, "routeTraitName");
            String tag = RouteTagFilter.getTag(isSelect, routeIds.size(), traitName);
            planBuf.route.routeTag = tag;

            List<RouteGuidanceTrafficStatus> statusList = guidanceWrapper.RG_GetTrafficLines(routeId);
            // Existing traffic data is replaced only when the engine returns a list. A null result
            // keeps the previous lines and indexes.
            if (statusList != null) {
                planBuf.route.traffics.clear();
                planBuf.route.traffics.addAll(statusList);
            }

            List<Integer> trafficIndexList = guidanceWrapper.RG_GetTrafficIndex(routeId);
            if (trafficIndexList != null) {
                planBuf.route.trafficIndexList.clear();
                planBuf.route.trafficIndexList.addAll(trafficIndexList);
            }
        }

        // The selection is re-sent after all plans are updated, so it sees the new tags and
        // traffic lines.
        carNavEngine.SelectRoute(guidanceWrapper.getCurrentRouteid(), guidanceWrapper.getAllRouteIds(), 90);
    }

    public String lastText;

    public final void displayTrafficGuideIcon(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {
        RGTrafficIconPoint_t guideIcon = info.getInfoDITrafficIconPoint();
        MapTrafficIcon trafficIcon = new MapTrafficIcon(guideIcon.getEventId().longValue(), guideIcon.getMSubId(), guideIcon.getMType(), true, MercatorUtils.mercator2LatLng(guideIcon.getPos().getLng(), guideIcon.getPos().getLat()));
        HWLog.i("displayHappenTrafficGuideIcon", "guideIcon " + trafficIcon.getLatLng());
        trafficIcon.setFromBubble(false);
        trafficIcon.setShapeOffset(guideIcon.getShapeOffset());
        trafficIcon.setCoorIndex(guideIcon.getCoorIdx());
        boolean isShow = ((actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) ? true : false);
        callback.onTrafficGuideShow(isShow, trafficIcon);
    }

    public final void displayTrafficIconRadar(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {

        int type = 0;
        // Radar type codes are 1 for show, 2 for update and 0 for any other kind.
        if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            type = 1;
        } else if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            type = 2;
        }

        RGTrafficIconPoint_t guideIcon = info.getInfoDITrafficIconPoint();

        MapTrafficIcon trafficIcon = new MapTrafficIcon(guideIcon.getEventId().longValue(), guideIcon.getMSubId(), guideIcon.getMType(), true, MercatorUtils.mercator2LatLng(guideIcon.getPos().getLng(), guideIcon.getPos().getLat()));
        trafficIcon.setFromBubble(false);
        callback.showTrafficIconRadar(trafficIcon, type);
    }

    @NonNull
    public final RemainTrafficInfo remainTrafficInfo = new RemainTrafficInfo();

    public final void displayTrafficSection(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {
        RGDITrafficSection_t rgditTrafficSection = info.getInfoDITrafficSection();
        if (rgditTrafficSection != null) {
            RGMapRoutePoint_t rgmMapRoutePointStart = rgditTrafficSection.getStartPos();
            RGMapRoutePoint_t rgmMapRoutePointEnd = rgditTrafficSection.getFlexibleEndPos();
            int leftDistance = rgditTrafficSection.getLeftDistance();
            int leftTime = rgditTrafficSection.getLeftTime();
            long uniqueID = rgditTrafficSection.getMessageId().longValue();
            // The remaining distance, time and id are stored before the kind is checked, so even
            // an unrecognized kind updates them.
            remainTrafficInfo.remainEda = leftDistance;
            remainTrafficInfo.remainEta = leftTime;
            remainTrafficInfo.uniqueId = uniqueID;

            NavTrafficSection section = new NavTrafficSection();
            section.setDistance(leftDistance);
            section.setTime(leftTime);
            section.setStartNum(rgmMapRoutePointStart.getCoorIdx());
            section.setEndNum(rgmMapRoutePointEnd.getCoorIdx());
            section.setEventId(rgditTrafficSection.getEventId());
            section.setTrafficSectionType(0);
            logEvent("DHTS=" + actionKind.toString() + " " + remainTrafficInfo, null);
            // Section codes are 0 for show, 1 for update and 2 for hide.
            if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                callback.onNavTrafficSection(0, section);
            } else if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                // On hide, the remaining info is reset and the segments are cleared before the
                // hide callback. The log line above still shows the values from before the reset.
                remainTrafficInfo.reset();
                callback.onNavTrafficSectionSegments(null);
                callback.onNavTrafficSection(2, section);
            } else if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
                callback.onNavTrafficSection(1, section);
            } else {
                logEvent("errBlockCallBack", null);
            }
        }
    }

    public final void displayVdrTips(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {
        // The toast text is read from a 64-slot buffer.
        String content = RouteGuidanceJniWrapper.wcharToString(info.getInfoDIVdrToast().getText(), 64);
        boolean isShow = false;
        if (actionKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            isShow = true;
        }
        HWLog.i("ENGINE", "displayHappenVdrTips show:" + isShow + ", content:" + content);
        // Only Show maps to true. Update and Hide both hide the tips.
        callback.onVdrTipsShow(isShow, content);
    }

    public final void displayMultiEnlarge(RGDIInfo_t info, RGDisplayItemHappenKind actionKind) {
        // Update events are ignored, so an enlarged picture is only shown or hidden.
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == actionKind) {
            return;
        }
        CrossingPictureParam[] params = CrossingPictureMultiEnlargeParam.from(navigationFlag, info.getInfoMultiEnlargemap());
        // Only the first parameter built from the engine info is used.
        CrossingPictureMultiEnlargeParam param = (CrossingPictureMultiEnlargeParam)params[0];
        // Show and hide are only acted on for cache types 1, 5 and 17. For any other type, no
        // callback is made.
        int type = crossingEnlarger.fetchMutilVecEnlargeCacheType(param.key);
        HWLog.i("CarNav", "multiEnlarge|display|" + actionKind + "|type=" + type + "|key=" + param.key);
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == actionKind) {
            switch (type) {
                case 1:
                    showCrossingPicture(param.arrowPicUrl_v4, param.bkPicUrl_v4);
                    break;
                case 5:
                    callback.onNotifyNewEnlargeMapShow(param.key, false);
                    break;
                case 17:
                    callback.onNotifyNewEnlargeMapShow(param.key, true);
                    break;
                default:
                    break;
            }
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == actionKind) {
            switch (type) {
                case 1:
                    callback.hideMapEnlargment();
                    break;
                case 5:
                    callback.onNotifyNewEnlargeMapHide(false);
                    break;
                case 17:
                    callback.onNotifyNewEnlargeMapHide(true);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public int RGCallback_OnTrafficLightsPosUpdated(int display) {
        return 0;
    }

    public String briefPkgPath = null;

    public boolean enabled2 = true;

    public String laneFlag = null;
}
