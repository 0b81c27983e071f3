package com.didi.map.travel.callback;

import android.graphics.drawable.Drawable;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Told as the navigation goes (guidance, cameras, lanes, arrival).
 */
public interface NavigationCallback {

    void onSetDistanceToNextEvent(int distanceToNextEvent);

    void onSetTrafficEvent(List<Long> events);

    default void onArriveDestination(NavArrivedEventBackInfo arrivedInfo) {
    }

    default void onArrivingFreeWay() {
    }

    default void onCarPositionChange(int curRouteIndex, int index, float progress) {
    }

    default void onChangeVehicleGray(boolean isGray) {
    }

    default void onEnterMountainRoad() {
    }

    default void onExitMountainRoad() {
    }

    default void onGpsSignalLow(boolean signalLow) {
    }

    default void onGpsStatusChanged(boolean status) {
    }

    default void onGpsSwitched(boolean switched) {
    }

    default void onHideCamera() {
    }

    default void onHideCameraEnlargement() {
    }

    default void onHideCrossingEnlargement() {
    }

    default void onHideLanePicture(int type, int index, long id) {
    }

    default void onHideServiceInfo() {
    }

    default void onHideWarningSchool() {
    }

    default void onHighWayEntry(String entryName) {
    }

    default void onHighWayExit(String exitName) {
    }

    default void onNearRoad(boolean nearRoad) {
    }

    default void onOffRoute(int searchOffRouteResult) {
    }

    default void onPassPassed(String str, NavArrivedEventBackInfo arrivedInfo) {
    }

    default void onRecomputeRouteFinished(boolean success) {
    }

    default void onRecomputeRouteStarted() {
    }

    default void onSatelliteValidCountChanged(int usedSatelliteCount) {
    }

    default void onSelectRoute(String routeId, List<LatLng> latLngList) {
    }

    default void onSetDistanceTotalLeft(int distanceTotalleft) {
    }

    default void onSetNextRoadName(String nextRoadName) {
    }

    default void onShowCamera(String exitname, ArrayList<NavigationCameraDescriptor> cameraList) {
    }

    default void onShowCameraEnlargement(String name, Drawable drawable) {
    }

    default void onShowCrossingEnlargement(String name, Drawable drawable, int remain) {
    }

    default void onShowLanePicture(String exitname, NavigationLaneDescriptor laneMap) {
    }

    default void onShowServiceInfo(NavigationServiceDescriptor info) {
    }

    default void onShowToastText(int severity, String tips) {
    }

    default void onShowWarningSchool(LatLng latLng) {
    }

    default void onTrafficGetFinish(NavigationTrafficResult trafficResult) {
    }

    default void onTurnCompleted() {
    }

    default void onTurnDirection(int turnDirection, long[] nextTurnDistance) {
    }

    default void onTurnStart() {
    }

    default void onUpdateDrivingRoadName(String roadName) {
    }

    default void onUpdateMapView(String name, NavigationAttachResult result, NavigationEventDescriptor eventDescriptor) {
    }

    default void onUpdateTraffc(ArrayList<Integer> traffic, ArrayList<LatLng> traffic_statusLatLngs) {
    }

    default void onVoiceBroadcast(String message) {
    }

    default void showTrafficEvent() {
    }

    default void a(NavArrivedEventBackInfo info) {
    }

    default void onRoute(boolean b) {
    }
}
