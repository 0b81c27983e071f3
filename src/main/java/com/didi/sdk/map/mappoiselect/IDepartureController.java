/*
 * Declares what a departure-point map controller offers its callers: starting and stopping, moving
 * the departure point, fence and station function-area handling, marker and bubble display,
 * listener registration, and saving or restoring shared departure state. The interface holds no
 * state of its own. Each default method either does nothing or returns null. An implementation
 * that does not override one therefore ignores those calls, or hands back no bubble.
 */
package com.didi.sdk.map.mappoiselect;

import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

public interface IDepartureController {

    /**************************************** 部分拆分 ***********************************************/

    void start();

    boolean isStarted();

    void stop();

    void setIsMin(boolean isMin);

    void updateCurrentLocation(Location Location);

    /**
     * The default does nothing; an implementation must override it for the map point to have any
     * effect.
     */
    default void updatePoiMapInfo(RpcPoi mapPoi) {

    }

    /**
     * Pairs with saveDepartureLocationShareData; what is kept between the two calls is decided by
     * the implementation.
     */
    void restoreDepartureLocationShareData();

    void setOperation(String operation);

    void setConfigInfoProvider(IConfigInfoProvider configInfoProvider);

    void saveDepartureLocationShareData();

    /**
     * 设置登车站信息
     */
    void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding, float bestViewZoom);

    /**************************************地图状态同步信息**********************************************/
    /**
     * 上车点推荐列表是否显示
     */
    void setShowRecommendDeparture(boolean isShowRecommend);

    void addMapOperationTriggerListener(IMapOperationTriggerListener triggerListener);

    void removeMapOperationTriggerListener(IMapOperationTriggerListener triggerListener);

    /********************************************FeatureToggle**************************************/

    void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack callBack);

    /**
     * 功能区围栏功能
     */
    void setStationFunctionAreaFence(StationV3FunctionArea functionArea, Padding padding, boolean isRematch, float bestViewZoom);

    /**
     * 功能区围栏功能
     */
    void setStationFunctionAreaFence(StationV2FunctionAreaList functionArea, StationV2FunctionArea needSortFunctionArea,
                                     Padding padding, float bestViewZoom);

    boolean isNearBetweenDepartureAndUserLocation(int distance);

    void updateCurrentDidiLocation(DIDILocation didiLocation);

    /**
     * Four overloads move the departure point. One takes a coordinate and operation with force and
     * in-fence flags. One takes a coordinate with padding, animation, map-only, adsorption and
     * zoom options. Two take a station result, with or without a map point and display text.
     */
    void changeDepartureLocation(LatLng latLng, String operation, boolean isForceChange, boolean isInFence);

    /**
     * zoom is a boxed Float, so callers may pass null; what null means is left to the
     * implementation.
     */
    void changeDepartureLocation(LatLng latLng, String operation, Padding padding, boolean isAnimation, boolean onlyMoveMap, boolean isAdsorption, Float zoom);

    void changeDepartureLocation(ReverseStationsInfo stationsInfo, Padding padding, Float zoom);

    /**
     * mapZoomLevel is likewise a boxed Float that may be null.
     */
    void changeDepartureLocation(ReverseStationsInfo stationsInfo, RpcPoi mapPoi, Padding padding, Float mapZoomLevel, String locationText);

    /**
     * Unlike the move overloads, this takes the target center, zoom and padding directly, with an
     * animation flag and the operation string.
     */
    void forcePerformTask(boolean needAnimation, String operation, LatLng currentCenterPointCoordinate, float zoom, Padding mapPadding);

    void setAllowDragTrigger(boolean allowDragTrigger);

    /******************************************围栏功能********************************************/
    void setFenceEnable(boolean isFenceEnable);

    /**
     * Separate from setFenceEnable, which isFenceEnable reports back; this call takes only a show
     * flag.
     */
    void setShowFence(boolean isShow);

    boolean isFenceEnable();

    /**
     * 获取当前围栏信息，主要获取是否已命中围栏
     */
    FenceInfo getCurrentFenceInfo();

    /**
     * 移除当前围栏信息
     */
    void removeCurrentFenceInfo();

    DepartureLatLngInfo getDepartureMarkerLatLng();

    /**************************************** 气泡相关 ************************************************/
    /**
     * 反向地址点击气泡回调
     */
    void setBubbleClick(View.OnClickListener onClickListener);

    boolean isShowDepartureBubble();

    /**
     * 上车点是否显示
     */
    boolean isShowDepartureMarker();

    void showDepatureMarker();

    void removeDepartureMarker();

    /**
     * Two overloads remove the bubble; the one without an argument leaves the animation choice to
     * the implementation.
     */
    void removeDepartureBubble(boolean hasAnimation);

    void removeDepartureBubble();

    /**
     * callerId 与 扩展字段
     */
    void setCallerIdAndExtendParams(String callerId, String extendParams);

    void removeRecommendMarker();

    /**
     * 增加上车点变化的监听
     */
    void addDepartureAddressChangedListener(
            DepartureController.OnDepartureAddressChangedListener listener);

    /**
     * 移除上车点变化的监听
     */
    void removeDepartureAddressChangedListener(
            DepartureController.OnDepartureAddressChangedListener listener);

    /**
     * 最佳视角
     */
    void doDepartureBestView();

    /**
     * 是否是第一次启动
     */
    void setIsFirstLaunch(boolean isFirstLaunch);

    /**
     * 切换上车点气泡和上车点加载态
     */
    void switchMarkerToLoading();

    void switchMarkerToNormal();

    /**
     * Takes a map padding on its own, apart from the padding arguments that the move and animation
     * methods receive per call.
     */
    void changeDeparturePaddingForFoldAdapt(Padding mapPadding);

    /**
     * 是否将默认文案替换为定位点
     */
    void setIsReplaceWithLocation(boolean isReplaceWithLocation);

    /**
     * 设置是否使用新气泡样式
     */
    default void setNewBubbleStyle(boolean isNewBubbleStyle) {}

    /**
     * 获取自定义泡泡
     * @param clazz  泡泡的类
     */
    default <T extends DepartureBubble> T createDepartureBubble(Class<T> clazz) {
        // Returns null unless overridden, so a caller asking for a custom bubble must handle a
        // null result.
        return null;
    }

    /**
     * 获取自定义通用泡泡
     * @param clazz  泡泡的类
     */
    default <T extends BaseBubble> T  createNewCommonBubble(Class<T> clazz) {
        // Has the same null default as createDepartureBubble, but the type is bounded by
        // BaseBubble instead.
        return null;
    }

    /**
     * 透明度
     */
    default void setDepartureAlpha(float alpha) {

    }

    void startMapStyleAnimation(Padding padding);

    /**
     * The longer overload adds a duration, an animation callback and a flag for whether the zoom
     * takes part in the animation.
     */
    void startMapStyleAnimation(long duration, Padding mapPadding, DepartureAnimationCallback animationCallback, boolean hasZoom);

    /**
     * 设置站点标记的点击监听
     */
    default void setStationMarkerClickListener(CollisionMarker.OnCollisionMarkerClickListener listener) {

    }

    void setDisplayNameWithAdsorbPoint(boolean isShowPoint);

    void setSugRecPoi(RpcPoi recPoi);
}
