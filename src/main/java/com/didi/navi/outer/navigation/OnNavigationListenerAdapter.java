/*
 * Implements every OnNavigationListener callback with an empty body, so a listener can extend it
 * and override only the events it handles. The class has no fields and ignores all arguments,
 * including null. onVoiceBroadcast is the one callback with a result and returns 0. Because the
 * class is concrete, an instance can also be registered unchanged as a listener that does nothing.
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

public class OnNavigationListenerAdapter implements OnNavigationListener {

  /**
   * Like every body in this class it is empty, so an override need not call super and loses
   * nothing by skipping it.
   */
  @Override
  public void onAttachResult(NavigationAttachResult state, NavigationEventDescriptor event) {

  }

  @Override
  public void onLaneUpdate(NavigationLaneDescriptor laneBackInfo) {

  }

  @Override
  public void onGuideIconChanged(Drawable backGroundIcon, int hashCode) {

  }

  @Override
  public void onArrived() {

  }

  @Override
  public void onRouteStart() {

  }

  @Override
  public void onRouteEnd() {

  }

  @Override
  public void onLaneRecommend(NavigationLaneDescriptor descriptor) {

  }

  @Override
  public void onTimeTextChanged(long time, String text) {

  }

  @Override
  public void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> cameras) {

  }

  @Override
  public void onNoParkEvent(NoParkEvent noParkEvent) {

  }

  @Override
  public void onSetTrafficEvent(List<Long> backInfo) {

  }

  @Override
  public void onTtsText(String nextMaesage) {

  }

  @Override
  public void onArrivedEventInfo(NavArrivedEventBackInfo arrivedInfo) {

  }

  @Override
  public void onTrafficSegments(int status, long[] segmentIds) {

  }

  @Override
  public void onSpeedLimit(int speedInfo) {

  }

  @Override
  public void onDistanceToNext(int distance) {

  }

  @Override
  public void animateEnlargeMap(boolean show) {

  }

  @Override
  public void onArriveBasicRouteDest() {

  }

  /**
   * onArrived, onArrivedEventInfo, onArriveBasicRouteDest and this method are four separate
   * arrival callbacks, each empty here. Overriding one does not forward the others to it.
   */
  @Override
  public void onArriveDestination(NavArrivedEventBackInfo info) {

  }

  @Override
  public void onArrivingFreeWay() {

  }

  @Override
  public void onAvoidJamLineClickInSelectRouteScene(long routeId) {

  }

  @Override
  public void onChangeVehicleGray(boolean isSmoke) {

  }

  @Override
  public void onContinuousTurn(long index, String roadName) {

  }

  @Override
  public void onDisplayReasonForUnreasonableRoute(boolean show, ReasonForUnreasonableRouteInfo info) {

  }

  @Override
  public void onDisplaySpaceTimeSafety(SpaceTimeSafetyInfo info, @DisPlayType.StatusType int status) {

  }

  @Override
  public void onDisplayTrafficAccidentDialog(MapTrafficIcon icon, boolean show) {

  }

  @Override
  public void onDisplayTrafficCause(TrafficCauseInfo info) {

  }

  @Override
  public void onDisplayTrafficDialog(ClickBlockBubbleParam param) {

  }

  @Override
  public void onDriverYawReason(DriverYawReason reason) {

  }

  @Override
  public void onEnterMountainRoad() {

  }

  @Override
  public void onExitMountainRoad() {

  }

  @Override
  public void onGetTrafficEventData(NavigationData data) {

  }

  @Override
  public void onGpsStatusChanged(boolean valid) {

  }

  @Override
  public void onGpsSwitched(boolean on) {

  }

  /**
   * The two onHideCamera overloads are separate methods. Overriding the no-argument form leaves
   * the descriptor form a no-op, and the same holds the other way round.
   */
  @Override
  public void onHideCamera() {

  }

  @Override
  public void onHideCamera(NavigationCameraDescriptor camera) {

  }

  @Override
  public void onHideCameraEnlargement() {

  }

  @Override
  public void onHideCrossingEnlargement() {

  }

  @Override
  public void onHideHighwayFacility() {

  }

  @Override
  public void onHideLanePicture(NavigationLaneDescriptor lane) {

  }

  @Override
  public void onHidePassPointVerify() {

  }

  @Override
  public void onHideQRPayIcon() {

  }

  @Override
  public void onHideServiceInfo() {

  }

  @Override
  public void onHideSpeedIcon() {

  }

  @Override
  public void onHideStreetViewOfBoardingPoint() {

  }

  @Override
  public void onHideWarningSchool() {

  }

  @Override
  public void onHighWayEntry(String name) {

  }

  @Override
  public void onHighWayExit(String name) {

  }

  @Override
  public void onLaneLinePicture(int reason, NavigationLaneDescriptor lane) {

  }

  @Override
  public void onLineClickInSelectRouteScene(long routeId) {

  }

  @Override
  public void onMissionClose() {

  }

  @Override
  public void onMissionShow(MissionInfo info) {

  }

  @Override
  public void onNavTrafficSection(int type, NavTrafficSection section) {

  }

  @Override
  public void onNavTrafficSectionSegments(NavTrafficSectionSegments segments) {

  }

  @Override
  public void onNaviCamera(boolean show, int cameraType, List<NavigationCameraDescriptor> cameras) {

  }

  @Override
  public void onNearRoad(boolean near) {

  }

  /**
   * Drops the downloaded bytes. A subclass that shows the picture through
   * onNotifyNewEnlargeMapShow, which gets only the key, has to override this as well to keep the
   * data.
   */
  @Override
  public void onNotifyNewEnlargeMapDownloaded(String key, byte[] data, boolean isNaviScene) {

  }

  @Override
  public void onNotifyNewEnlargeMapHide(boolean isNaviScene) {

  }

  @Override
  public void onNotifyNewEnlargeMapShow(String key, boolean isNaviScene) {

  }

  @Override
  public void onNotifyStreetViewOfDestHide() {

  }

  @Override
  public void onNotifyStreetViewOfDestShow(StreetViewOfDest dest) {

  }

  @Override
  public void onOffRoute(int type) {

  }

  @Override
  public void onParallelRoad(ParallelRoadInfo info) {

  }

  @Override
  public void onPassCrossing() {

  }

  @Override
  public void onPassPassed(String routeId, NavArrivedEventBackInfo info) {

  }

  @Override
  public void onPostLostVoicesInfo(NavLostVoicesInfo info) {

  }

  @Override
  public void onRestrictHintFound(RestrictHintRes res) {

  }

  @Override
  public void onRoute(boolean isOnRoute) {

  }

  @Override
  public void onSatelliteValidCountChanged(int count) {

  }

  /**
   * Separate from onSetTrafficEvent above; a subclass that handles traffic events in both forms
   * has to override both.
   */
  @Override
  public void onSetTrafficEventV2(List<MapTrafficIcon> icons) {

  }

  @Override
  public void onShowCamera(String routeId, ArrayList<NavigationCameraDescriptor> cameras) {

  }

  @Override
  public void onShowCameraEnlargement(String routeId, Drawable picture) {

  }

  @Override
  public void onShowCrossingEnlargement(String routeId, Drawable picture, int restDistance) {

  }

  @Override
  public void onShowHighwayFacility(ArrayList<NavHighwayFacility> facilities) {

  }

  /**
   * Showing and hiding come as separate overrides. Overriding only this one leaves hiding
   * unhandled, since onHideLanePicture stays empty.
   */
  @Override
  public void onShowLanePicture(String routeId, NavigationLaneDescriptor lane) {

  }

  @Override
  public void onShowPassPointVerify() {

  }

  @Override
  public void onShowQRPayIcon(String linkId) {

  }

  @Override
  public void onShowServiceInfo(NavigationServiceDescriptor service) {

  }

  @Override
  public void onShowSpeedIcon(NavSpeedInfo info) {

  }

  @Override
  public void onShowStreetViewOfBoardingPoint(String url, Drawable picture) {

  }

  @Override
  public void onShowToastText(int type, String text) {

  }

  @Override
  public void onShowWarningSchool(LatLng position) {

  }

  @Override
  public void onTrafficBtnIconShow(boolean show) {

  }

  @Override
  public void onTrafficGetFinish(NavigationTrafficResult result) {

  }

  @Override
  public void onTrafficGuideIcon(boolean show, MapTrafficIcon icon) {

  }

  @Override
  public void onTurnCompleted() {

  }

  @Override
  public void onTurnStart() {

  }

  @Override
  public void onUnloadVecEnlarge(String key) {

  }

  @Override
  public void onUpdateDrivingRoadName(String roadName) {

  }

  @Override
  public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> facilities) {

  }

  @Override
  public void onUpdateMapView(String routeId, NavigationAttachResult attachResult, NavigationEventDescriptor event) {

  }

  @Override
  public void onUpdateNewTraffc(ArrayList<Integer> trafficList, ArrayList<Integer> ratioList) {

  }

  @Override
  public void onUpdateOptionRouteNewTraffc(String routeId, ArrayList<Integer> trafficList, ArrayList<Integer> ratioList) {

  }

  @Override
  public void onUpdateRoadSigns(String routeId, String signs) {

  }

  @Override
  public void onUpdateRouteLeftDistance(String routeId, int distance) {

  }

  @Override
  public void onUpdateRouteLeftLightCnt(String routeId, int count) {

  }

  @Override
  public void onUpdateSegmentLeftDistance(String routeId, int distance) {

  }

  /**
   * onUpdateTraffc here and onUpdateTraffic below are distinct callbacks with different arguments,
   * and each has to be overridden on its own.
   */
  @Override
  public void onUpdateTraffc(ArrayList<Integer> indexes, ArrayList<LatLng> points) {

  }

  @Override
  public void onUpdateTraffic(String routeId, List<RouteGuidanceTrafficStatus> traffics) {

  }

  @Override
  public void onUpdateTurnIcon(String routeId, int icon, long[] extraIcons) {

  }

  @Override
  public void onVdrTipsShow(VdrToast toast) {

  }

  /**
   * The only non-void callback; a subclass that does not override it reports 0 for every
   * broadcast.
   */
  @Override
  public int onVoiceBroadcast(NavVoiceText text) {
    // Returned whatever the text is, including null.
    return 0;
  }

  @Override
  public void postTtsStrToAiServer(String text) {

  }

  @Override
  public void showTrafficEvent() {

  }

  @Override
  public void updateMultiRouteBubble() {

  }
}
