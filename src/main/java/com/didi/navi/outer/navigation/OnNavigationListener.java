/*
 * Declares the guidance events an implementation receives. They include show and hide pairs for
 * cameras, enlargements, lane pictures, facilities and other overlays, updates keyed by a route id
 * String, traffic and speed data, and arrival events. Every method is abstract, so a direct
 * implementor must define all of them, and OnNavigationListenerAdapter gives each one an empty
 * body. This type is unrelated to NavigationWrapper's nested OnNavigationListener, whose method
 * set differs.
 */
package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.DriverYawReason;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.VdrToast;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.model.MissionInfo;
import com.didi.navi.outer.model.RestrictHintRes;

import java.util.ArrayList;
import java.util.List;

public interface OnNavigationListener {

  /**
   * Carries the attach result together with its event descriptor. onUpdateMapView below takes the
   * same pair with a route id in front.
   */
  void onAttachResult(NavigationAttachResult state, NavigationEventDescriptor event);

  void onLaneUpdate(NavigationLaneDescriptor laneBackInfo);

  void onGuideIconChanged(Drawable backGroundIcon, int hashCode);

  void onArrived();

  void onRouteStart();

  void onRouteEnd();

  /**
   * Every lane callback here, from onLaneUpdate and this method to onShowLanePicture,
   * onHideLanePicture and onLaneLinePicture, takes the same NavigationLaneDescriptor type.
   */
  void onLaneRecommend(NavigationLaneDescriptor descriptor);

  void onTimeTextChanged(long time, String text);

  void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> cameras);

  void onNoParkEvent(NoParkEvent noParkEvent);

  /**
   * Takes traffic as a List of Long. onSetTrafficEventV2 further down takes MapTrafficIcon objects
   * instead, and the two are separate callbacks.
   */
  void onSetTrafficEvent(List<Long> backInfo);

  void onTtsText(String nextMaesage);

  void onArrivedEventInfo(NavArrivedEventBackInfo arrivedInfo);

  void onTrafficSegments(int status, long[] segmentIds);

  void onSpeedLimit(int speedInfo);

  void onDistanceToNext(int distance);

  // What the navigation managers (NavigationManager, NavigationEasyManager) report while guiding; the driver
  // controller and the navigation view receive them through OnNavigationListenerAdapter.

  void animateEnlargeMap(boolean show);

  void onArriveBasicRouteDest();

  void onArriveDestination(NavArrivedEventBackInfo info);

  void onArrivingFreeWay();

  void onAvoidJamLineClickInSelectRouteScene(long routeId);

  void onChangeVehicleGray(boolean isSmoke);

  void onContinuousTurn(long index, String roadName);

  void onDisplayReasonForUnreasonableRoute(boolean show, ReasonForUnreasonableRouteInfo info);

  void onDisplaySpaceTimeSafety(SpaceTimeSafetyInfo info, @DisPlayType.StatusType int status);

  void onDisplayTrafficAccidentDialog(MapTrafficIcon icon, boolean show);

  void onDisplayTrafficCause(TrafficCauseInfo info);

  void onDisplayTrafficDialog(ClickBlockBubbleParam param);

  void onDriverYawReason(DriverYawReason reason);

  void onEnterMountainRoad();

  void onExitMountainRoad();

  void onGetTrafficEventData(NavigationData data);

  void onGpsStatusChanged(boolean valid);

  void onGpsSwitched(boolean on);

  void onHideCamera();

  /**
   * Overload of onHideCamera that names the camera; an implementor must define both the
   * no-argument form and this descriptor form.
   */
  void onHideCamera(NavigationCameraDescriptor camera);

  void onHideCameraEnlargement();

  void onHideCrossingEnlargement();

  void onHideHighwayFacility();

  /**
   * Takes only the descriptor, while onShowLanePicture puts a route id before it, so a hide call
   * carries no route id.
   */
  void onHideLanePicture(NavigationLaneDescriptor lane);

  void onHidePassPointVerify();

  void onHideQRPayIcon();

  void onHideServiceInfo();

  void onHideSpeedIcon();

  void onHideStreetViewOfBoardingPoint();

  void onHideWarningSchool();

  void onHighWayEntry(String name);

  void onHighWayExit(String name);

  void onLaneLinePicture(int reason, NavigationLaneDescriptor lane);

  void onLineClickInSelectRouteScene(long routeId);

  void onMissionClose();

  void onMissionShow(MissionInfo info);

  void onNavTrafficSection(int type, NavTrafficSection section);

  void onNavTrafficSectionSegments(NavTrafficSectionSegments segments);

  void onNaviCamera(boolean show, int cameraType, List<NavigationCameraDescriptor> cameras);

  void onNearRoad(boolean near);

  /**
   * Only this callback of the enlarge-map trio carries the bytes. onNotifyNewEnlargeMapShow passes
   * just a String key and onNotifyNewEnlargeMapHide none, so a listener that needs the data at
   * show time must have kept it by key.
   */
  void onNotifyNewEnlargeMapDownloaded(String key, byte[] data, boolean isNaviScene);

  void onNotifyNewEnlargeMapHide(boolean isNaviScene);

  void onNotifyNewEnlargeMapShow(String key, boolean isNaviScene);

  void onNotifyStreetViewOfDestHide();

  void onNotifyStreetViewOfDestShow(StreetViewOfDest dest);

  void onOffRoute(int type);

  void onParallelRoad(ParallelRoadInfo info);

  void onPassCrossing();

  void onPassPassed(String routeId, NavArrivedEventBackInfo info);

  void onPostLostVoicesInfo(NavLostVoicesInfo info);

  void onRestrictHintFound(RestrictHintRes res);

  void onRoute(boolean isOnRoute);

  void onSatelliteValidCountChanged(int count);

  void onSetTrafficEventV2(List<MapTrafficIcon> icons);

  void onShowCamera(String routeId, ArrayList<NavigationCameraDescriptor> cameras);

  void onShowCameraEnlargement(String routeId, Drawable picture);

  void onShowCrossingEnlargement(String routeId, Drawable picture, int restDistance);

  void onShowHighwayFacility(ArrayList<NavHighwayFacility> facilities);

  void onShowLanePicture(String routeId, NavigationLaneDescriptor lane);

  void onShowPassPointVerify();

  void onShowQRPayIcon(String linkId);

  void onShowServiceInfo(NavigationServiceDescriptor service);

  void onShowSpeedIcon(NavSpeedInfo info);

  void onShowStreetViewOfBoardingPoint(String url, Drawable picture);

  /**
   * Has the same signature as NavigationWrapper.OnNavigationListener.onShowToastText, so a class
   * implementing both interfaces serves both with one method.
   */
  void onShowToastText(int type, String text);

  void onShowWarningSchool(LatLng position);

  void onTrafficBtnIconShow(boolean show);

  void onTrafficGetFinish(NavigationTrafficResult result);

  void onTrafficGuideIcon(boolean show, MapTrafficIcon icon);

  void onTurnCompleted();

  void onTurnStart();

  void onUnloadVecEnlarge(String key);

  void onUpdateDrivingRoadName(String roadName);

  void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> facilities);

  void onUpdateMapView(String routeId, NavigationAttachResult attachResult, NavigationEventDescriptor event);

  void onUpdateNewTraffc(ArrayList<Integer> trafficList, ArrayList<Integer> ratioList);

  void onUpdateOptionRouteNewTraffc(String routeId, ArrayList<Integer> trafficList, ArrayList<Integer> ratioList);

  void onUpdateRoadSigns(String routeId, String signs);

  void onUpdateRouteLeftDistance(String routeId, int distance);

  void onUpdateRouteLeftLightCnt(String routeId, int count);

  void onUpdateSegmentLeftDistance(String routeId, int distance);

  /**
   * onUpdateNewTraffc, onUpdateTraffc and onUpdateTraffic are three distinct callbacks with
   * different arguments. An implementation matches each one only by using the exact declared
   * spelling.
   */
  void onUpdateTraffc(ArrayList<Integer> indexes, ArrayList<LatLng> points);

  void onUpdateTraffic(String routeId, List<RouteGuidanceTrafficStatus> traffics);

  void onUpdateTurnIcon(String routeId, int icon, long[] extraIcons);

  void onVdrTipsShow(VdrToast toast);

  /**
   * The only method here with a result, an int; OnNavigationListenerAdapter returns 0 for it.
   */
  int onVoiceBroadcast(NavVoiceText text);

  void postTtsStrToAiServer(String text);

  void showTrafficEvent();

  void updateMultiRouteBubble();
}
