package com.didi.hawiinav.core.engine.car;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.model.car.RouteGuidanceDestinationInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.RestrictHintRes;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import java.util.ArrayList;

/**
 * What the internal guidance engine (CarNavInternalEngine) reports to the car navigation engine that owns it
 * (CarNavEngine, set through CarNavInternalEngine.setCallback).
 */
public interface CarNavCbk {
    void animateEnlargeMap(boolean hide);
    void hideCamera(NavElectronicEye curCam);
    void hideLanePicture(RouteGuidanceLaneInfo laneInfo);
    void hideMapEnlargment();
    void laneLinePicture(int reason, RouteGuidanceLaneInfo laneInfo);
    void notifyTrafficLightCountdown(int type, TrafficLightData bean);
    void onArriveBasicRouteDest();
    void onArrivingFreeWay();
    void onDestinationArrived(@NonNull NavArrivedEventBackInfo objBackInfo);
    void onDisplayReasonForUnreasonableRoute(boolean bShow, ReasonForUnreasonableRouteInfo obj);
    void onDisplaySpaceTimeSafety(SpaceTimeSafetyInfo obj, @DisPlayType.StatusType int displayType);
    void onDisplayTrafficAccidentDialog(MapTrafficIcon icon, boolean bShow);
    void onDisplayTrafficCause(TrafficCauseInfo info);
    void onDisplayTrafficDialog(@NonNull ClickBlockBubbleParam param);
    void onExploreCameraEvent(ArrayList<NavElectronicEye> arrayList);
    void onGetMJOLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> arrayList);
    void onHideHighwayFacility();
    void onHidePassPointVerify();
    void onHideQRPayIcon();
    void onHideSpeedIcon();
    void onHideStreetViewOfBoardingPoint();
    void onNavTrafficSection(int result, NavTrafficSection obj);
    void onNavTrafficSectionSegments(@Nullable NavTrafficSectionSegments obj);
    void onNaviCamera(boolean add, int type, NavElectronicEye camera);
    void onNeedShowMission(NaviMissionListener.NavInternalMissionInfo info);
    void onNoParkEventHappen(NoParkEvent noParkEvent);
    void onNotifyNewEnlargeMapDownloaded(String url, byte[] icon, boolean isNaviScene);
    void onNotifyNewEnlargeMapHide(boolean isNaviScene);
    void onNotifyNewEnlargeMapShow(String url, boolean isNaviScene);
    void onNotifyStreetViewOfDestHide();
    void onNotifyStreetViewOfDestShow(boolean isDest, Drawable icon);
    void onPassCrossing();
    void onPassPassed(String routeId, @NonNull NavArrivedEventBackInfo objBackInfo);
    void onPostLostVoicesInfo(NavLostVoicesInfo objLostVoicesInfo);
    void onRestrictHintFound(RestrictHintRes res);
    void onRoute();
    void onShowAccidentBubble(TrafficEventRoutePoint objTrafficEventRoutePoint);
    void onShowHighwayFacility(ArrayList<NavHighwayFacility> arrNavHighwayFacility);
    void onShowMJO(boolean show);
    void onShowPassPointVerify();
    void onShowQRPayIcon(String qrUrl);
    void onShowSpeedIcon(NavSpeedInfo objSpeedInfo);
    void onShowStreetViewOfBoardingPoint(@Nullable String text, @Nullable Drawable icon);
    void onShowToastText(int type, String text);
    void onTrafficBtnIconShow(boolean show);
    void onTrafficGuideShow(boolean show, MapTrafficIcon objMapTrafficIcon);
    void onUpdateDestinationInfo(RouteGuidanceDestinationInfo destinationInfo);
    void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> arrNavHighwayFacility);
    void onVdrTipsShow(boolean show, String text);
    void onWayOut(CarNavInternalEngine.WayOutInfo way_out_info);
    int playTTS(NavVoiceText objNavVoiceText);
    void postTtsStrToAiServer(String id);
    void showCamera(ArrayList<NavElectronicEye> cameras);
    void showLanePicture(RouteGuidanceLaneInfo laneInfo);
    void showMapEnlargement(Drawable image, int type);
    void showTrafficEvent(RouteGuidanceTrafficStatus status);
    void showTrafficIconRadar(MapTrafficIcon objMapTrafficIcon, @DisPlayType.StatusType int displayType);
}
