/*
 * Declares the controller contract for an order-confirm map scene. The methods from setStatus
 * through reset have no body, so every implementation must provide status, order id, padding,
 * info-window and marker-view handling, show, refresh and reset. Everything else has a default, so
 * a scene overrides only what it supports: route drawing and visibility, start, end and way-point
 * info windows, best view, station and component switching, and launching address pickers. Callers
 * should not assume that a call left at its default changed anything.
 */
package com.didi.map.flow.scene.order.confirm;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.mapview.model.DoBestViewType;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.ISceneController;
import com.didi.map.flow.scene.global.IShowResetButtonListener;
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmType;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;
import com.didi.map.flow.scene.minibus.MinibusStationInfo;
import com.sdk.address.address.AddressException;
import com.sdk.od.model.ODProducerModel;
import com.sdk.od.model.ODSelectPoiConfig;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;

public interface IConfirmController extends ISceneController {

    /**
     * Abstract like the other members up to reset, so every implementing scene must supply it.
     */
    void setStatus(int status);

    void setOrderId(long orderId);
    boolean addInfoWindow(@NonNull View infoWindowView,
                       Map.OnMarkerClickListener markerClickListener);
    void setPadding2(Padding padding);
    
    /**
     * 添加marker view.
     * @param markerView View.
     */
    boolean addMarkerView(@NonNull View markerView, Map.OnMarkerClickListener markerClickListener);

    /**
     * 更新 marker view.
     * @param callerView View
     * @param markerClickListener Map.OnMarkerClickListener
     */
    void updateMarkerView(@NonNull View callerView, Map.OnMarkerClickListener markerClickListener);

    /**
     * onShow, refresh and reset have no default body, unlike the calls that follow.
     */
    void onShow();

    void refresh();

    void reset();

    // Order-confirm operations a scene may support. They do nothing by default; a boolean one
    // answers false, meaning nothing was shown.

    default boolean isExpendState() {
        return false;
    }

    default void showCarRoute(boolean needTextImage) {
    }

    /**
     * The three start-marker overloads differ only in the click listener: none, a plain marker
     * listener or a collision-marker listener.
     */
    default boolean showStartMarkerInfoWindow(@NonNull View view) {
        return false;
    }

    default boolean showStartMarkerInfoWindow(@NonNull View view, Map.OnMarkerClickListener onMarkerClickListener) {
        return false;
    }

    default boolean showStartMarkerInfoWindow(@NonNull View view, CollisionMarker.OnCollisionMarkerClickListener onCollisionMarkerClickListener) {
        return false;
    }

    /**
     * Collision and plain info-window removals are separate calls, matching the two listener kinds
     * of the show overloads.
     */
    default void removeStartCollisionMarkerInfoWindow() {
    }

    default void removeStartMarkerInfoWindow() {
    }

    /**
     * The end-marker overloads mirror the start-marker ones, with the same three listener choices.
     */
    default boolean showEndMarkerInfoWindow(@NonNull View view) {
        return false;
    }

    default boolean showEndMarkerInfoWindow(@NonNull View view, Map.OnMarkerClickListener onMarkerClickListener) {
        return false;
    }

    default boolean showEndMarkerInfoWindow(@NonNull View view, CollisionMarker.OnCollisionMarkerClickListener onCollisionMarkerClickListener) {
        return false;
    }

    /**
     * Way-point info windows are keyed by the point's coordinates and take a collision-marker
     * listener.
     */
    default boolean showWayPointMarkerInfoWindow(@NonNull LatLng latLng, @NonNull View view, CollisionMarker.OnCollisionMarkerClickListener onCollisionMarkerClickListener) {
        return false;
    }

    default void removeWayPointCollisonMarkerInfoWindow() {
    }

    default void removeEndCollisonMarkerInfoWindow() {
    }

    default void removeEndMarkerInfoWindow() {
    }

    default void removeRoute() {
    }

    /** Shows or hides all drawn routes without removing them. */
    default void setAllRouteVisible(boolean visible) {
    }

    default void startMarkerClick(Map.OnMarkerClickListener onMarkerClickListener) {
    }

    default void endMarkerClick(Map.OnMarkerClickListener onMarkerClickListener) {
    }

    /**
     * Without an override the camera is not moved, whatever type and padding are passed.
     */
    default void doBestView(DoBestViewType doBestViewType, Padding padding) {
    }

    default void setStationToken(String lineId, String stationToken) {
    }

    /** Swaps the scene's business component (any car, minibus, no car...). */
    default void switchComponent(OrderConfirmType orderConfirmType) {
    }

    /** The business component now shown; NONO for scenes that have none. */
    default OrderConfirmType getCurrentOrderConfirmType() {
        return OrderConfirmType.NONO;
    }

    /** Minibus confirm: switches how boarding stations are offered. */
    default void switchStationMode(int stationMode) {
    }

    /** Minibus confirm: new station info (express line, stations) for the map elements. */
    default void updateStationInfo(MinibusStationInfo stationInfo) {
    }

    /**
     * A listener set here is ignored unless the scene overrides this method.
     */
    default void setShowResetButtonListener(IShowResetButtonListener listener) {
    }

    default void setRouteId(long routeId) {
    }

    default void updateStartEndMarker(StartEndMarkerModel startEndMarkerModel) {
    }

    default void updateCarSlidingInterval(int interval) {
    }

    default void resetToBestView(Padding padding) {
    }

    default void requestEstimateFail() {
    }

    default void showStartDescriptionMarker(@NonNull View contentView, Map.OnMarkerClickListener onMarkerClickListener) {
    }

    /**
     * The selectAllPoi, startAirportSelector, startPoiSelector, startDepartureConfirm and
     * startWayPointV6 calls come in Activity and Fragment forms with the same other parameters;
     * the default bodies neither open anything nor throw AddressException.
     */
    default void selectAllPoi(Activity activity, PoiSelectParam selectParam, int enterFrom, boolean isNeedLoclDetail) throws AddressException {
    }

    default void selectAllPoi(Fragment fragment, PoiSelectParam selectParam, int enterFrom, boolean isNeedLoclDetail) throws AddressException {
    }

    /**
     * Driven by an OD producer model and a select config instead of a host and select param, and
     * unlike the other selectAllPoi forms it declares no AddressException.
     */
    default void selectAllPoi(@NonNull ODProducerModel odProducerModel, @NonNull ODSelectPoiConfig selectConfig) {
    }

    default void setOrderType(OrderTypeEnum orderType) {
    }

    default void startAirportSelector(Activity activity, PoiSelectParam selectParam, int enterFrom) throws AddressException {
    }

    default void startAirportSelector(Fragment fragment, PoiSelectParam selectParam, int enterFrom) throws AddressException {
    }

    @Deprecated
    default void setRouteDescription(String routeDes) {
    }

    default void setCarTypeToastWithMultiRoute(String content) {
    }

    default void updateRouteInfo(CombinedRouteInfo combinedRouteInfo) {
    }

    /**
     * AddressParam and PoiSelectParam overloads exist for each host type.
     */
    default void startPoiSelector(Activity activity, AddressParam addressParam, int enterFromInner) throws AddressException {
    }

    default void startPoiSelector(Fragment fragment, AddressParam addressParam, int enterFromInner) throws AddressException {
    }

    default void startPoiSelector(Activity activity, PoiSelectParam selectParam, int enterFromInner) throws AddressException {
    }

    default void startPoiSelector(Fragment fragment, PoiSelectParam selectParam, int enterFromInner) throws AddressException {
    }

    default void startDepartureConfirm(Activity activity, PoiSelectParam selectParam, int enterFrom) throws AddressException {
    }

    default void startDepartureConfirm(Fragment fragment, PoiSelectParam selectParam, int enterFrom) throws AddressException {
    }

    default void updateRoute() {
    }

    /**
     * isAddParam only reaches overriding implementations; the default ignores it.
     */
    default void startWayPointV6(Activity activity, PoiSelectParam selectParam, int enterFrom, boolean isAddParam) throws AddressException {
    }

    default void startWayPointV6(Fragment fragment, PoiSelectParam selectParam, int enterFrom, boolean isAddParam) throws AddressException {
    }
}
