package com.didi.hawiinav.core.engine.car;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.flp.FusionLocationProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.http.HttpDateParser;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOManager;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.travel.light.time.TimeTips;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.enlarge.CrossingEnlarger;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.model.NavVoiceText_V2;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RouteGuidanceEventPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDiscardRouteReason;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGSlopeInfo_t;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGVIPrefixKindEnum;
import com.didi.hawiinav.swig.RGVoicePlayOption_t;
import com.didi.hawiinav.swig.RGVoicePlayTypeEnum;
import com.didi.hawiinav.swig.RGVoicePriorityEnum;
import com.didi.hawiinav.swig.RGVoiceTargetKindEnum;
import com.didi.hawiinav.swig.RGYawVoiceInteractionKindEnum;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.VDRLinkInfo_t;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.util.CrashTryCatcher;
import com.didi.vdr.entity.VDRLinkInfo;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Receives native route-guidance callbacks and passes them to CarNavCbk and the fusion location
 * provider. The try-blocks return 0 and log the exception, so an exception is not thrown back to
 * the native caller.
 */
public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter, CrossingPictureManager.CrossDownloadListener {

    public static class WayOutInfo {
        public LatLng lastBindPos4Wayout = new LatLng(0.0, 0.0);
        public long carBindPhoneTime4Wayout;
        public long carBindGpsTime4Wayout;
        public long carindex4Wayout;
        public int toastBehavior = 0;
        public int mainSideYaw = 0;
        public int type = 1;
        public int forceYawType = 0;
        public int subType = 0;
    }

    public final RouteGuidanceJniWrapper guidanceWrapper = new RouteGuidanceJniWrapper();

    @NonNull
    public final NavigationFlag navigationFlag;

    public CarNavEngine carNavEngine;

    @NonNull
    public final CrossingEnlarger crossingEnlarger;

    public final MJOManager mjoManager;

    public FusionLocationProvider locationProvider;

    public String lastText;

    public final ArrayList pendingItems = new ArrayList<>();

    public boolean enabled = false;

    public CarNavCbk callback;

    public List<RoutePassPlace> passPlaces = new ArrayList<>();

    public Route route;

    public long cachedRouteIdB = -1L;

    public boolean enabled2 = true;

    public final RouteGuidanceEventPoint eventPoint;

    public boolean hasArrived = false;

    public boolean isDestBoardingPointWillShow = false;

    public boolean isPhaseShown = false;
    public final ArrayList<NavElectronicEye> electronicEyes = new ArrayList<NavElectronicEye>();


    @Override
    public int RGCallback_OnDiscardRoute(RGDiscardRouteReason discardReason) {
        try {
            isPhaseShown = false;
            hasArrived = false;
            isDestBoardingPointWillShow = false;
            logEvent("RGCallback_OnDiscardRoute", null);
            if (carNavEngine == null) {
                return 0;
            }
            // An append-finished discard only posts TTS with false and stops here. Route
            // selection, caching and the location provider's route ids are left unchanged.
            if (discardReason.swigValue() == RGDiscardRouteReason.RG_DISCARDROUTE_FINISH_APPEND_PB.swigValue()) {
                logEvent("RGCallback_OnDiscardRoute reason is finish append pb", null);
                postTtsToAiServer(false);
                return 0;
            }
            postTtsToAiServer(true);
            reportMultiRouteEvent();
            cacheRoutes();
            if (callback != null) {
                final BigInteger bigInteger = BigInteger.valueOf(guidanceWrapper.getCurrentRouteid());
                final ArrayList<DidiMapExt.MJOLinkInfo> trafficLightJams = guidanceWrapper.getMJOLinkInfo(bigInteger);
                HWLog.i("MJO", "Get mjo link model size=" + (trafficLightJams == null ? 0 : trafficLightJams.size()));
                callback.onGetMJOLinkInfo(trafficLightJams);
            }
            carNavEngine.SelectRoute(guidanceWrapper.getCurrentRouteid(), guidanceWrapper.getAllRouteIds(), discardReason.swigValue());
            long currentRouteId = guidanceWrapper.getCurrentRouteid();
            List<Long> allRouteIds = getAllRouteIds();
            int routeIdCount;
            if (allRouteIds != null) {
                // The +1 reserves slot 0 for the current route. Two alternatives a and b give
                // {current, a, b}.
                routeIdCount = allRouteIds.size() + 1;
            } else {
                routeIdCount = 1;
            }
            // current route first, followed by the other route ids
            long[] routeIds = new long[routeIdCount];
            routeIds[0] = currentRouteId;
            if (allRouteIds != null) {
                for (int i = 0; i < allRouteIds.size(); i++) {
                    routeIds[i + 1] = allRouteIds.get(i);
                }
            }
            // The fusion location provider gets the full id list with the current route first,
            // plus the current id on its own.
            locationProvider.updateRouteIds(routeIds, currentRouteId);
            HWLog.i("updateRouteIdsForLoc", "cur: " + currentRouteId + " ,size=" + routeIdCount);
        } catch (Exception cr) {
            CrashTryCatcher.logCrash(cr);
        }
        return 0;
    }

    @Override
    public int RGCallback_PassCrossing() {
        HWLog.i("ENGINE", "RGCallback_PassCrossing");
        callback.onPassCrossing();
        return 0;
    }

    @Override
    public int RGCallback_ReadyToAddRoute(int passForkPoint, byte[] routeData, boolean replaceFlag) {
        try {
            if (NavigationGlobal.isDynamicRouteOpen()) {
                // Route data is decoded with the platform default charset. A replacement route is
                // searched only while dynamic routing is open.
                logEvent("RGCallback_ReadyToAddRoute", "passForkPoint=" + passForkPoint + "passForkPoint=" + new String(routeData));
                carNavEngine.SearchReplaceRoute(passForkPoint, new String(routeData), replaceFlag);
            }
        } catch (Exception cr) {
            CrashTryCatcher.logCrash(cr);
        }
        return 0;
    }

    @Override
    public int RGCallback_SlopeInfo(RGSlopeInfo_t slopeInfo) {
        try {
            FusionLocationProvider provider = this.locationProvider;
            if (provider != null && slopeInfo != null) {
                // Passes the slope-range flag to location as 1 or 0.
                provider.setSlopeStatus(slopeInfo.getBSlopeRange() ? 1 : 0);
            }
        } catch (Exception cr) {
            CrashTryCatcher.logCrash(cr);
        }
        return 0;
    }

    @Override
    public int RGCallback_VDRInfo(VDRLinkInfo_t linkInfo, int tunnelFlag) {
        try {
            FusionLocationProvider provider = this.locationProvider;
            if (provider != null) {
                provider.setTunnelFlag(tunnelFlag);
                VDRLinkInfo info = new VDRLinkInfo();
                // The link id goes through a string into a long; a parse failure is caught below.
                info.mPlanLinkID = Long.parseLong("" + linkInfo.getPlan_linkId());
                info.mPlanDirection = linkInfo.getPlan_direction();
                // Projected coordinates are truncated to int.
                info.mPLanProjLat = (int) linkInfo.getPlan_proj().getLat();
                info.mPlanProjLon = (int) linkInfo.getPlan_proj().getLng();
                info.mPlanGeoCoorIndex = linkInfo.getPlan_geo_coor_index();
                this.locationProvider.setMMInfo(info);
            }
        } catch (Exception cr) {
            CrashTryCatcher.logCrash(cr);
        }
        return 0;
    }

    @Override
    public int RGCallback_VoiceHappen(SWIGTYPE_p_unsigned_short voiceMessage, byte[] textBytes,
            RGVIPrefixKindEnum prefixKind, RGVoicePriorityEnum priority, RGVoiceTargetKindEnum targetKind,
            RGVoicePlayOption_t playOption) {
        try {
            int prefixKindValue = prefixKind.swigValue();
            int priorityValue = priority.swigValue();
            String message = RouteGuidanceJniWrapper.wcharMessageToString(voiceMessage,
                    swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
            byte[] starVoiceData = RouteGuidanceJniWrapper.ncharToByteArray(playOption.getStarVoiceInfo().getPVoiceData(),
                    (int) playOption.getStarVoiceInfo().getVoiceDataLen());
            NavVoiceText text = NavVoiceText_V2.fromJniVoice(new String(textBytes), message, priorityValue, prefixKindValue,
                    targetKind.swigValue(), playOption.getVoiceTargetSubKind(), playOption.getDistanceKind().swigValue(),
                    playOption.getEventIdRaw(), starVoiceData, playOption.getStarVoiceInfo().getVoiceModifyMode().swigValue(),
                    playOption.getStarVoiceInfo().getVoiceDataOff(), playOption.getStarVoiceInfo().getVoiceDataLen(),
                    playOption.getIsIncreasePriority(), playOption.getVoiceId());
            // voiceType and yawType are overridden only for the listed cases; otherwise they keep
            // what fromJniVoice produced.
            if (RGVoicePlayTypeEnum.RGVoicePlayOption_ForcePlay == playOption.getPlayTypeEnum()) {
                text.voiceType = 1;
            }
            if (RGYawVoiceInteractionKindEnum.RGYawVoiceInteractionKind_NarrowRoad == playOption.getYawType()) {
                // yawType is 1 for a narrow road and 2 for a merge that comes too late.
                text.yawType = 1;
            } else if (RGYawVoiceInteractionKindEnum.RGYawVoiceInteractionKind_MergeTooLate == playOption.getYawType()) {
                text.yawType = 2;
            }
            logEvent("ACTION_PLAY_TTS", "text=" + text.text + "==" + text.messageBeep);
            OmegaUtils.addTTSEvent("routeid=" + navigationFlag.getRouteId() + "||" + this.lastText
                    + "||tts=" + text.text + "||voiceKind=" + targetKind.swigValue()
                    + "||action=play_tts");
            callback.playTTS(text);
        } catch (Exception cr) {
            CrashTryCatcher.logCrash(cr);
        }
        return 0;
    }

    /**
     * Rebuilds the route cache by fetching a descriptor for every known route id, including the
     * current one.
     */
    public final void cacheRoutes() {
        pendingItems.clear();
        List<Long> allRouteIds = getAllRouteIds();

        if (allRouteIds != null) {
            HWLog.i("hw", "cacheRoute allRouteIdS = " + allRouteIds.size());
            // Appends the current route id to the alternatives, so the getRoute loop below also
            // fetches the current route.
            allRouteIds.add(guidanceWrapper.getCurrentRouteid());
            long currentRouteId = guidanceWrapper.getCurrentRouteid();
            HWLog.d("jeremy", "NavigationWrapper_V2-removeFromRouteList allRouteList size =" + pendingItems.size());
            Iterator iter = pendingItems.iterator();
            while (iter.hasNext()) {
                NavigationPlanDescriptor_V2 descriptor = (NavigationPlanDescriptor_V2) iter.next();
                if (descriptor != null && !(allRouteIds.contains(Long.valueOf(descriptor.getRouteId())))) {
                    HWLog.d("jeremy", "NavigationWrapper_V2-removeFromRouteList:allRouteList remove routeId=" + descriptor.getRouteId());
                    iter.remove();
                }
            }
            // Stays 0 when no descriptor matches the current id, so in that case the first item is
            // the one moved to the end.
            int index_currentRouteId = 0;
            for (int i = 0; i < pendingItems.size(); i++) {
                if (pendingItems.get(i) != null) {
                    HWLog.d("jeremy", "NavigationWrapper_V2-removeFromRouteList:allRouteList[" + i + "]=" + ((NavigationPlanDescriptor_V2) pendingItems.get(i)).getRouteId());
                    // Long.parseLong throws on a non-numeric route id.
                    if (Long.parseLong(((NavigationPlanDescriptor_V2) pendingItems.get(i)).getRouteId()) == currentRouteId) {
                        index_currentRouteId = i;
                    }
                }
            }
            // Moves the current route's descriptor to the end of the list. Nothing moves when it
            // is already last.
            if (index_currentRouteId < (pendingItems.size() - 1)) {
                NavigationPlanDescriptor_V2 descriptor = (NavigationPlanDescriptor_V2) pendingItems.get(index_currentRouteId);
                pendingItems.remove(index_currentRouteId);
                pendingItems.add(descriptor);
            }
            HWLog.d("jeremy", "removeFromRouteList allRouteListe 最终size=" + pendingItems.size());
            for (int i = 0; i < allRouteIds.size(); i++) {
                getRoute(allRouteIds.get(i));
            }
        } else {
            HWLog.i("hw", "cacheRoute allRouteIdS = null");
            getRoute(guidanceWrapper.getCurrentRouteid());
        }
        HWLog.i("hw", "cacheRoute allRoute size = " + pendingItems.size());
    }

    /**
     * Returns NG_RET_FAIL without calling native when the route has no parser. It is synchronized
     * with chooseRoute and destroy, so an append cannot overlap a route switch or teardown.
     */
    public synchronized int appendRoute(Route route, RouteGuidanceGPSPoint gpsPoint) {
        int ret = swig_hawiinav_didiConstants.NG_RET_FAIL;
        if (route.getRouteParser() != null) {
            ret = guidanceWrapper.appendBigPackage(route, false, gpsPoint, false);
        }
        return ret;
    }

    /**
     * Resyncs the native engine's view of whether device time is usable. Server time is rebuilt as
     * the server date at request time plus the elapsed time since then. For example, a server date
     * of 1,000,000 ms with 5,000 ms elapsed gives 1,005,000; against a wall clock of 1,012,000 the
     * gap is 7,000 ms, under 10,000, so the time counts as valid. Nothing is checked when NTP is
     * available or no server date is known (value <= 0).
     */
    public final void checkLocalTime() {
        if (TimeTips.isNtpAvailable()) {
            return;
        }
        long serverDateStart = HttpDateParser.start(HttpDateParser.getServerDate());
        if (serverDateStart <= 0L) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long hawaiiTime = (SystemClock.elapsedRealtime() - HttpDateParser.requestLocTime()) + serverDateStart;
        boolean isGlobalTimeValid = Math.abs(hawaiiTime - currentTimeMillis) < 10000L;
        boolean diff = isGlobalTimeValid;
        // Returns only when the time was valid before and still is. So an invalid result is pushed
        // to the engine on every call, and a return to valid is pushed once.
        if (enabled2 && diff) {
            return;
        }
        enabled2 = isGlobalTimeValid;
        HWLog.i("RouteTrafficLight", "checkLocalTime==" + isGlobalTimeValid + "==" + currentTimeMillis);
        guidanceWrapper.RG_SetSystemTimeValid(isGlobalTimeValid);
    }

    /**
     * Reports a multi-route event when the locally held plans and the engine's alternative ids
     * disagree in count. Does nothing when no plans are held locally.
     */
    public final void reportMultiRouteEvent() {
        List<NavigationPlanDescriptor_V2> allRoutes = getAllRoutes();
        int currentAllRouteSize = allRoutes.size();
        if (currentAllRouteSize == 0) {
            return;
        }

        int allRouteIdSize = 0;
        List<Long> allRouteIdS = guidanceWrapper.getAllRouteIds();
        // Holds the first two alternative ids for the report. Slots that are not filled are
        // reported as 0.
        long allRouteIds[] = new long[2];
        if (allRouteIdS != null) {
            // The +1 counts the current route, so a value above 1 means the engine has at least
            // one alternative.
            allRouteIdSize = allRouteIdS.size() + 1;
            for (int i = 0; i < allRouteIdS.size(); i++) {
                allRouteIds[i] = allRouteIdS.get(i);
            }
        }


        // Locally one plan, but the engine has alternatives.
        if (currentAllRouteSize == 1 && allRouteIdSize > 1) {
            OmegaUtils.addMultiRouteEvent(navigationFlag.getOrderId(),
                    String.valueOf(getRouteType(guidanceWrapper.getCurrentRouteid())),
                    String.valueOf(HWSystem.currentTime()),
                    String.valueOf(guidanceWrapper.getCurrentRouteid()),
                    String.valueOf(allRouteIds[0]), String.valueOf(allRouteIds[1]));
        } else if (currentAllRouteSize > 1 && allRouteIdSize == 1) {
            NavigationPlanDescriptor_V2 curNavigationPlanDescriptor_v2 = getRoute(guidanceWrapper.getCurrentRouteid());
            if (null != curNavigationPlanDescriptor_v2) {
                OmegaUtils.addMultiRouteEvent(navigationFlag.getOrderId(),
                        String.valueOf(getRouteType(guidanceWrapper.getCurrentRouteid())),
                        String.valueOf(HWSystem.currentTime()),
                        String.valueOf(guidanceWrapper.getCurrentRouteid()),
                        String.valueOf(allRouteIds[0]), String.valueOf(allRouteIds[1]));
                OmegaUtils.clearMultiRouteOmegaEvent();
            }
        } else if (currentAllRouteSize > 1 && allRouteIdSize > 1) {
            if (null != allRouteIdS) {
                for (Long id : allRouteIdS) {
                    for (NavigationPlanDescriptor_V2 desc : getAllRoutes()) {
                        if (desc.getRouteId().equals(String.valueOf(id))) {
                            return;
                        }
                    }
                }
            }
            NavigationPlanDescriptor_V2 curNavigationPlanDescriptor_v2 = getRoute(guidanceWrapper.getCurrentRouteid());
            if (null != curNavigationPlanDescriptor_v2) {
                OmegaUtils.addMultiRouteEvent(navigationFlag.getOrderId(),
                        String.valueOf(getRouteType(guidanceWrapper.getCurrentRouteid())),
                        String.valueOf(HWSystem.currentTime()),
                        String.valueOf(guidanceWrapper.getCurrentRouteid()),
                        String.valueOf(allRouteIds[0]), String.valueOf(allRouteIds[1]));
                OmegaUtils.clearMultiRouteOmegaEvent();
            }
        }
    }

    @Override
    public RouteGuidanceJniWrapper.SegmentIntersection calculateIntersectionOfCurrentRoute(LatLng gPs1, LatLng start, LatLng gPs, LatLng end) {
        return guidanceWrapper.calculateIntersectionOfCurrentRoute(gPs1, start, gPs, end);
    }

    @Override
    public synchronized boolean chooseRoute(long uniId, int reason) {
        electronicEyes.clear();
        return this.guidanceWrapper.RG_ChooseRoute(uniId, reason);
    }

    @Override
    public void clearTempVoice(RGTemporaryVoiceTypeEnum reason) {
        this.guidanceWrapper.clearTempVoice(reason);
    }

    @Override
    public void closeCurrentMJO() {
        enabled = true;
        guidanceWrapper.closeCurrentMJO();
    }

    @Override
    public void computeDistanceOfTwoRoutePoint(LatLng g1, LatLng g2, int direction1, double remain1, int[] vSegLens) {
        // On failure vSegLens[0] is -1 (either point null), so the array needs at least one
        // element.
        if (g1 != null && g2 != null) {
            guidanceWrapper.RG_DistanceOfTwoRoutePoint(g1, g2, direction1, remain1, vSegLens);
        } else {
            vSegLens[0] = -1;
        }
    }

    @Override
    public int computeShapeOffset(LatLng A, LatLng B) {
        // -1 means a point was missing.
        int offset = -1;
        if (A != null && B != null) {
            offset = guidanceWrapper.computeShapeOffset(A, B);
        }
        return offset;
    }

    /**
     * Forwards a native traffic-event display item as an accident bubble.
     */
    public final void showAccidentBubble(RGDIInfo_t displayItem, RGDisplayItemHappenKind kind) {
        RGTrafficIconPoint_t infoDITrafficIconPoint = displayItem.getInfoDITrafficIconPoint();

        TrafficEventRoutePoint event = new TrafficEventRoutePoint();
        event.eventId = infoDITrafficIconPoint.getEventId().longValue();
        // Hiding needs only the event id and status 0, so position, text and image fields are not
        // read.
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            HWLog.i("acdbubble", "hidden displayHappenAccidentBubble kind=" + kind);
            event.status = 0;
            callback.onShowAccidentBubble(event);
            return;
        }

        event.pos = MercatorUtils.mercator2LatLng(infoDITrafficIconPoint.getPos().getLng(), infoDITrafficIconPoint.getPos().getLat());
        event.mSubId = infoDITrafficIconPoint.getMSubId();
        event.mType = infoDITrafficIconPoint.getMType();
        event.minShowLevel = infoDITrafficIconPoint.getMinShowLevel();
        event.vPriority = infoDITrafficIconPoint.getPriority();
        // Native strings are read with fixed caps of 64 characters for text and 512 for each URL.
        String text = RouteGuidanceJniWrapper.wcharToString(infoDITrafficIconPoint.getText(), 64);
        String bannerImg = RouteGuidanceJniWrapper.wcharToString(infoDITrafficIconPoint.getImgUrl(), 512);
        String videoImg = RouteGuidanceJniWrapper.wcharToString(infoDITrafficIconPoint.getVideoThumbUrl(), 512);
        // When there is no text and no image at all, no callback is made. This applies to show and
        // update alike.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(bannerImg) && TextUtils.isEmpty(videoImg)) {
            HWLog.i("displayHappenAccidentBubble", "text , imgUrl and videoImgUrl are empty");
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            // Text is '|'-separated and needs at least two parts; otherwise the default text is
            // used. "A|B|C" becomes bubbleText A, B.
            String[] bubbleText = text.split("\\|");
            if (bubbleText.length < 2) {
                event.bubbleTextNav = ApolloHawaii.getAccidentBubbleDefaultInfo();
            } else {
                event.bubbleTextNav = bubbleText;
            }
        } else {
            event.bubbleTextNav = ApolloHawaii.getAccidentBubbleDefaultInfo();
        }
        // Only the first two entries are used, so the default text must also have at least two.
        event.bubbleText.add(event.bubbleTextNav[0]);
        event.bubbleText.add(event.bubbleTextNav[1]);
        HWLog.i("acdbubble", "point.bubbleTextNav = " + Arrays.toString(event.bubbleTextNav));

        if (!TextUtils.isEmpty(bannerImg)) {
            event.thumbnail_url = bannerImg;
        } else {
            HWLog.i("acdbubble", "empty thumbnail_url");
        }
        if (!TextUtils.isEmpty(videoImg)) {
            event.vThumbnailUrl = videoImg;
        } else {
            HWLog.i("acdbubble", "empty videoImgUrl");
        }

        // Status 1 means show, 2 means update, and 0 anything else.
        if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            event.status = 1;
        } else if (kind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            event.status = 2;
        } else {
            event.status = 0;
        }
        HWLog.i("acdbubble", "show displayHappenAccidentBubble kind=" + kind);
        callback.onShowAccidentBubble(event);
    }

    /**
     * The crossing enlarger is cleared before the native engine is destroyed.
     */
    public synchronized void destroy() {
        crossingEnlarger.clear();
        guidanceWrapper.destroyEngine();
    }

    @Override
    public void distanceOfTwoRoutePoint(int vSegIdx1, double vSegLenRemain1, LatLng g1, int vSegIdx2, double vSegLenRemain2, LatLng g2, int[] int1) {
        if (!(g1 == null || g2 == null)) {
            guidanceWrapper.RG_DistanceOfTwoRoutePoint(vSegIdx1, vSegLenRemain1, g1, vSegIdx2, vSegLenRemain2, g2, int1);
        } else {
            // -1 in the first slot means a point was missing; the array needs at least one
            // element.
            int1[0] = -1;
        }
    }

    /**
     * Clears cached electronic eyes and starts a new trace id before notifying the callback, so
     * the yaw is logged under the new id.
     */
    public void doWayOut(CarNavInternalEngine.WayOutInfo wayOutInfo) {
        electronicEyes.clear();
        NavigationGlobal.setTraceId();
        HWLog.i("CarNavi_Yaw", "yaw_traceId: " + NavigationGlobal.getTraceId());
        callback.onWayOut(wayOutInfo);
    }

}
