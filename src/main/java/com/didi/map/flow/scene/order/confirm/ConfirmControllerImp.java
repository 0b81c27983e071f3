/*
 * Gives the confirm-controller methods here default bodies: every void method does nothing and
 * every boolean one returns false, so a subclass overrides only the hooks its scene supports. The
 * one method with real work, newSimplifySelectParam, builds a point-selection parameter from the
 * scene parameter, a departure point and the map view. It fills in the coordinate type, start
 * point, access key, current time in seconds, map type, business ids, caller id and a callback
 * that reads login data when it is asked.
 */
package com.didi.map.flow.scene.order.confirm;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.mapview.model.DoBestViewType;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IConfirmGetter;
import com.didi.map.flow.scene.global.IShowResetButtonListener;
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;
import com.didi.map.flow.utils.MapUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.sdk.address.address.AddressException;
import com.sdk.od.model.ODProducerModel;
import com.sdk.od.model.ODSelectPoiConfig;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;

/**
 * Abstract, so it is only used through subclasses, which inherit the no-op defaults for whatever
 * they do not override.
 */
public abstract class ConfirmControllerImp implements IConfirmController {

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void setOrderId(long orderId) {

    }

    /**
     * Default adds nothing to the map and returns false; a subclass that can attach the view must
     * override this.
     */
    @Override
    public boolean addInfoWindow(@NonNull View infoWindowView, Map.OnMarkerClickListener markerClickListener) {
        return false;
    }

    @Override
    public void setPadding2(Padding padding) {

    }

    /**
     * Same default as addInfoWindow: nothing is attached and false is returned.
     */
    @Override
    public boolean addMarkerView(@NonNull View markerView, Map.OnMarkerClickListener markerClickListener) {
        return false;
    }

    @Override
    public void updateMarkerView(@NonNull View callerView, Map.OnMarkerClickListener markerClickListener) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void reset() {

    }

    /**
     * For subclasses that are also IOrderConfirmControler.
     */
    public void openAddressPage(Fragment fragment, AddressParam param, int requestCode) throws AddressException {

    }

    /**
     * Reports false unless a subclass tracks an expanded state.
     */
    @Override
    public boolean isExpendState() {
        return false;
    }

    @Override
    public void showCarRoute(boolean needTextImage) {

    }

    /**
     * All three start-marker overloads default to false and show nothing; overriding one of them
     * leaves the other two returning false.
     */
    @Override
    public boolean showStartMarkerInfoWindow(@NonNull View view) {
        return false;
    }

    @Override
    public boolean showStartMarkerInfoWindow(@NonNull View view, Map.OnMarkerClickListener onMarkerClickListener) {
        return false;
    }

    @Override
    public boolean showStartMarkerInfoWindow(@NonNull View view, CollisionMarker.OnCollisionMarkerClickListener onCollisionMarkerClickListener) {
        return false;
    }

    @Override
    public void removeStartCollisionMarkerInfoWindow() {

    }

    @Override
    public void removeStartMarkerInfoWindow() {

    }

    /**
     * The end-marker overloads follow the same rule as the start-marker ones, each defaulting to
     * false independently.
     */
    @Override
    public boolean showEndMarkerInfoWindow(@NonNull View view) {
        return false;
    }

    @Override
    public boolean showEndMarkerInfoWindow(@NonNull View view, Map.OnMarkerClickListener onMarkerClickListener) {
        return false;
    }

    @Override
    public boolean showEndMarkerInfoWindow(@NonNull View view, CollisionMarker.OnCollisionMarkerClickListener onCollisionMarkerClickListener) {
        return false;
    }

    /**
     * Way-point info windows are likewise unsupported by default and report false.
     */
    @Override
    public boolean showWayPointMarkerInfoWindow(@NonNull LatLng latLng, @NonNull View view, CollisionMarker.OnCollisionMarkerClickListener onCollisionMarkerClickListener) {
        return false;
    }

    @Override
    public void removeWayPointCollisonMarkerInfoWindow() {

    }

    @Override
    public void removeEndCollisonMarkerInfoWindow() {

    }

    @Override
    public void removeEndMarkerInfoWindow() {

    }

    @Override
    public void removeRoute() {

    }

    @Override
    public void startMarkerClick(Map.OnMarkerClickListener onMarkerClickListener) {

    }

    @Override
    public void endMarkerClick(Map.OnMarkerClickListener onMarkerClickListener) {

    }

    /**
     * Both doBestView overloads are no-ops, so the camera does not move unless a subclass
     * overrides them.
     */
    @Override
    public void doBestView(DoBestViewType doBestViewType, Padding padding) {

    }

    @Override
    public void doBestView(@NonNull Padding padding) {

    }

    @Override
    public void setStationToken(String lineId, String stationToken) {

    }

    @Override
    public void setShowResetButtonListener(IShowResetButtonListener listener) {

    }

    @Override
    public void setRouteId(long routeId) {

    }

    @Override
    public void updateStartEndMarker(StartEndMarkerModel startEndMarkerModel) {

    }

    @Override
    public void updateCarSlidingInterval(int interval) {

    }

    @Override
    public void resetToBestView(Padding padding) {

    }

    @Override
    public void requestEstimateFail() {

    }

    @Override
    public void showStartDescriptionMarker(@NonNull View contentView, Map.OnMarkerClickListener onMarkerClickListener) {

    }

    /**
     * The selectAllPoi defaults declare AddressException but never throw it and open nothing.
     */
    @Override
    public void selectAllPoi(Activity activity, PoiSelectParam selectParam, int enterFrom, boolean isNeedLoclDetail) throws AddressException {
    }

    @Override
    public void selectAllPoi(Fragment fragment, PoiSelectParam selectParam, int enterFrom, boolean isNeedLoclDetail) throws AddressException {
    }

    @Override
    public void selectAllPoi(@NonNull ODProducerModel odProducerModel, @NonNull ODSelectPoiConfig selectConfig) {
    }

    /**
     * mapview and departure are dereferenced without checks, so neither may be null;
     * oParam.accessKeyId must also be set.
     */
    public PoiSelectParam<?, ?> newSimplifySelectParam(OrderConfirmSceneParam oParam, RpcPoi departure, MapView mapview) {
        PoiSelectParam param = new PoiSelectParam<>();
        // The coordinate type follows the map's vendor when one is known; otherwise it falls back
        // to the departure point's own coordinate type, so departure.base_info must be set in that
        // case.
        if (mapview.getMapVendor() != null) {
            param.coordinateType = MapUtil.getCoordType(mapview.getMapVendor());
        } else {
            param.coordinateType = departure.base_info.coordinate_type;
        }

        // The departure point serves as both the search target and the start of the point pair.
        param.searchTargetAddress = departure.base_info;
        param.startPoiAddressPair = new PoiSelectPointPair(departure);
        // accessKeyId is held as text and must be a decimal int: "12" gives 12, while anything
        // else makes parseInt throw NumberFormatException out of this method.
        param.accessKeyId = Integer.parseInt(oParam.accessKeyId);
        // Whole seconds since the epoch as text, by integer division: 5999 ms gives "5".
        param.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
        param.mapType = MapUtil.getVendorName(mapview.getMapVendor());
        IBizIdGetter bizIdGetter = oParam.bizIdGetter;
        // Without a getter, accKey and productid keep the parameter's defaults.
        if (bizIdGetter != null) {
            param.accKey = bizIdGetter.getAcckey();
            param.productid = oParam.bizIdGetter.getBizId();
        }

        IConfirmGetter confirmGetter = oParam.confirmGetter;
        // callerId is likewise left at its default when no confirm getter is given.
        if (confirmGetter != null) {
            param.callerId = confirmGetter.getCallerId();
        }

        // Each callback queries the login store at the moment it is called and does not capture
        // values now, so it reflects the login state at that time. Each returns an empty string
        // while no user is logged in.
        param.getUserInfoCallback = new AddressGetUserInfoCallback() {
            @Override
            public String getPhoneNumber() {
                String phoneNumber = "";
                if (OneLoginFacade.getStore().isLoginNow()) {
                    phoneNumber = OneLoginFacade.getStore().getPhone();
                }
                return phoneNumber;
            }

            @Override
            public String getToken() {
                String uid = "";

                if (OneLoginFacade.getStore().isLoginNow()) {
                    uid = OneLoginFacade.getStore().getToken();
                }
                return uid;
            }

            @Override
            public String getUid() {
                String uid = "";
                if (OneLoginFacade.getStore().isLoginNow()) {
                    uid = OneLoginFacade.getStore().getUid();
                }
                return uid;
            }
        };
        return param;
    }

    /**
     * This and the selector-launching defaults below open no page and ignore their arguments.
     */
    @Override
    public void setOrderType(OrderTypeEnum orderType) {

    }

    @Override
    public void startAirportSelector(Activity activity, PoiSelectParam selectParam, int enterFrom) throws AddressException {

    }

    @Override
    public void startAirportSelector(Fragment fragment, PoiSelectParam selectParam, int enterFrom) throws AddressException {

    }

    /**
     * Deprecated and a no-op here.
     */
    @Override
    @Deprecated
    public void setRouteDescription(String routeDes) {

    }

    @Override
    public void setCarTypeToastWithMultiRoute(String content) {

    }

    /**
     * Route info updates are ignored unless a subclass draws them.
     */
    @Override
    public void updateRouteInfo(CombinedRouteInfo combinedRouteInfo) {

    }

    @Override
    public void startPoiSelector(Activity activity, AddressParam addressParam, int enterFromInner) throws AddressException {

    }

    @Override
    public void startPoiSelector(Fragment fragment, AddressParam addressParam, int enterFromInner) throws AddressException {

    }

    @Override
    public void startPoiSelector(Activity activity, PoiSelectParam selectParam, int enterFromInner) throws AddressException {

    }

    @Override
    public void startPoiSelector(Fragment fragment, PoiSelectParam selectParam, int enterFromInner) throws AddressException {

    }

    @Override
    public void startDepartureConfirm(Activity activity, PoiSelectParam selectParam, int enterFrom) throws AddressException {

    }

    @Override
    public void startDepartureConfirm(Fragment fragment, PoiSelectParam selectParam, int enterFrom) throws AddressException {

    }

    @Override
    public void updateRoute() {

    }

    /**
     * Both startWayPointV6 overloads are no-ops that never throw.
     */
    @Override
    public void startWayPointV6(Activity activity, PoiSelectParam selectParam, int enterFrom, boolean isAddParam) throws AddressException {

    }

    @Override
    public void startWayPointV6(Fragment fragment, PoiSelectParam selectParam, int enterFrom, boolean isAddParam) throws AddressException {

    }

}
