/*
 * Declares the controller that draws a trip on the map. Its abstract methods take order data, push
 * data, route points, walk info, markers, padding and the rect position. The default methods add a
 * second set of names on top of these. Each default either forwards to an abstract method, returns
 * a null, false or zero placeholder, or does nothing. So an implementation that writes only the
 * abstract methods still answers every caller of the newer names.
 */
package com.didi.map.synctrip.sdk.common;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.synctrip.sdk.BetterPointType;
import com.didi.map.synctrip.sdk.bean.BusinessConfig;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.bean.WalkLineOption;
import com.didi.map.synctrip.sdk.mapelements.SyncMarkerOption;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam;
import com.didi.map.synctrip.sdk.routedata.ICarInfoWindowViewProvider;
import com.didi.map.synctrip.sdk.routedata.IRouteEndPointListener;
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripCarInfoCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripMapChangeCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripOrderStageDelayedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripRouteChangedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripRoutePassPointInfoCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripStageChangeCallback;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.ISyncSceneCallback;
import com.didi.map.synctrip.sdk.walknavigation.IWalkInfoProvider;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

import kotlin.Triple;
import kotlin.jvm.functions.Function2;

/**
 * Travel module interface.
 */
public interface ITravelController extends IController {

    void show();

    void hide();

    void clear();

    /**
     * setSyncTripOrderProperty forwards here by default, so both names reach the same handling.
     */
    void updateOrderProperty(@NonNull SyncTripOrderProperty orderProperty);

    void setPushAbilityProvider(IPushAbilityProvider externalPushAbilityProvider);

    /**
     * Push input arrives in two forms: raw bytes here and a parsed message below. The two
     * onPushMsgReceived overloads route to these two by default.
     */
    void handlePushData(byte[] pushData);

    void handlePushMessage(SyncTripPushMessage pushMessage);

    /**
     * Takes the points the view should fit and the line elements drawn for them.
     * setZoomPointsElements forwards here.
     */
    void updateRoute(List<LatLng> points, List<IMapElement> lines);

    void setWalkInfoProvider(IWalkInfoProvider walkInfoProvider);

    void setOrderId(String orderId);

    void setTravelId(String travelId);

    void setWalkLineVisible(boolean isWalkLineVisible);

    void setRouteInfoChangedListener(IRouteInfoChangedListener routeInfoChangedListener);

    void setMarkerIcon(BitmapDescriptor iconBitmap);

    int getStartMarkerResId();

    int getEndMarkerResId();

    Marker getStartMarker();

    boolean isRunning();

    /**
     * Parameter order is left, top, right, bottom. See setNavigationLineMargin below for how the
     * newer name maps onto it.
     */
    void setMapPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    void updateRectPosition(RectPositionParam rectPositionParam);

    // The methods below came with the sync-trip controller V2 (TravelControllerV2). Where the V1
    // controller has the same work under its own name the default does it; otherwise V1 does nothing.

    default void startSyncTrip() {
        // Starting a trip under the newer name just makes the V1 elements visible.
        show();
    }

    default void stopSyncTrip(boolean isAICareTogether) {
        // The default does not use isAICareTogether; stopping always means hide().
        hide();
    }

    default boolean isSyncTripRunning() {
        return isRunning();
    }

    default void modifyBestView() {
        // The default sends a best-view request to clear(), so the result is whatever clear() does
        // in the implementation.
        clear();
    }

    /**
     * The next three lifecycle hooks are empty by default. They do not call pause() or destroy()
     * from IController, so a V1 implementation keeps running unless those are called separately.
     */
    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestory() {
    }

    default void setSyncTripOrderProperty(@NonNull SyncTripOrderProperty property) {
        updateOrderProperty(property);
    }

    default void onPushMsgReceived(SyncTripPushMessage pushMessage) {
        handlePushMessage(pushMessage);
    }

    default void onPushMsgReceived(byte[] pushMessageData) {
        handlePushData(pushMessageData);
    }

    default void setZoomPointsElements(List<LatLng> points, List<IMapElement> elements) {
        updateRoute(points, elements);
    }

    default void setRectPositionParam(RectPositionParam param) {
        updateRectPosition(param);
    }

    /**
     * Same argument order as setMapPadding of the V1 controller, which hands them on to the
     * passenger SDK's setNavigationLineMargin.
     */
    default void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // For example, setNavigationLineMargin(10, 20, 30, 40) calls setMapPadding(10, 20, 30,
        // 40). paddingTop then receives the right margin, 20, and paddingRight receives the top
        // margin, 30.
        setMapPadding(left, right, top, bottom);
    }

    /**
     * Empty by default, so the option is dropped. setCarMarkerBitmap below, by contrast, does
     * forward to setMarkerIcon.
     */
    default void setEndMarkerIcon(SyncMarkerOption option) {
    }

    default void setCarMarkerBitmap(BitmapDescriptor bmp) {
        setMarkerIcon(bmp);
    }

    default Marker getPickUpMarker() {
        // The pick-up marker falls back to the start marker. The marker getters after this one
        // return null by default, so callers must null-check them.
        return getStartMarker();
    }

    default Marker getDropOffMarker() {
        return null;
    }

    default Marker getEndMarker() {
        return null;
    }

    default Marker getCarMarker() {
        return null;
    }

    default Marker getMiniBusStartStationMarker() {
        return null;
    }

    @Nullable
    default Marker getMiniBusEndMarker() {
        return null;
    }

    default AddressNameMarkerWrapper getDropOffNameMarker() {
        return null;
    }

    default Triple<Marker, String, String> getBetterStartInfo() {
        // Null by default, as are the bubble and attach-info strings below.
        return null;
    }

    default String getBetterDepartureBubbleTriggerJson() {
        return null;
    }

    default String getDepartureBubbleJson() {
        return null;
    }

    default String getSubBubbleInfo() {
        return null;
    }

    default String getWycAttachInfo() {
        return null;
    }

    default int getCurDistance() {
        // The distance and eta getters report 0 by default. A caller cannot tell this apart from a
        // real zero reading.
        return 0;
    }

    default int getCurEta() {
        return 0;
    }

    default int getLeftDistance() {
        return 0;
    }

    default int getLeftEta() {
        return 0;
    }

    default long getCurrentRouteId() {
        // 0L when the implementation supplies no route id. The display, parse and stage getters
        // below likewise default to 0.
        return 0L;
    }

    default int getOrderRouteDisplayStat() {
        return 0;
    }

    default int getOrderRouteParseRet() {
        return 0;
    }

    default int getOrderStage() {
        return 0;
    }

    default boolean isAutoZoomToNaviRoute() {
        // The default setter below stores nothing, so on a controller that does not override both,
        // this stays false whatever was set.
        return false;
    }

    default void setAutoZoomToNaviRoute(boolean autoZoom) {
    }

    default boolean isDriverNowJam() {
        return false;
    }

    default boolean isDriverYaw() {
        return false;
    }

    default void closeAllSyncDialog() {
    }

    default void closeTrafficDialog() {
    }

    default void showNewBetterDeparturePoint() {
    }

    default void hideNewBetterDeparturePoint(int reason) {
    }

    default void resetBetterStartMarkerBestingFlag() {
    }

    /**
     * The callback's return type is Void, so an implementation written in Java must return null
     * from it.
     */
    default void setBetterStartMarkerCollisionStateChangeCallback(Function2<IMapElement, Boolean, Void> callback) {
    }

    /**
     * Empty by default. The recommendation-point methods, the dialog closers and every setter from
     * here to the end do nothing unless overridden.
     */
    default void showRecPoint(View view, Bitmap bitmap, RpcPoiBaseInfo info, BetterPointType type) {
    }

    default void removeRecPoint(RpcPoiBaseInfo poi) {
    }

    default void removeAllRecPoint() {
    }

    default void setAllowAutoBestView(boolean isAllowAutoBestView) {
    }

    default void setCarInfoWindowViewProvider(ICarInfoWindowViewProvider listener) {
    }

    default void setCarRotate(boolean isCarRotate) {
    }

    default void setCarShowOmegaReportEnable(boolean enable) {
    }

    default void setDisplayStartMarker(boolean visible) {
    }

    default void setRouteChangeCallback(ISyncTripRouteChangedCallback routeChangedCallback) {
    }

    default void setRouteEndPointListener(IRouteEndPointListener listener) {
    }

    default void setRoutePassPointInfoCallback(ISyncTripRoutePassPointInfoCallback routePassPointInfoCallback) {
    }

    default void setRouteTexture(String path, int distanceLeaveMylocation) {
    }

    default void setSupportParking(boolean isSupportParking) {
    }

    default void setSyncSceneCallback(ISyncSceneCallback callback) {
    }

    default void setSyncTripCarInfoCallback(ISyncTripCarInfoCallback syncTripCarInfoCallback) {
    }

    default void setSyncTripMapChangeCallback(ISyncTripMapChangeCallback syncTripMapChangeCallback) {
    }

    default void setSyncTripStageChangeCallback(ISyncTripStageChangeCallback syncTripStageChangeCallback) {
    }

    default void setOrderStageDelayedCallback(ISyncTripOrderStageDelayedCallback callback) {
    }

    default void setWalkLineOption(@Nullable WalkLineOption option) {
    }

    default void startOrderAnimation(int delay) {
    }

    default void updateBusinessConfig(BusinessConfig businessConfig) {
    }
}
