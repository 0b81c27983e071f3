package com.didi.hawiinav.core.engine.car;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.flp.FusionLocationProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.enlarge.CrossingEnlarger;
import com.didi.hawiinav.core.enlarge.CrossingPictureManager;
import com.didi.hawiinav.core.enlarge.EnlargementWebpCacher;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.light.RouteTrafficLight;
import com.didi.hawiinav.light.TrafficLightCountdownData;
import com.didi.hawiinav.light.TrafficLightCountdownEvent;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.swig.RGAppActionType;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDIReasonForUnreasonableRoute_t;
import com.didi.hawiinav.swig.RGDISpaceTimeSafety_t;
import com.didi.hawiinav.swig.RGDISpeedIcon_t;
import com.didi.hawiinav.swig.RGDIStreetViewOfBoardingPoint_t;
import com.didi.hawiinav.swig.RGDITrafficLightShowStsList_t;
import com.didi.hawiinav.swig.RGDITrafficLightShowSts_t;
import com.didi.hawiinav.swig.RGDITrafficLightShowSts_tArray;
import com.didi.hawiinav.swig.RGDITrafficLightStatusEnum;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGVoicePlayModeEnum;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.hawiinav.wrapper.NavigationContext;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.outer.model.RestrictHintRes;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts the native route-guidance engine for car navigation. It turns native display items into
 * callback events and keeps the two regular traffic-light slots. It also pushes route data to the
 * fusion location provider.
 */
public class CarNavInternalEngine extends NavigationJniCbk implements INaviEngineAdapter, CrossingPictureManager.CrossDownloadListener {

    public final Context androidContext;
    @NonNull
    public final CrossingEnlarger crossingEnlarger;

    public final RouteGuidanceJniWrapper guidanceWrapper = new RouteGuidanceJniWrapper();
    public CarNavEngine carNavEngine;
    public CarNavCbk callback;

    public Poi startPoi;
    public Poi endPoi;
    public List<RoutePassPlace> passPlaces = new ArrayList<>();
    public int routeReqType;
    public long lastPosTime;
    public Route route;
    public RouteGuidanceGPSPoint lastGpsPoint;
    public long lastRefreshTime = 0L;
    @NonNull
    public final NavigationFlag navigationFlag;
    public String briefPkgPath = null;
    public FusionLocationProvider locationProvider;
    public boolean enabled2 = true;
    public final RouteTrafficLight firstTrafficLight;
    public final RouteTrafficLight routeTrafficLight;
    public final RouteTrafficLight rightTrafficLight;
    /**
     * A value of 0 means the first traffic-light slot is free.
     */
    public long firstLightId = 0;// 第一个红绿灯的id
    public long lastDisplayTime = 0; // 第二个红绿灯的id
    public String lastText;
    public boolean hasArrived = false;

    public final void displayReasonForUnreasonableRoute(RGDIInfo_t infoData, RGDisplayItemHappenKind kind) {
        RGDIReasonForUnreasonableRoute_t reason = infoData.getInfoDIReasonForUnreasonableRoute();
        if (reason == null) {
            HWLog.i("ENGINE", "displayHappenReasonForUnreasonableRoute||reason=null");
            return;
        }

        String reasonName = RouteGuidanceJniWrapper.wcharToString(reason.getReasonName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_REASON_NAME);
        // The conversion takes longitude first, then latitude.
        LatLng actualLocation = MercatorUtils.mercator2LatLng(reason.getReason().getActualLocation().getLng(), reason.getReason().getActualLocation().getLat());
        LatLng targetPos = MercatorUtils.mercator2LatLng(reason.getTargetPos().getGeoPoint().getLng(), reason.getTargetPos().getGeoPoint().getLat());
        ReasonForUnreasonableRouteInfo warnInfo = new ReasonForUnreasonableRouteInfo(reason.getReason().getType().swigValue(),
                reason.getReason().getTrafficRegulationsType().swigValue(),
                actualLocation,
                reason.getReason().getIconAngle(),
                reason.getReason().getReasonID(),
                targetPos,
                reasonName);
        HWLog.i("ENGINE", "reasonKind=" + kind.swigValue() + "||actualLocation=" + actualLocation + "||targetPos=" + targetPos);
        // Show kind (value 0) is passed as true, and every other kind as false. The callback must
        // already be set, since it is not null-checked here.
        callback.onDisplayReasonForUnreasonableRoute(kind.swigValue() == 0, warnInfo);
    }

    @Override
    public void onDownloadFinish(String key, byte[] data, int webpErrorCode) {
        // The last argument is true only when the code equals 17.
        callback.onNotifyNewEnlargeMapDownloaded(key, data, webpErrorCode == 17);
    }

    @Override
    public @Nullable
    EnlargementWebpCacher.EnlargeCache operateEnlargeMapData(@NonNull String key, boolean shouldDownload) {
        return this.crossingEnlarger.operateEnlargeMapData(key, shouldDownload);
    }

    public final void displayTrafficLights(RGDIInfo_t infoData) {
        RGDITrafficLightShowStsList_t lightStstList = infoData.getInfoTrafficLightShowStsList();
        if (lightStstList == null) {
            return;
        }
        int lightNum = lightStstList.getLightCnt();
        RGDITrafficLightShowSts_tArray lightList = RGDITrafficLightShowSts_tArray.frompointer(lightStstList.getLightList());

        RouteTrafficLight first = firstTrafficLight;
        RouteTrafficLight second = routeTrafficLight;
        RouteTrafficLight right = rightTrafficLight;

        // First pass handles only hide events. Regular lights (special type 0) are released only
        // from the slot whose id equals their inLink. A hide matching neither slot is ignored.
        // Event code 3 marks a hide, 1 a show and 2 an update.
        for (int i = 0; i < lightNum; i++) {
            RGDITrafficLightShowSts_t lightSts = lightList.getitem(i);
            if (lightSts.getTrafficLightInfo().getSpecialType() == 0) {
                //接收到灯hide事件
                if (RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Hide == lightSts.getLightSts()) {
                    TrafficLightCountdownData countdownData = buildTrafficLightCountdown(infoData, lightSts);
                    if (countdownData.inLink == firstLightId) {
                        HWLog.i("RouteTrafficLight", "happen 1st light hide. lid:" + firstLightId);
                        first.update(new TrafficLightCountdownEvent(countdownData, 3));
                        firstLightId = 0;
                    } else if (countdownData.inLink == lastDisplayTime) {
                        HWLog.i("RouteTrafficLight", "happen 2nd light hide. lid:" + lastDisplayTime);
                        second.update(new TrafficLightCountdownEvent(countdownData, 3));
                        lastDisplayTime = 0;
                    }
                }
            } else {
                if (RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Hide == lightSts.getLightSts()) {
                    TrafficLightCountdownData countdownData = buildTrafficLightCountdown(infoData, lightSts);
                    HWLog.i("RouteTrafficLight", "right light hide. lid:" + countdownData.inLink);
                    right.update(new TrafficLightCountdownEvent(countdownData, 3));
                }
            }
        }

        // Runs only after every hide in the batch has been applied, so a slot freed by a hide can
        // be taken by a show in the same batch.
        for (int i = 0; i < lightNum; i++) {
            RGDITrafficLightShowSts_t lightSts = lightList.getitem(i);
            TrafficLightCountdownData countdown = buildTrafficLightCountdown(infoData, lightSts);
            if (countdown.specialType == 0) {
                // A regular light takes the first slot only while that slot is 0 and the light is
                // not already in the second slot. Its inLink is then kept as the first slot's id.
                if (0 == firstLightId && lastDisplayTime != countdown.inLink && RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Show == lightSts.getLightSts()) {
                    //第一次匹配到红绿灯
                    HWLog.i("RouteTrafficLight", "happen 1st light show. lid:" + countdown.inLink);
                    first.update(new TrafficLightCountdownEvent(countdown, 1));
                    firstLightId = countdown.inLink;
                } else if (countdown.inLink == firstLightId && lastDisplayTime != countdown.inLink && RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Update == lightSts.getLightSts()) {
                    HWLog.i("RouteTrafficLight", "happen 1st light update. lid:" + firstLightId);
                    first.update(new TrafficLightCountdownEvent(countdown, 2));
                } else if (0 == lastDisplayTime && firstLightId != countdown.inLink && RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Show == lightSts.getLightSts()) {
                    HWLog.i("RouteTrafficLight", "happen 2nd light show. lid:" + countdown.inLink);
                    second.update(new TrafficLightCountdownEvent(countdown, 1));
                    lastDisplayTime = countdown.inLink;
                } else if (countdown.inLink == lastDisplayTime && firstLightId != countdown.inLink && RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Update == lightSts.getLightSts()) {
                    HWLog.i("RouteTrafficLight", "happen 2nd light update. lid:" + lastDisplayTime);
                    second.update(new TrafficLightCountdownEvent(countdown, 2));
                }
            } else {
                if (RGDITrafficLightStatusEnum.RGDITrafficLightStatus_Show == lightSts.getLightSts()) {
                    HWLog.i("RouteTrafficLight", "right light show. lid:" + countdown.inLink);
                    right.update(new TrafficLightCountdownEvent(countdown, 1));
                }
            }
        }
    }

    /**
     * Pause, resume, route and GPS-state changes share this object's lock, so they do not
     * interleave with each other.
     */
    public synchronized void pause() {
        guidanceWrapper.pauseEngine();
    }

    @Override
    public boolean playMannalVoice() {
        // The wrapper's return code 0 is reported as success.
        return guidanceWrapper.playMannalVoice() == 0;
    }

    @Override
    public void playOpeningVoiceWithToggleOk() {
        // Uses the last stored point, which may still be null before any position arrives.
        RouteGuidanceGPSPoint point = lastGpsPoint;
        guidanceWrapper.RG_OpeningVoice(point, 13);
    }

    public final void displaySpaceTimeSafety(RGDIInfo_t infoData, RGDisplayItemHappenKind kind) {
        int status;
        // Show, update and hide map to status 1, 2 and 0. Any other kind is logged and nothing is
        // delivered.
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            status = 1;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == kind) {
            status = 2;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            status = 0;
        } else {
            HWLog.i("displayHappenSpaceTimeSafety", "Unknown Kind:" + kind);
            return;
        }

        RGDISpaceTimeSafety_t safety = infoData.getInfoDISpaceTimeSafety();
        int style = safety.getStyle();
        int category = safety.getSightCategory();
        int limitSpeed = safety.getLimitSpeed();
        RGMapRoutePoint_t pos = safety.getTargetPos();
        LatLng targetPos = MercatorUtils.mercator2LatLng(pos.getGeoPoint().getLng(), pos.getGeoPoint().getLat());
        SpaceTimeSafetyInfo info = new SpaceTimeSafetyInfo();
        info.setEventId(safety.getEventId());
        // Style 1 gives bubble type 0, and every other style gives 1.
        info.setBubbleType(style == 1 ? 0 : 1);
        info.setTargetPos(targetPos);
        info.setCategory(category);
        info.setLimitSpeed(limitSpeed);

        HWLog.i("STS--SDK-CarNavInternalEngine", info.toString() + " status:" + status);

        if (callback != null) {
            callback.onDisplaySpaceTimeSafety(info, status);
        }
    }

    public final void displaySpeedIcon(RGDIInfo_t infoData, RGDisplayItemHappenKind kind) {
        HWLog.i("", "displayHappenSpeedIcon");
        RGDISpeedIcon_t speedIcon = infoData.getInfoSpeedIcon();
        int gpsSpeed = speedIcon.getGpsSpeed();
        int speedIconKind = speedIcon.getSpeedIconKind().swigValue();
        int averageSpeed = (int) speedIcon.getAverageSpeed();
        int averSpeedIconKind = speedIcon.getAverSpeedIconKind().swigValue();
        float remanenDistance = speedIcon.getRemanentDistance();


        NavSpeedInfo info = new NavSpeedInfo();
        info.setGpsSpeed(gpsSpeed);
        info.setSpeedIconKind(speedIconKind);
        info.setAverageSpeed(averageSpeed);
        info.setAverSpeedIconKind(averSpeedIconKind);
        info.setRemanenDistance(remanenDistance);
        // The source is 0 when the item itself is a speed icon, and 1 when the icon rides on
        // another display item.
        info.setFrom(RGDIKindEnum.RGDIKind_SpeedIcon == infoData.getInfoKind() ? 0 : 1);

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            callback.onShowSpeedIcon(info);

            RGDISpeedIcon_t speedIcon_t = infoData.getInfoSpeedIcon();
            // On show, the event is logged only when either status changed. Hide always logs.
            // Update kinds are ignored.
            if (speedIcon_t.getStatusChanged() || speedIcon_t.getAverSpeedStatusChanged()) {
                String event = "speed=" + gpsSpeed + "speedIconKind=" + speedIconKind + " averageSpeed: " + averageSpeed + " averSpeedIconKind: " + averSpeedIconKind + " remanenDistance: " + remanenDistance;
                logEvent("ACTION_SHOW_SPEED_ICON", event);
            }

        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            String event = "speed=" + gpsSpeed + "speedIconKind=" + speedIconKind + " averageSpeed: " + averageSpeed + " averSpeedIconKind: " + averSpeedIconKind + " remanenDistance: " + remanenDistance;
            logEvent("ACTION_HIDE_SPEED_ICON", event);
            callback.onHideSpeedIcon();
        }
    }


    public synchronized void resume() {
        guidanceWrapper.resumeEngine();
    }


    public boolean isDestBoardingPointWillShow = false;
    public boolean isPhaseShown = false;

    public final void displayStreetViewOfBoardingPoint(RGDIInfo_t displayInfo, RGDisplayItemHappenKind kind) {
        // Once arrival is flagged, no boarding-point view is shown.
        if (hasArrived) {
            return;
        }

        // 拉伸/收折状态变更走Update事件，此处不处理
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == kind) {
            return;
        }

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            isPhaseShown = true;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            isPhaseShown = false;
        }


        if (!isPhaseShown && RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == kind) {
            return;
        }

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == kind) {
            boolean isNight = navigationFlag.isNight();

            RGDIStreetViewOfBoardingPoint_t svop = displayInfo.getInfoStreetViewOfBoardingPoint();
            String customWebpPath = null;
            if (svop != null) {
                // Night mode picks the night image, read as at most 512 wide characters. With no
                // street-view data, the path stays null.
                customWebpPath = RouteGuidanceJniWrapper.wcharToString(isNight ? svop.getNightImgUrl() : svop.getDayImgUrl(), 512);
            }
            Bitmap pr = crossingEnlarger.findEnlargeViewBitmap(customWebpPath);
            BitmapDrawable drawable = null;
            // If wrapping the bitmap fails, the drawable stays null, and the show callback is
            // still invoked with the path.
            if (null != pr) {
                try {
                    Context context = androidContext;
                    if (context != null) {
                        Resources resources = context.getResources();
                        drawable = new BitmapDrawable(resources, pr);
                    } else {
                        drawable = new BitmapDrawable(pr);
                    }
                } catch (Exception e) {
                }
            }
            HWLog.i("CarNav", "displayHappenStreetViewOfBoardingPoint show"
                    + " drawable=" + drawable
                    + ", url=" + customWebpPath);

            callback.onShowStreetViewOfBoardingPoint(customWebpPath, drawable);

        } else {
            HWLog.i("CarNav", "displayHappenStreetViewOfBoardingPoint hide");
            callback.onHideStreetViewOfBoardingPoint();
        }
    }

    @Override
    public void sendActionToNG(int action) {
        // Only actions 1 to 6 reach the engine. Any other value is only logged.
        switch (action) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                guidanceWrapper.notifyAppAction(RGAppActionType.swigToEnum(action));
                break;
            }
            default:
                break;
        }
        logEvent("sendActionToNG action=" + action, null);
    }

    @Override
    public void setAccidentDialogState(long errorCode, boolean needShowFlag, boolean isDialogShow) {
        guidanceWrapper.setAccidentDialogState(errorCode, needShowFlag, isDialogShow);
    }

    @Override
    public void setAvoidJamType(int typ) {
        guidanceWrapper.setAvoidJamType(typ);
    }

    public synchronized void setCallback(CarNavCbk callback) {
        this.callback = callback;
        // Registers this object with the engine, so the outer callback should be assigned before
        // guidance events start to arrive.
        guidanceWrapper.setCallback(this);
    }

    public void setCarNavEngine(CarNavEngine engine) {
        this.carNavEngine = engine;
    }

    @Override
    public boolean setDayNight(boolean isNight) {
        return guidanceWrapper.setDayNightMode(isNight);
    }

    @Override
    public synchronized void setDynamicNavData(byte[] data, int rgdataSz, int orasz, int routeType) {
        guidanceWrapper.RG_AddNewRouteData(data, rgdataSz, orasz, routeType);
    }

    @Override
    public synchronized void setDynamicNavDataV2(Route route, int routeType) {
        guidanceWrapper.RG_AddNewRouteDataV2(route, routeType);
        setNgRouteDataToLocationSDK(route);

        // 通知携带的限行提示信息
        if (this.callback != null) {
            RestrictHintRes hintRes = route.restrictHintRes;
            if (hintRes != null) {
                this.callback.onRestrictHintFound(hintRes);
            }
        }
    }

    @Override
    public void setDynamicRouteState(boolean setStat) {
        guidanceWrapper.setDynamicRouteState(setStat);
    }

    @Override
    public synchronized void setGpsWeak(boolean isWeak) {
        guidanceWrapper.RG_SetGpsWeak(isWeak);
    }

    @Override
    public void setMJOEnabled(boolean isUse) {
        guidanceWrapper.setMJOEnabled(isUse);
    }

    @Override
    public void setMp3PkgDirName(String mp3PkgDirName) {
        guidanceWrapper.setMp3PkgDirName(mp3PkgDirName);
    }

    @Override
    public void setNGVoicePlayMode(int mode) {
        logEvent("setNGVoicePlayMode", "mode=" + mode);
        // Modes outside these four are logged and dropped. The accepted ones carry the current
        // brief package path, which may be null.
        if (mode == RGVoicePlayModeEnum.RGVoicePlayMode_Detail.swigValue() ||
                mode == RGVoicePlayModeEnum.RGVoicePlayMode_Brief.swigValue() ||
                mode == RGVoicePlayModeEnum.RGVoicePlayMode_Brief_New.swigValue() ||
                mode == RGVoicePlayModeEnum.RGVoicePlayMode_Deep_Brief.swigValue()) {
            guidanceWrapper.setNGVoicePlayMode(mode, briefPkgPath);
        }
    }

    @Override
    public void setNaviScene() {
        // Scene and status give the nav type. Scene -1, 0 and 1 give types 0–1, 2–3 and 4–5, and
        // status 0 takes the lower one. For example, scene 0 with status 2 sends 3. Any other
        // scene sends nothing.
        if (navigationFlag.getNaviScene() == -1) {
            if (navigationFlag.getNavigationStatus() == 0) {
                guidanceWrapper.RG_UpdateNavType(0);
            } else {
                guidanceWrapper.RG_UpdateNavType(1);
            }
        } else if (navigationFlag.getNaviScene() == 0) {
            if (navigationFlag.getNavigationStatus() == 0) {
                guidanceWrapper.RG_UpdateNavType(2);
            } else {
                guidanceWrapper.RG_UpdateNavType(3);
            }
        } else if (navigationFlag.getNaviScene() == 1) {
            if (navigationFlag.getNavigationStatus() == 0) {
                guidanceWrapper.RG_UpdateNavType(4);
            } else {
                guidanceWrapper.RG_UpdateNavType(5);
            }
        }
    }

    public void setNavigationContext(NavigationContext context) {
        this.crossingEnlarger.setNavigationContext(context);
        // The context must be non-null. The location provider obtained here is what route data is
        // pushed to later.
        locationProvider = FusionLocationProvider.getInstance(context.getAndroidContext());
    }

    public void setNeedIncreasePlayPriority(boolean needIncreasePlayPriority) {
        if (guidanceWrapper != null) {
            guidanceWrapper.setNeedIncreasePlayPriority(needIncreasePlayPriority);
        }
    }

    public void setNgRouteDataToLocationSDK(Route route) {
        if (route == null || route.getRouteParser() == null) {
            HWLog.i("setNgRouteDataToLocationSDK", "route or pbParser is null");
            return;
        }
        byte[] ngData = route.getRouteParser().getNgDataFromParser();
        if (ngData != null) {
            // Before a navigation context is set, the provider is null and route data is only
            // logged, not delivered.
            if (locationProvider != null) {
                locationProvider.setRGData(ngData);
                HWLog.i("setNgRouteDataToLocationSDK", "ngdata to location size=" + ngData.length);
            } else {
                HWLog.i("setNgRouteDataToLocationSDK", "fusionLocationProvider is null");
            }
        } else {
            HWLog.i("setNgRouteDataToLocationSDK", "ngdata to location data is null");
        }

    }

    @Override
    public void setRejectAvoidJam(boolean rejectAvoidJam) {
        guidanceWrapper.setRejectAvoidJam(rejectAvoidJam);
    }

    /**
     * Only routes of type 1 are applied. Any other route, or null, leaves all state untouched and
     * returns 0.
     */
    public synchronized int setRoute(Route route, int matchMode, RouteGuidanceGPSPoint prevGuidanceGPSPoint) {
        int ret = 0;
        if (route != null && route.type == 1) {
            // A negative offset on the first segment is clamped to 0 in the caller's point object
            // before it is handed to the engine.
            if (prevGuidanceGPSPoint != null && prevGuidanceGPSPoint.segmentIndex == 0
                    && prevGuidanceGPSPoint.shapeOffset < 0) {
                prevGuidanceGPSPoint.shapeOffset = 0f;
            }
            this.startPoi = route.getFrom();
            this.endPoi = route.getTo();
            this.passPlaces = route.getPassPoints();
            this.routeReqType = route.getRequestType();
            this.lastPosTime = route.routeParseTime;
            this.route = route;

            // With match mode 11, the route and its endpoints are recorded but not sent to the
            // guidance engine. The method returns 0 without notifying restriction hints.
            if (matchMode == 11) {
                return 0;
            }

            // Parallel only when the confidence lies in the half-open range (down, top]. A
            // confidence equal to the lower bound is not parallel.
            boolean isParallel = (route.getConfidence() <= ApolloHawaii.getParallelWayoutConfidenceTop()) && (route.getConfidence() > ApolloHawaii.getParallelWayoutConfidenceDown());
            // Every strategy except 2 is passed as an aid route.
            boolean isAidRoute = !(route.ngPackStrategy == 2);
            // Match modes 0 and 2 fall back to the last stored GPS point when none is given. Other
            // modes pass null through.
            if ((matchMode == 0 || matchMode == 2) &&
                    prevGuidanceGPSPoint == null) {
                prevGuidanceGPSPoint = lastGpsPoint;
            }

            // Without a parser, the legacy raw-data path is used, and nothing is pushed to the
            // location provider.
            if (route.getRouteParser() == null) {
                long nowIdIndex = 0;
                try {
                    // A non-numeric route id leaves the index at 0.
                    nowIdIndex = Long.parseLong(route.getRouteId());
                } catch (Exception e) {
                }
                ret = guidanceWrapper.setNavData(route.oradata, route.rgdata, route.routeParseTime,
                        route.ret_code, isAidRoute, nowIdIndex, prevGuidanceGPSPoint, isParallel);
            } else {
                ret = guidanceWrapper.setNavDataV2(route, isAidRoute, prevGuidanceGPSPoint, isParallel);
                setNgRouteDataToLocationSDK(route);
            }

            // 通知携带的限行提示信息
            if (this.callback != null) {
                RestrictHintRes hintRes = route.restrictHintRes;
                if (hintRes != null) {
                    this.callback.onRestrictHintFound(hintRes);
                }
            }

            HWLog.i("hw", "in setRoute this.routeReqType= " + this.routeReqType);
            // BTS场景下才开启折叠备选
            if (navigationFlag.getOption().isBTSScene()) {
                guidanceWrapper.setAlternativeOpeningEnable(true);
            }
        }
        return ret;
    }

}
