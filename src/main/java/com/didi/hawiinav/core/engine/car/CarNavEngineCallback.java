/*
 * Declares the car-navigation events that the engine pushes to the UI layer, extending
 * NavEngineCallback with enlarged junction maps, electronic eyes, lane pictures, highway
 * facilities, traffic events, tunnels, street views and speed icons. In this code,
 * CarPassengerEngine keeps one as naviCallback and calls only the inherited onUpdateMapView and
 * onArriveDestination on it. Several events come in show, update and hide groups that share a
 * String uuid argument. Implementations must cope with the @Nullable inputs and may return a null
 * enlargement option.
 */
package com.didi.hawiinav.core.engine.car;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.engine.NavEngineCallback;
import com.didi.hawiinav.core.enlarge.VecEnlargeReqOption;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.core.model.DriverYawReason;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.RestrictHintRes;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import java.util.ArrayList;

/**
 * 专车引擎回调给UI做出对应处理
 */
public interface CarNavEngineCallback extends NavEngineCallback {

    //显示不合理原因提示
    void onDisplayReasonForUnreasonableRoute(boolean show, ReasonForUnreasonableRouteInfo info);

    void onNeedShowMission(NaviMissionListener.NavInternalMissionInfo infoList);

    //到达附属终点
    void onArriveBasicRouteDest();

    /**
     * status is restricted by the DisPlayType.StatusType annotation to that type's int values.
     */
    void onDisplaySpaceTimeSafety(SpaceTimeSafetyInfo infos, @DisPlayType.StatusType int status);

    void showTrafficEvent(RouteGuidanceTrafficStatus trafficStatus, int totalEventCount);

    //显示路口放大图
    void onShowCrossingEnlargement(String picURI, Drawable bitmap, int iconType);

    //路口放大图准备完毕，通知HUD显示放大图
    void onNotifyNewEnlargeMapShow(String uuid, boolean isHighway);

    //隐藏放大图
    void onHideCrossingEnlargement(String uuid);

    //隐藏放大图，兼容HUD隐藏放大图
    void onNotifyNewEnlargeMapHide(boolean smooth);

    //路口大图数据下载完成
    void onNotifyNewEnlargeMapDownloaded(String uuid, byte[] vecData, boolean isHighway);

    /**
     * This is one of the few hooks that returns a value; together with onGenVecEnlargeMapBitmap
     * and onGetVecEnlargeReqOption, it lets the implementation hand data back to its caller rather
     * than only display it.
     */
    boolean onSetVecEnlargeData(String uuid, byte[] imageData, int imageType, boolean isHighway);

    byte[] onGenVecEnlargeMapBitmap(byte[] data);

    /**
     * This may return null, so any caller must handle the absence of a request option.
     */
    @Nullable
    VecEnlargeReqOption onGetVecEnlargeReqOption();

    //显示电子眼放大图
    void onShowCameraEnlargement(String uuid, Drawable bitmap);

    //关闭电子眼放大图
    void onHideCameraEnlargement(String uuid);

    //隐藏路线电子眼信息
    void onHideCamera(String uuid);

    /**
     * Receives the whole list of NavElectronicEye objects at once, unlike onNaviCamera, which
     * passes a single eye together with a show flag and a type.
     */
    void onExploreCameraEvent(ArrayList<NavElectronicEye> mElectronicEyes);

    void onGetMJOLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> info);

    //隐藏正在行驶路线中的电子眼
    void onHideCamera(String uuid, NavElectronicEye electronicEye);

    //显示正在行驶路线中的电子眼
    void onShowCamera(String uuid, ArrayList<NavElectronicEye> electronicEyeArrayList);

    void onNaviCamera(boolean isShow, int type, NavElectronicEye mNavElectronicEye);

    /**
     * Forms a group with onUpdateHighwayFacility and onHideHighwayFacility; show and update both
     * pass the full facility list, while hide passes only the uuid.
     */
    void onShowHighwayFacility(String uuid, ArrayList<NavHighwayFacility> facilityArrayList);

    void onUpdateHighwayFacility(String uuid, ArrayList<NavHighwayFacility> facilityArrayList);

    void onHideHighwayFacility(String uuid);

    void onShowPassPointVerify();

    void onHidePassPointVerify();

    void onDriverYawReason(DriverYawReason yawReason);

    void onShowAccidentBubble(TrafficEventRoutePoint point);

    void onShowQRPayIcon(String message);

    void onHideQRPayIcon();

    //显示车道线图片
    void onShowLanePicture(String picURI, RouteGuidanceLaneInfo laneInfo);

    //开始显示车道线图片
    void onLaneLinePicture(int type, RouteGuidanceLaneInfo info);

    //隐藏车道线图片
    void onHideLanePicture(String msg, RouteGuidanceLaneInfo laneInfo);

    void onDisplayTrafficDialog(@NonNull ClickBlockBubbleParam param);

    void onDisplayTrafficAccidentDialog(MapTrafficIcon icon, boolean show);

    void onDisplayTrafficCause(TrafficCauseInfo info);

    void onPostLostVoicesInfo(NavLostVoicesInfo info);

    void onHideStreetViewOfBoardingPoint();

    void onShowStreetViewOfBoardingPoint(@Nullable String msg, @Nullable Drawable drawable);

    void onNotifyStreetViewOfDestHide();

    void onNotifyStreetViewOfDestShow(boolean isMax, Drawable drawable);

    /**
     * Tunnel events come as prepare, start and end, and each carries the same kind of int
     * direction argument.
     */
    void onTunnelPrepare(int direction);

    void onTunnelStart(int direction);

    void onTunnelEnd(int direction);

    void onNearRoad(boolean isNearRoad);

    void onParallelRoad(boolean isParallel, int type, int subType);

    void onRestrictHintFound(RestrictHintRes hint);

    void onRoute(boolean selectRoutePage);

    void animateEnlargeMap(boolean isVisible);

    void onUnloadVecEnlarge(String uri);

    void onTrafficBtnIconShow(boolean show);

    void onHideSpeedIcon();

    void onShowSpeedIcon(NavSpeedInfo speedInfo);

    void onTrafficGuideShow(boolean mJog, MapTrafficIcon mCurrentTrafficIcon);

    void notifyTrafficLightCountdown(int countdown, TrafficLightData trafficLightData);

    @Override
    void onPassPassed(String routeId, NavArrivedEventBackInfo basicBackInfo);

    /**
     * Also re-declares a NavEngineCallback method, so changing it here requires the parent
     * declaration to change too.
     */
    @Override
    void onArrivingFreeWay();

    void onPassCrossing();

    void onTurnStart(String routeId);

    void onTurnCompleted(String routeId);

    void onHighWayEntry(String routeId);

    void onHighWayExit(String routeId);

    void onNavTrafficSection(int status, NavTrafficSection content);

    void onNavTrafficSectionSegments(@Nullable NavTrafficSectionSegments section);

    void onNoParkEvent(NoParkEvent event);

    void onVdrTipsShow(boolean show, String info);

    void onShowToastText(int duration, String msg);

    /**
     * display follows the same DisPlayType.StatusType constraint as the status argument of
     * onDisplaySpaceTimeSafety.
     */
    void showTrafficIconRadar(MapTrafficIcon trafficIcon, @DisPlayType.StatusType int display);

    void onShowMJO(boolean isShow);

}
