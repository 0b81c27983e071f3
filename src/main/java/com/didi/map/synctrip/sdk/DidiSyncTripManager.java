/*
 * Gives one entry point over two generations of sync trip controllers: a first-generation travel
 * controller paired with a walk navigation controller, and a V2 controller that exists only when
 * the manager is built with an Activity. setUseSyncV2 chooses which generation the lifecycle,
 * order, push and margin calls reach, and isV2Active is the switch those routed methods test. Most
 * V2-only setters and getters use the V2 controller whenever it exists, whatever the flag, and
 * fall back to 0, -1, empty text, false or null when it does not. The lifecycle methods walk the
 * controllers list, so its order decides the order in which controllers are started, paused and
 * destroyed.
 */
package com.didi.map.synctrip.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.synctrip.sdk.bean.BusinessConfig;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.WalkLineOption;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.common.IController;
import com.didi.map.synctrip.sdk.common.ITravelController;
import com.didi.map.synctrip.sdk.common.IWalkNavigationController;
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
import com.didi.map.synctrip.sdk.syncv2.TravelControllerV2;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.ISyncSceneCallback;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.ISyncV2CommonCallBack;
import com.didi.map.synctrip.sdk.travel.TravelController;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.walknavigation.WalkNavigationController;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import kotlin.Triple;
import kotlin.jvm.functions.Function2;

/**
 * 关联订单形态的功能控制Controller，提供统一的API接口。
 */
public class DidiSyncTripManager {

    /**
     * Application context taken from the constructor argument; it stays null when that argument is
     * null, and the first-generation controllers are then built with null.
     */
    private Context context;
    /**
     * First-generation controller for order, route, push, marker and padding calls; it is only
     * assigned in the constructor.
     */
    private ITravelController travelController;
    /**
     * Controllers that onStart, the first-generation branch of onPause and onDestroy loop over:
     * the travel controller first, then walk navigation.
     */
    private List<IController> controllers = new ArrayList<>();
    private boolean started = false;
    /**
     * Walk navigation controller; it gets order property and padding updates alongside the travel
     * controller.
     */
    private IWalkNavigationController walkNavigationController;
    /**
     * The second-generation controller (multi-scene sync trip); built when the manager is given an
     * Activity, and driving the trip once setUseSyncV2(true, ...) was called.
     */
    private TravelControllerV2 travelControllerV2;
    /**
     * Set only by setUseSyncV2; together with travelControllerV2 it decides, in isV2Active,
     * whether routed calls go to V2.
     */
    private boolean useSyncV2 = false;
    /**
     * Product id kept from the last setUseSyncV2 call.
     */
    private int syncV2BizId;

    private DidiSyncTripManager(Context context, Map map, @NonNull SyncTripType syncTripType, SyncTripCommonInitInfo info, boolean travelEnabled) {
        if (context != null) {
            // Only the application context is stored, but the V2 controller below is given the
            // caller's Activity itself.
            this.context = context.getApplicationContext();
        }
        travelController = new TravelController(this.context, map, syncTripType, info);
        // V2 needs an Activity; with any other Context, travelControllerV2 stays null and every V2
        // path falls back or returns its default.
        if (context instanceof Activity) {
            travelControllerV2 = new TravelControllerV2((Activity) context, map, info);
        }
        walkNavigationController = new WalkNavigationController(this.context, map, syncTripType, info);
        if (travelController != null && walkNavigationController != null) {
            // The travel controller gets the walk controller's walk info provider, which links the
            // two before either is registered.
            travelController.setWalkInfoProvider(walkNavigationController.getWalkInfoProvider());
        }
        // The order of these two adds is the order of the start3, pause and destroy calls in the
        // lifecycle methods.
        controllers.add(travelController);
        controllers.add(walkNavigationController);
    }

    /**
     * Public constructor for a chosen sync trip type; the type goes to both first-generation
     * controllers.
     */
    public DidiSyncTripManager(Context context, Map map, @NonNull SyncTripType syncTripType, SyncTripCommonInitInfo info) {
        this(context, map, syncTripType, info, false);
    }

    /**
     * A plain (NORMAL_SYNC_TRIP) sync trip; the order's own kind comes later with its order property.
     */
    public DidiSyncTripManager(Context context, Map map, SyncTripCommonInitInfo info) {
        this(context, map, SyncTripType.NORMAL_SYNC_TRIP, info, false);
    }

    /**
     * 更新订单属性
     *
     * @param property 订单属性
     */
    public final void updateOrderProperty(SyncTripOrderProperty property) {
        // Both first-generation controllers get the same property; the V2 controller is not
        // updated here, and setSyncTripOrderProperty is the method that routes to it.
        if (travelController != null) {
            travelController.updateOrderProperty(property);
        }
        if (walkNavigationController != null) {
            walkNavigationController.updateOrderProperty(property, true);
        }
    }

    /**
     * 设置轨迹和路单变化的监听接口
     *
     * @param routeInfoChangedListener 路单变化的接口回调
     */
    public final void setRouteInfoChangedListener(IRouteInfoChangedListener routeInfoChangedListener) {
        if (travelController != null) {
            travelController.setRouteInfoChangedListener(routeInfoChangedListener);
        }
    }

    /**
     * 设置可以推送SyncTrip数据的能力提供者
     *
     * @param capabilityProvider SyncTrip数据推送能力提供者接口
     */
    public final void setPushAbilityProvider(IPushAbilityProvider capabilityProvider) {
        if (travelController != null) {
            travelController.setPushAbilityProvider(capabilityProvider);
        }
    }

    /**
     * 将外部的Push信息推送给SyncTrip
     *
     * @param data Push信息的二进制数据
     */
    @Deprecated
    public final void pushData(byte[] data) {
        // The first-generation byte path; onPushMsgReceived(byte[]) reaches it when V2 is not
        // active.
        if (travelController != null) {
            travelController.handlePushData(data);
        }
    }

    /**
     * 将外部的Push信息推送给SyncTrip
     *
     * @param pushMessage Push信息对象
     */
    public final void handlePushMessage(SyncTripPushMessage pushMessage) {
        // Also the first-generation branch of onPushMsgReceived(SyncTripPushMessage).
        if (travelController != null) {
            travelController.handlePushMessage(pushMessage);
        }
    }

    /**
     * 设置小车mark图标
     *
     * @param descriptor BitmapDescriptor对象
     */
    public final void setMarkerIcon(BitmapDescriptor descriptor) {
        // Sets only the first-generation car icon; setCarMarkerBitmap sets both generations.
        if (travelController != null) {
            travelController.setMarkerIcon(descriptor);
        }
    }

    /**
     * 重新设置view padding边界
     */
    public final void setViewPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // The same padding goes to both first-generation controllers; setNavigationLineMargin uses
        // this as its first-generation branch after reordering its arguments.
        if (travelController != null) {
            travelController.setMapPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        if (walkNavigationController != null) {
            walkNavigationController.setMapPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * 设置行程控制类是否有效
     */
    public final void setTravelEnabled(boolean travelEnabled) {
        if (travelController != null) {
            // This only toggles show and hide; it calls neither start3 nor pause.
            if (travelEnabled) {
                travelController.show();
            } else {
                travelController.hide();
            }
        }
    }

    /**
     * 停止路单播放。
     */
    public final void stopTravel() {
        if (travelController != null) {
            // Pauses only the travel controller and leaves the walk controller unpaused, unlike
            // the first-generation branch of onPause, which pauses both.
            travelController.pause();
        }
    }

    /**
     * 获取车的marker
     *
     * @return Marker对象
     */
    public final Marker getCarMarker() {
        // The car marker comes only from V2, whenever V2 exists and even when useSyncV2 is false;
        // without V2 this returns null.
        if (travelControllerV2 != null) {
            return travelControllerV2.getCarMarker();
        }
        return null;
    }

    public final Marker getPickupMarker() {
        // Like the marker getters that follow, this asks V2 whenever it exists and returns null
        // without it.
        return travelControllerV2 != null ? travelControllerV2.getPickUpMarker() : null;
    }

    public final Marker getDropOffMarker() {
        return travelControllerV2 != null ? travelControllerV2.getDropOffMarker() : null;
    }

    public final Marker getMiniBusStartStationMarker() {
        return travelControllerV2 != null ? travelControllerV2.getMiniBusStartStationMarker() : null;
    }

    public final Marker getMiniBusEndMarker() {
        return travelControllerV2 != null ? travelControllerV2.getMiniBusEndMarker() : null;
    }

    public final AddressNameMarkerWrapper getDropOffNameMarker() {
        return travelControllerV2 != null ? travelControllerV2.getDropOffNameMarker() : null;
    }

    /**
     * 获取当前进度
     *
     * @return 当前进度
     */
    public final int getProgress() {
        // Progress is V2's current distance, the same value getCurDistance returns; it is 0 when
        // there is no V2.
        if (travelControllerV2 != null) {
            return travelControllerV2.getCurDistance();
        }
        return 0;
    }

    /**
     * 获取剩余时间
     *
     * @return 剩余时间
     */
    public final int getRemainingTime() {
        // Remaining time is V2's left ETA, the same value getLeftEta returns; it is 0 without V2.
        if (travelControllerV2 != null) {
            return travelControllerV2.getLeftEta();
        }
        return 0;
    }

    /**
     * 手动将路单进行播放
     */
    public final void startTravel() {
        if (travelController != null) {
            // Starts only the travel controller; onStart starts the walk controller as well.
            travelController.start3();
        }
    }

    /**
     * 是否路单正在播放
     *
     * @return true表示正在播放，false表示未播放
     */
    public final boolean isTravelRunning() {
        if (travelController != null) {
            // Reports only first-generation playback; isSyncTripRunning is the method that picks
            // the generation.
            return travelController.isRunning();
        }
        return false;
    }

    /**
     * 清除运力模拟数据
     */
    public final void clearTravel() {
        if (travelController != null) {
            travelController.clear();
        }
    }

    /**
     * 设置订单周边运力信息接口，包含轨迹线点和marker元素信息
     *
     * @param linePoints     轨迹线点
     * @param markerElements markers元素信息
     */
    public final void setRoute(List<LatLng> linePoints, List<IMapElement> markerElements) {
        if (travelController != null) {
            // The points and markers go only to the first-generation controller.
            travelController.updateRoute(linePoints, markerElements);
        }
    }

    /**
     * 设置关联属性字段 - 订单号
     *
     * @param orderId 订单号
     */
    public final void setOrderId(String orderId) {
        if (travelController != null) {
            // The order id reaches only the first-generation travel controller.
            travelController.setOrderId(orderId);
        }
    }

    /**
     * 设置关联属性字段 - 司机ID
     *
     * @param driverId 司机ID
     */
    private String driverId;

    public final void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    /**
     * 设置关联属性字段 - 业务线 product id
     */
    private String productId;

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 设置关联属性字段 - 国家码 (ISO)
     */
    private String countryIsoCode;

    public final void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public final void setRectPosition(RectPositionParam rect) {
        // Sets the first-generation rect; setRectPositionParam also calls this after updating V2.
        if (travelController != null) {
            travelController.updateRectPosition(rect);
        }
    }

    public final void onCreate() {
        // The controllers are built and linked in the constructor and have no create step of
        // their own, so there is nothing to forward here.
        SyncTripTraceLog.i("DidiSyncTripManager onCreate()");
    }

    public final void onStart() {
        // Starts each registered controller and skips null entries. startSyncTrip and onResume
        // reuse this when V2 is not active, so each resume calls start3 again on both controllers.
        for (IController controller : controllers) {
            if (controller != null) {
                controller.start3();
            }
        }
    }

    public final void onDestroy() {
        // Destroys only the first-generation controllers; onDestory destroys V2 first and then
        // calls this.
        for (IController controller : controllers) {
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    // ---------------- second-generation (V2) sync trip API ----------------

    /** True when calls go to the V2 controller. */
    private boolean isV2Active() {
        // Needs both the flag and a built V2 controller, so setUseSyncV2(true, ...) on a manager
        // made from a non-Activity context still takes the first-generation paths.
        return useSyncV2 && travelControllerV2 != null;
    }

    /**
     * Chooses the V2 controller (true) or the first-generation one (false) for the trip; bizId is
     * the product the trip belongs to.
     */
    public final void setUseSyncV2(boolean useSyncV2, int bizId) {
        // The log records whether a V2 controller exists, because the flag alone does not make V2
        // active.
        SyncTripTraceLog.i("DidiSyncTripManager setUseSyncV2 " + useSyncV2 + ", bizId=" + bizId + ", v2=" + (travelControllerV2 != null));
        this.useSyncV2 = useSyncV2;
        this.syncV2BizId = bizId;
    }

    public final void setSyncTripOrderProperty(@NonNull SyncTripOrderProperty property) {
        // V2 gets the property on its own; otherwise both first-generation controllers get it
        // through updateOrderProperty.
        if (isV2Active()) {
            travelControllerV2.setSyncTripOrderProperty(property);
        } else {
            updateOrderProperty(property);
        }
    }

    public final void startSyncTrip() {
        if (isV2Active()) {
            travelControllerV2.startSyncTrip();
        } else {
            // The first-generation start runs start3 on the travel and walk controllers.
            onStart();
        }
    }

    public final void stopSyncTrip() {
        // Defaults isAICareTogether to false.
        stopSyncTrip(false);
    }

    public final void stopSyncTrip(boolean isAICareTogether) {
        if (isV2Active()) {
            travelControllerV2.stopSyncTrip(isAICareTogether);
        } else {
            // The first-generation path ignores isAICareTogether and pauses only the travel
            // controller.
            stopTravel();
        }
    }

    public final boolean isSyncTripRunning() {
        if (isV2Active()) {
            return travelControllerV2.isSyncTripRunning();
        }
        return isTravelRunning();
    }

    public final void onResume() {
        if (isV2Active()) {
            travelControllerV2.onResume();
        } else {
            // A first-generation resume is a fresh onStart.
            onStart();
        }
    }

    public final void onPause() {
        if (isV2Active()) {
            travelControllerV2.onPause();
        } else {
            // A first-generation pause reaches every registered controller, travel first and then
            // walk.
            for (IController controller : controllers) {
                if (controller != null) {
                    controller.pause();
                }
            }
        }
    }

    /** Releases both generations of controllers. */
    public final void onDestory() {
        // V2 is released whenever it exists, even when useSyncV2 is false, and before the
        // first-generation controllers.
        if (travelControllerV2 != null) {
            travelControllerV2.onDestory();
        }
        onDestroy();
    }

    public final void onPushMsgReceived(SyncTripPushMessage pushMessage) {
        if (isV2Active()) {
            travelControllerV2.onPushMsgReceived(pushMessage);
        } else {
            handlePushMessage(pushMessage);
        }
    }

    public final void onPushMsgReceived(byte[] pushMessageData) {
        if (isV2Active()) {
            travelControllerV2.onPushMsgReceived(pushMessageData);
        } else {
            // Uses the deprecated byte path of the first-generation controller.
            pushData(pushMessageData);
        }
    }

    public final void setNavigationLineMargin(int left, int right, int top, int bottom) {
        if (isV2Active()) {
            travelControllerV2.setNavigationLineMargin(left, right, top, bottom);
        } else {
            // setViewPadding takes left, top, right, bottom, so the arguments are reordered:
            // margins (10, 20, 30, 40) given as left, right, top, bottom become padding left 10,
            // top 30, right 20, bottom 40.
            setViewPadding(left, top, right, bottom);
        }
    }

    public final void setNavigationLineMargin(float left, float right, float top, float bottom) {
        // Rounds each value to the nearest int with halves going up: 10.5f becomes 11, 10.4f
        // becomes 10 and -0.5f becomes 0.
        setNavigationLineMargin(Math.round(left), Math.round(right), Math.round(top), Math.round(bottom));
    }

    public final void modifyBestView() {
        // Runs on V2 whenever it exists; there is no first-generation best view here.
        if (travelControllerV2 != null) {
            travelControllerV2.modifyBestView();
        }
    }

    /**
     * resettingPosition: the user asked to reset the view, so automatic best view is allowed again
     * before the camera moves.
     */
    public final void modifyBestView(boolean resettingPosition) {
        // Auto best view is re-enabled first, so the modifyBestView that follows runs with it
        // allowed; false leaves the current setting as it is.
        if (travelControllerV2 != null && resettingPosition) {
            travelControllerV2.setAllowAutoBestView(true);
        }
        modifyBestView();
    }

    public final void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        // Both generations get the icon, so the car icon stays the same whichever generation
        // useSyncV2 picks later.
        if (travelControllerV2 != null) {
            travelControllerV2.setCarMarkerBitmap(descriptor);
        }
        setMarkerIcon(descriptor);
    }

    public final void setAutoZoomToNaviRoute(boolean autoZoom) {
        // Like the setters below it, this applies only when V2 exists and ignores useSyncV2;
        // without V2 the call has no effect.
        if (travelControllerV2 != null) {
            travelControllerV2.setAutoZoomToNaviRoute(autoZoom);
        }
    }

    public final void setAllowAutoBestView(boolean isAllowAutoBestView) {
        if (travelControllerV2 != null) {
            travelControllerV2.setAllowAutoBestView(isAllowAutoBestView);
        }
    }

    public final void setDisplayStartMarker(boolean visible) {
        if (travelControllerV2 != null) {
            travelControllerV2.setDisplayStartMarker(visible);
        }
    }

    public final void setRouteTexture(String path, int distanceLeaveMylocation) {
        if (travelControllerV2 != null) {
            travelControllerV2.setRouteTexture(path, distanceLeaveMylocation);
        }
    }

    public final void setCarRotate(boolean isCarRotate) {
        if (travelControllerV2 != null) {
            travelControllerV2.setCarRotate(isCarRotate);
        }
    }

    public final void setRoutePassPointInfoCallback(ISyncTripRoutePassPointInfoCallback callback) {
        if (travelControllerV2 != null) {
            travelControllerV2.setRoutePassPointInfoCallback(callback);
        }
    }

    public final void setRouteEndPointListener(IRouteEndPointListener listener) {
        if (travelControllerV2 != null) {
            travelControllerV2.setRouteEndPointListener(listener);
        }
    }

    public final void setRouteChangeCallback(ISyncTripRouteChangedCallback callback) {
        if (travelControllerV2 != null) {
            travelControllerV2.setRouteChangeCallback(callback);
        }
    }

    public final void setSyncV2CommonCallback(ISyncV2CommonCallBack callback) {
        if (travelControllerV2 != null) {
            travelControllerV2.setSyncV2CommonCallback(callback);
        }
    }

    public final void setSyncTripStageChangeCallback(ISyncTripStageChangeCallback callback) {
        if (travelControllerV2 != null) {
            travelControllerV2.setSyncTripStageChangeCallback(callback);
        }
    }

    public final void setSyncTripMapChangeCallback(ISyncTripMapChangeCallback callback) {
        if (travelControllerV2 != null) {
            travelControllerV2.setSyncTripMapChangeCallback(callback);
        }
    }

    public final void setSyncTripCarInfoCallback(ISyncTripCarInfoCallback callback) {
        if (travelControllerV2 != null) {
            travelControllerV2.setSyncTripCarInfoCallback(callback);
        }
    }

    public final void setSyncSceneCallback(ISyncSceneCallback callback) {
        if (travelControllerV2 != null) {
            travelControllerV2.setSyncSceneCallback(callback);
        }
    }

    public final void setOrderStageDelayedCallback(ISyncTripOrderStageDelayedCallback callback) {
        if (travelControllerV2 != null) {
            travelControllerV2.setOrderStageDelayedCallback(callback);
        }
    }

    public final void setCarInfoWindowViewProvider(ICarInfoWindowViewProvider provider) {
        if (travelControllerV2 != null) {
            travelControllerV2.setCarInfoWindowViewProvider(provider);
        }
    }

    public final void setBetterStartMarkerCollisionStateChangeCallback(Function2<IMapElement, Boolean, Void> callback) {
        if (travelControllerV2 != null) {
            travelControllerV2.setBetterStartMarkerCollisionStateChangeCallback(callback);
        }
    }

    public final void setCarShowOmegaReportEnable(boolean enable) {
        if (travelControllerV2 != null) {
            travelControllerV2.setCarShowOmegaReportEnable(enable);
        }
    }

    public final void setSupportParking(boolean isSupportParking) {
        if (travelControllerV2 != null) {
            travelControllerV2.setSupportParking(isSupportParking);
        }
    }

    public final void setWalkLineOption(WalkLineOption option) {
        if (travelControllerV2 != null) {
            travelControllerV2.setWalkLineOption(option);
        }
    }

    public final void setRectPositionParam(RectPositionParam param) {
        // Sets the V2 rect first and then the first-generation rect through setRectPosition, so
        // both generations get the same area.
        if (travelControllerV2 != null) {
            travelControllerV2.setRectPositionParam(param);
        }
        setRectPosition(param);
    }

    public final void setMapViewDisplayHeight(int mapViewHeight, int xpanelMinHeight, int currentXpanelHeight) {
        if (travelControllerV2 != null) {
            travelControllerV2.setMapViewDisplayHeight(mapViewHeight, xpanelMinHeight, currentXpanelHeight);
        }
    }

    public final void setEndMarkerIcon(SyncMarkerOption option) {
        if (travelControllerV2 != null) {
            travelControllerV2.setEndMarkerIcon(option);
        }
    }

    /**
     * businessConfig is the JSON of the business switches; configTraceId only goes to the log.
     */
    public final void setBusinessConfig(String businessConfig, String configTraceId) {
        SyncTripTraceLog.i("DidiSyncTripManager setBusinessConfig traceId=" + configTraceId);
        // Without V2, or with null or empty JSON, nothing is parsed and the current config stays.
        if (travelControllerV2 == null || TextUtils.isEmpty(businessConfig)) {
            return;
        }
        try {
            // A new Gson parses the text into BusinessConfig; a failure in parsing or in the
            // update is caught below and only logged.
            travelControllerV2.updateBusinessConfig(new Gson().fromJson(businessConfig, BusinessConfig.class));
        } catch (Exception e) {
            SyncTripTraceLog.i("DidiSyncTripManager setBusinessConfig parse failed: " + e.getMessage());
        }
    }

    public final void startOrderAnimation(int delay) {
        if (travelControllerV2 != null) {
            travelControllerV2.startOrderAnimation(delay);
        }
    }

    public final void showRecPoint(View view, Bitmap bitmap, RpcPoiBaseInfo info, BetterPointType type) {
        if (travelControllerV2 != null) {
            travelControllerV2.showRecPoint(view, bitmap, info, type);
        }
    }

    public final void removeRecPoint(RpcPoiBaseInfo poi) {
        if (travelControllerV2 != null) {
            travelControllerV2.removeRecPoint(poi);
        }
    }

    public final void removeAllRecPoint() {
        if (travelControllerV2 != null) {
            travelControllerV2.removeAllRecPoint();
        }
    }

    public final void showNewBetterDeparturePoint() {
        if (travelControllerV2 != null) {
            travelControllerV2.showNewBetterDeparturePoint();
        }
    }

    public final void hideNewBetterDeparturePoint(int reason) {
        if (travelControllerV2 != null) {
            travelControllerV2.hideNewBetterDeparturePoint(reason);
        }
    }

    public final void reportPopupHide() {
        if (travelControllerV2 != null) {
            travelControllerV2.reportPopupHide();
        }
    }

    public final void closeTrafficDialog() {
        if (travelControllerV2 != null) {
            travelControllerV2.closeTrafficDialog();
        }
    }

    public final void closeAllSyncDialog() {
        if (travelControllerV2 != null) {
            travelControllerV2.closeAllSyncDialog();
        }
    }

    /**
     * Null without V2.
     */
    public final Triple<Marker, String, String> getBetterStartInfo() {
        return travelControllerV2 != null ? travelControllerV2.getBetterStartInfo() : null;
    }

    public final Marker getStartMarker() {
        // Unlike the other marker getters, this one follows isV2Active and otherwise falls back to
        // the first-generation start marker.
        if (isV2Active()) {
            return travelControllerV2.getStartMarker();
        }
        return travelController != null ? travelController.getStartMarker() : null;
    }

    public final Marker getEndMarker() {
        return travelControllerV2 != null ? travelControllerV2.getEndMarker() : null;
    }

    public final int getLeftEta() {
        return travelControllerV2 != null ? travelControllerV2.getLeftEta() : 0;
    }

    public final int getLeftDistance() {
        return travelControllerV2 != null ? travelControllerV2.getLeftDistance() : 0;
    }

    public final int getCurEta() {
        return travelControllerV2 != null ? travelControllerV2.getCurEta() : 0;
    }

    public final int getCurDistance() {
        return travelControllerV2 != null ? travelControllerV2.getCurDistance() : 0;
    }

    public final int getWalkDistance() {
        // Returns -1, not 0, for the walk distance when there is no V2.
        return travelControllerV2 != null ? travelControllerV2.getWalkDistance() : -1;
    }

    public final int getOrderRouteDisplayStat() {
        return travelControllerV2 != null ? travelControllerV2.getOrderRouteDisplayStat() : 0;
    }

    public final String getSubBubbleInfo() {
        // This text getter, like the ones after it, falls back to an empty string when V2 is
        // absent.
        return travelControllerV2 != null ? travelControllerV2.getSubBubbleInfo() : "";
    }

    public final String getWycAttachInfo() {
        return travelControllerV2 != null ? travelControllerV2.getWycAttachInfo() : "";
    }

    public final String getDepartureBubbleJson() {
        return travelControllerV2 != null ? travelControllerV2.getDepartureBubbleJson() : "";
    }

    public final String getBetterDepartureBubbleTriggerJson() {
        return travelControllerV2 != null ? travelControllerV2.getBetterDepartureBubbleTriggerJson() : "";
    }

    public final boolean isDriverYaw() {
        // The boolean getters report false without V2.
        return travelControllerV2 != null && travelControllerV2.isDriverYaw();
    }

    public final boolean isDriverNowJam() {
        return travelControllerV2 != null && travelControllerV2.isDriverNowJam();
    }

    public final boolean isEventVoteBottomViewOpen() {
        return travelControllerV2 != null && travelControllerV2.isEventVoteBottomViewOpen();
    }
}
