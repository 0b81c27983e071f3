/*
 * Declares what the home map scene can do with the departure pin and its bubble, map padding,
 * fences, business config and the address and POI pickers. It extends ISceneController, so padding
 * also reaches doBestView. The first group of methods must be implemented. The later group has
 * empty defaults, so an implementation overrides only what it supports. Picker methods come in
 * Activity and Fragment forms and may throw AddressException.
 */
package com.didi.map.flow.scene.mainpage;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.departure.IDepartureCardListener;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.mainpage.car.track.ErrorType;
import com.didi.map.flow.scene.ISceneController;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationFencePoi;

import java.util.List;

import kotlin.jvm.functions.Function1;

public interface IMainPageSceneController extends ISceneController {

    <T extends DepartureBubble> T findBubble(Class cls);

    void openAddressSearch(Fragment fragment, AddressParam param, int requestCode) throws
            AddressException;

    void setPinPosition(LatLng latLng);

    /**
     * In MainPageNoLocScene, track only decides whether the move back is also logged.
     */
    void resetPosition(Padding padding, LatLng latLng, boolean track);

    /**
     * @return bubble 符合条件返回true
     */
    boolean isPinTypeAvailable(int pinType);

    /**
     * 更改 dep bubble 类型
     *
     * @param type BubbleType
     */
    void setPinType(int type);

    /***
     * 设置地图padding，不带位移动画
     *
     * @param padding Padding
     */
    void setPaddingNoAnimation(Padding padding);

    /**
     * Both padding setters are abstract; there is no default that routes one to the other.
     */
    void setPaddingAnimated(Padding padding, boolean animated);

    <T extends DepartureBubble> T createBubble(Class clazz);

    void removeBubble();

    void setPinHeaderClickListener(View.OnClickListener listener);

    /**
     * Moves the pin back to the current location; the isClick forms tell a user tap from a
     * programmatic reset, and a non-null latLng is used instead of the last location.
     */
    void resetToCurrentLatlng(Padding padding);

    void resetToCurrentLatlng(Padding padding, boolean isClick);

    void resetToCurrentLatlng(Padding padding, LatLng latLng, boolean isClick);

    /**
     * Must be implemented, while the four-argument form below with duration, page version and
     * callback is an empty default, so a scene that does not override it never calls the callback.
     */
    void startMapStyleAnimation(Padding targetPadding);

    void setDeparturePadding(Padding targetPadding);

    void setCurrentBusinessConfig(BusinessConfig config, LatLng latLng, String coType, Padding padding,
                                  boolean isForcePerform);

    void updateCarSlidingInterval(int interval);

    void drawBusinessFenceList(List<FenceInfo> list);

    void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding);

    void removeFence();

    /**
     * Delivers its result through the callback. The synchronous getEndAddressRpcPoi below is an
     * empty default that returns null.
     */
    void getEndAddressRpcPoiAsync(String userId, int cityId, Function1<RpcPoi, Void> callback);

    void startDepartureConfirm(Activity activity, PoiSelectParam param, int requestCode) throws AddressException;

    void startDepartureConfirm(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    /**
     * The PoiSelectParam forms are abstract. The AddressParam overloads further down are empty
     * defaults, and overloads are chosen at compile time, so a call with an AddressParam does
     * nothing unless a scene overrides that form too.
     */
    void startPoiSelector(Activity activity, PoiSelectParam param, int requestCode) throws AddressException;

    void startPoiSelector(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException;

    void selectAllPoi(Activity activity, PoiSelectParam param, int requestCode, boolean isForceIntoSug)
            throws AddressException;

    void selectAllPoi(Fragment fragment, PoiSelectParam param, int requestCode, boolean isForceIntoSug)
            throws AddressException;

    void onDestroy();

    // Home-page operations a scene may support. They do nothing by default; a boolean one answers
    // false and a getter null, meaning nothing was done.

    default void update(MainPageSceneParam param) {
    }

    /**
     * The default body does nothing, yet it declares AddressException, so callers must still
     * handle it.
     */
    default void startDestinationConfirm(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
    }

    default void startDestinationConfirm(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
    }

    /**
     * Declares no checked exception, so an override cannot throw AddressException from here.
     */
    default void startSearchConfirm(Activity activity, PoiSelectParam param, int requestCode, String entranceType) {
    }

    default void startSearchConfirm(Fragment fragment, PoiSelectParam param, int requestCode, String entranceType) {
    }

    default void startWayPointV6(Activity activity, PoiSelectParam param, int requestCode, boolean isClearTop) throws AddressException {
    }

    default void startWayPointV6(Fragment fragment, PoiSelectParam param, int requestCode, boolean isClearTop) throws AddressException {
    }

    default void startPoiSelector(Activity activity, AddressParam param, int requestCode) throws AddressException {
    }

    default void startPoiSelector(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
    }

    default void startCustomPoiSelector(Activity activity, AddressParam param, int requestCode, RpcRecSug recSug) throws AddressException {
    }

    default void startCustomPoiSelector(Fragment fragment, AddressParam param, int requestCode, RpcRecSug recSug) throws AddressException {
    }

    default void deleteCommonAddress(PoiSelectParam poiSelectParam) {
    }

    /**
     * The default false reads as "not near" even when no check was made.
     */
    default boolean isNearBetweenDepartureAndUserLocation(int distance) {
        return false;
    }

    default void setDepartureCardListener(IDepartureCardListener listener) {
    }

    default void setAllowDragTrigger(boolean isAllowDragTrigger) {
    }

    default void fillStartPoiByError(ErrorType error, boolean isColdStart) {
    }

    default void fillStartPoiByPoi(RpcPoi poi, boolean isColdStart) {
    }

    default RpcPoi getEndAddressRpcPoi(String userId, int cityId) {
        return null;
    }

    default void changeDeparturePaddingForFoldAdapt(Padding targetPadding) {
    }

    default void startMapStyleAnimation(long duration, Padding targetPadding, int targetPageVersion,
                                        DepartureAnimationCallback callback) {
    }

    /**
     * MainPageNoLocScene does not override this; it reads param.cancelLocationRequest once in
     * enter instead.
     */
    default void setIsCancelLocationRequest(boolean isCancelLocationRequest) {
    }
}
