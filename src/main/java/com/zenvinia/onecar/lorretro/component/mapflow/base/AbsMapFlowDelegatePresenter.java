/*
 * Adds scene handling on top of the shared map-flow state. The presenter holds a home-page scene
 * or a confirm scene, and switches between them through the map flow view's presenter. Event
 * listeners send address-search and map-reset requests to whichever scene exists, and activity
 * results with data are published again as an event. A pin listener turns drag, loading, address
 * and city changes into events, a shared form store entry and calls to an optional outside
 * callback. Driver updates become render parameters built from the car sliding config, and
 * location fixes are passed to the car home scene.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.MapFlowView;
import com.didi.map.flow.component.departure.BasePinPoiChangedListener;
import com.didi.map.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.flow.component.sliding.IRequestCapacityCallback;
import com.didi.map.flow.scene.mainpage.IMainPageSceneController;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController;
import com.didi.map.flow.scene.order.confirm.IConfirmController;
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.bubble.LoadingDepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.SingleDepartureBubble;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.carsliding.filter.DistanceFilter;
import com.didichuxing.carsliding.filter.TimestampFilter;
import com.didichuxing.carsliding.model.DriverCollection;
import com.didichuxing.carsliding.model.RenderParams;
import com.didichuxing.carsliding.model.RenderStrategy;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.map.bubble.CustomLoadingBubble;
import com.zenvinia.onecar.component.carsliding.CarIconHelper;
import com.zenvinia.onecar.component.carsliding.model.CarSlidingConfig;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.mapflow.base.carsliding.IUpdateCarSlidingListener;
import com.zenvinia.onecar.lorretro.component.mapflow.model.PoiLoadingData;
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter;
import com.zenvinia.onecar.lorretro.component.reset.model.ResetMapModel;
import com.zenvinia.sdk.map.DIDILocationListenerAdapter;
import com.zenvinia.sdk.map.KFLocationApollo;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.travel.psnger.model.event.CityChangEvent;
import com.zenvinia.travel.psnger.utils.LogUtil;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;

import java.util.HashMap;

/**
 * 地图视图流Presenter的共性逻辑
 */
public abstract class AbsMapFlowDelegatePresenter extends AbsAbsMapFlowDelegatePresenter
        implements IUpdateCarSlidingListener {

    /**
     * Set by transformCarMainPageScene and nulled by the confirm transforms. Most home-page
     * actions return early while it is null.
     */
    @Nullable
    protected IMainPageSceneController mainPageScene;
    /**
     * Set by the confirm transforms and nulled by the home transform, so the transforms keep at
     * most one of the two scenes non-null.
     */
    @Nullable
    public IConfirmController confirmScene;

    /**
     * 动画配置参数
     */
    protected CarSlidingConfig carSlidingConfig;

    /**
     * Replaced in onInitialized by the subclass value, which may be null; the bubble methods check
     * for that.
     */
    private PoiLoadingData poiLoadingData = new PoiLoadingData();
    /**
     * 外部的PinPoi变化回调
     */
    private IPinPoiChangedListener pinPoiCallback;

    public AbsMapFlowDelegatePresenter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    protected abstract CarSlidingConfig getCarSlidingConfig();

    protected abstract PoiLoadingData getPoiLoadingData();

    /**
     * 功能：初始化数据
     */
    @Override
    protected final void onInitialized() {
        // Reached from the base onInit after the clear listener is subscribed. Config and loading
        // data are read from the subclass once here, so later changes in what those methods return
        // are not picked up.
        super.onInitialized();
        carSlidingConfig = getCarSlidingConfig();
        poiLoadingData = getPoiLoadingData();

        // 设置司机点
        if (carSlidingConfig != null) {
            // The icon helper is built only when a config exists; otherwise carIconHelper keeps
            // its current value, which is null unless a subclass set it.
            carIconHelper = new CarIconHelper(context, carSlidingConfig.iconResId, carSlidingConfig.iconUrl, null);
            carIconHelper.loadIcon(carSlidingConfig.scaleIcon);
        }
    }

    @Override
    protected void onInit(Bundle bundle) {
        // The base onInit runs first, so the order is: subscribe the clear listener, run
        // onInitialized, then subscribe the address and reset listeners.
        super.onInit(bundle);
        // 注册监听
        registerListeners();
    }

    private void registerListeners() {
        // 添加、修改地址
        subscribeEvent("event_home_redirect_sug", homeSugListener);
        // 地图重置按钮
        subscribeEvent("event_map_reset_optimal_status", resetMapListener);
    }

    @Override
    protected void onSaveState(Bundle state) {
        // The base method resets the flag and shows the marker first; this then subscribes again
        // the listeners that onRefresh unsubscribed.
        super.onSaveState(state);
        registerListeners();
    }

    @Override
    protected void onRefresh() {
        // The base method clears the map and sets the leaving flag before the address and reset
        // listeners are dropped.
        super.onRefresh();
        // 反注册监听
        unregisterListeners();
    }

    private void unregisterListeners() {
        // 添加、修改地址
        unsubscribeEvent("event_home_redirect_sug", homeSugListener);
        // 地图重置按钮
        unsubscribeEvent("event_map_reset_optimal_status", resetMapListener);
        // Each call acts only when a confirm scene exists: onShow runs on it first, then refresh.
        pauseConfirmScene();
        resumeConfirmScene();
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // 反注册监听
        unregisterListeners();
    }

    public final void showBubble(String text) {
        // Shows the single bubble in its loading form; showDepartureBubble uses the same bubble in
        // its non-loading form.
        showSingleBubble(text, true);
    }


    public final void showDepartureBubble(int state, String text, boolean errMessage) {
        showSingleBubble(text, false);
    }

    private void showSingleBubble(String text, boolean isLoading) {
        // Nothing is shown without a home scene or while bubbles are disabled; a null bubble from
        // createBubble is also skipped.
        if (mainPageScene == null) {
            return;
        }
        if (!bubbleEnabled) {
            return;
        }

        // 展示气泡
        SingleDepartureBubble singleBubble = mainPageScene.createBubble(SingleDepartureBubble.class);
        if (singleBubble != null) {
            singleBubble.setText(text).show(isLoading);
        }
    }


    private void showLoadingBubbleFromData() {
        if (poiLoadingData == null) {
            return;
        }
        showLoadingBubble(poiLoadingData.loadingTitle, poiLoadingData.loadingMessage);
    }

    /**
     * 显示loading气泡
     */
    private void showLoadingBubble(String loadingTitle, String loadingMessage) {
        if (mainPageScene == null) {
            return;
        }
        if (!bubbleEnabled) {
            return;
        }

        // 展示气泡
        LoadingDepartureBubble loadingBubble = mainPageScene.createBubble(LoadingDepartureBubble.class);
        if (loadingBubble != null) {

            String text;
            // When the scene reports pin type 3 as available, loadingTitle becomes the right-hand
            // text; otherwise loadingMessage is used.
            if (mainPageScene.isPinTypeAvailable(3)) {
                text = loadingTitle;
            } else {
                text = loadingMessage;
            }
            loadingBubble.setRightText(text).show();
        }
    }

    private void showCustomLoadingBubble() {
        // Shown only when loading data and a home scene exist and bubbles are enabled.
        if (poiLoadingData == null || mainPageScene == null) {
            return;
        }
        if (!bubbleEnabled) {
            return;
        }

        final CustomLoadingBubble customLoadingBubble = mainPageScene.createBubble(CustomLoadingBubble.class);
        if (customLoadingBubble != null) {
            customLoadingBubble.show();
        }
    }

    private final BaseEventPublisher.OnEventListener<ResetMapModel>
            resetMapListener = new BaseEventPublisher.OnEventListener<ResetMapModel>() {
        @Override
        public void onEvent(String eventKey, ResetMapModel message) {
            // The padding is read when the event arrives, so a setPadding call before the event
            // takes effect here.
            Padding padding = getPadding2();
            if (hasMainPageScene()) {
                // 首页：重置按钮生效
                resetMap(message, padding);
            } else if (confirmScene != null) {
                // 二级页：更新padding
                if (message.pending) {
                    // A pending reset uses setPadding2 and then the empty onReady hook; a
                    // non-pending one uses setPadding.
                    confirmScene.setPadding2(padding);
                    onReady();
                } else {
                    confirmScene.setPadding(padding);
                }
            }
            // This check runs after resetMap, which may already have cleared clicked. For example,
            // with a pending reset and location disabled, the flag is false here and no broadcast
            // is sent.
            if (message.clicked) {
                context.sendBroadcast(new Intent("action_kf_reset_map_click"));
            }
        }
    };

    private void resetMap(final ResetMapModel message, final Padding padding) {
        // A pending reset passes the clicked flag to the scene once and then clears it. With
        // location disabled it recenters at once. Otherwise it asks for one fresh fix and
        // recenters on that fix, or on the plain current position if the request fails.
        if (message.pending) {
            if (!KFLocationApollo.isLocationEnabled()) {
                // 1、设置padding
                mainPageScene.resetToCurrentLatlng(padding, message.clicked);
                message.clicked = false;
            } else {
                // 2、获取最新定位 并设置padding
                LocationPerformer.getInstance().requestOnceLocation(context, new DIDILocationListenerAdapter() {
                    @Override
                    public void onLocationChanged(DIDILocation location) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        mainPageScene.resetToCurrentLatlng(padding, latLng, message.clicked);
                        message.clicked = false;
                    }

                    @Override
                    public void onLocationError(int code, ErrInfo  error) {
                        mainPageScene.resetToCurrentLatlng(padding, message.clicked);
                        message.clicked = false;
                    }
                });
            }
        } else {
            // A non-pending reset calls the padding-only overload and leaves clicked as it is.
            mainPageScene.resetToCurrentLatlng(padding);
        }
    }

    private final BaseEventPublisher.OnEventListener<HashMap> homeSugListener = new BaseEventPublisher.OnEventListener<HashMap>() {
        @Override
        public void onEvent(String eventKey, HashMap message) {
            // Unboxed before the try block, so a missing or non-Integer requestCode throws
            // NullPointerException or ClassCastException, and the catch below does not handle
            // either.
            int requestCode = (int) message.get("requestCode");
            try {
                AddressParam caller = (AddressParam) message.get("param");
                // Address type 2 forces hideHomeCompany to false on the caller's own param object.
                if (caller.addressType == 2) {
                    caller.hideHomeCompany = false;
                }
                // The home scene takes priority. A confirm scene opens its address page only when
                // it is an order confirm controller; otherwise the request is dropped.
                if (mainPageScene != null) {
                    mainPageScene.openAddressSearch(fragment, caller, resolveCode(requestCode));
                } else if (confirmScene != null) {
                    if (confirmScene instanceof IOrderConfirmControler) {
                        ((IOrderConfirmControler) confirmScene).openAddressPage(fragment, caller, resolveCode(requestCode));
                    }
                }
            } catch (AddressException e) {
                // A failed address open is logged at debug level and not reported further.
                LogUtil.logDebug("open address sug fail,e=" + e.toString());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results without data publish nothing. Otherwise the request code, result code and intent
        // go out together in one map.
        if (intent == null) {
            return;
        }
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("requestCode", requestCode);
        dataMap.put("resultCode", resultCode);
        dataMap.put("intent", intent);
        publishEvent("event_home_sug_back", dataMap);
    }

    /**
     * Most callbacks publish their events first and then forward to pinPoiCallback when it is set.
     * The confirmed callback instead runs the base handling and a city change, and does not
     * forward.
     */
    protected final IPinPoiChangedListener departureListener = new BasePinPoiChangedListener() {
        @Override
        public final void onPinStart() {
            // Without a home scene a drag start is ignored entirely, including the outside
            // callback.
            if (mainPageScene == null) {
                return;
            }
            MisConfigStore.getInstance().onStartDragging();
            mainPageScene.removeBubble();
            publishEvent("event_to_form_departure_start_drag");
            if (pinPoiCallback == null) {
                return;
            }
            pinPoiCallback.onPinStart();
        }

        @Override
        public final void onPinLocationChanged(LatLng pinPoint) {
            onDepartureLoading();
            // Uses the custom or the data-driven loading bubble, depending on useCustomLoading.
            refreshBubble();
            publishEvent("event_to_form_departure_loading");
            if (pinPoiCallback == null) {
                return;
            }
            pinPoiCallback.onPinLocationChanged(pinPoint);
        }

        @Override
        public final void onDepartureAddressChanged(DepartureAddress departureAddress) {
            // A null address stops before any event or callback.
            if (departureAddress == null) {
                return;
            }

            AbsMapFlowDelegatePresenter.this.onDepartureAddressChanged(departureAddress);
            LogUtil.logInfoToFile("departure listener: onDepartureAddressChanged " + departureAddress.getAddress().cityName);

            // 停车点属性
            FormStore.getInstance().putExtra("key_start_parking_property", (Object) departureAddress.startParkingProperty);
            publishEvent("event_to_form_departure_load_success", DataConverter.convertDepartureAddress(departureAddress));
            publishEvent("event_to_form_departure_load_success_from_map_flow", departureAddress);
            if (pinPoiCallback == null) {
                return;
            }
            pinPoiCallback.onDepartureAddressChanged(departureAddress);
        }

        @Override
        public final void onDepartureAddressSelected(DepartureAddress departureAddress) {
            // A selection is handled as a failed load: an error is logged and the load-failed
            // event is published before forwarding.
            LogUtil.logErrorToFile("AbsMapFlowDelegatePresenter departure listener: onFetchAddressFailed");
            // 广播：loading处理
            publishEvent("event_to_form_departure_load_failed");
            if (pinPoiCallback == null) {
                return;
            }
            pinPoiCallback.onDepartureAddressSelected(departureAddress);
        }

        @Override
        public final void onDepartureAddressConfirmed(DepartureAddress departureAddress) {
            super.onDepartureAddressConfirmed(departureAddress);
            if (departureAddress == null) {
                return;
            }
            notifyCityChanged(departureAddress);
        }
    };

    protected final void notifyCityChanged(DepartureAddress departureAddress) {
        // MisConfigStore is told of the change before the null check on the address; the
        // city-changed event is sent only when an address exists and carries its city id.
        MisConfigStore.getInstance().onDepartureCityChanged(DataConverter.convertAddress(departureAddress.getAddress()));
        Address address = departureAddress.getAddress();
        if (address == null) {
            return;
        }
        BaseEventPublisher.getInstance().publish("event_home_city_changed", new CityChangEvent(address.cityId));
        LogUtil.logDebug("departure listener onPinCityChanged " + address.cityId);
    }

    /**
     * 更新气泡展示信息
     */
    private void refreshBubble() {
        if (useCustomLoading()) {
            showCustomLoadingBubble();
        } else {
            showLoadingBubbleFromData();
        }
    }

    protected boolean useCustomLoading() {
        // Default false uses poiLoadingData for the bubble; subclasses return true to use the
        // custom loading bubble.
        return false;
    }

    // 司机位置变化之后更新小车渲染
    @Override
    public final void onDriversUpdated(DriverCollection collection, LatLng centerPoint,
                                       IRequestCapacityCallback callback) {
        // Parameters are built only when there is a home scene, a config and a callback; otherwise
        // the callback is never called.
        if (!hasMainPageScene()) {
            return;
        }

        if (carSlidingConfig != null && callback != null) {
            RenderParams.Builder builder = new RenderParams.Builder();
            builder.a(collection);

            // 动画时长
            builder.a(carSlidingConfig.durationMillis);

            // 车辆渲染skip/ 平滑移动控制
            if (carSlidingConfig.mode == 2) {
                LogUtil.logInfoToFile("AbsMapFlowDelegatePresenter updateCarSlidingView slide");
                builder.a(RenderStrategy.SLIDE);
            } else {
                LogUtil.logInfoToFile("AbsMapFlowDelegatePresenter updateCarSlidingView skip");
                builder.a(RenderStrategy.SKIP);
            }

            //是否要设置 车辆图标是否绘制 轨迹线是否绘制
            builder.a(carSlidingConfig.showCarIcon, carSlidingConfig.showRoute);

            // 是否开启动画
            builder.a(carSlidingConfig.enabled);

            // 过滤器
            TimestampFilter timestampFilter = new TimestampFilter();
            DistanceFilter distanceFilter = new DistanceFilter(10);
            // Both filters are added to every render request this method builds.
            builder.a(timestampFilter);
            builder.a(distanceFilter);

            RenderParams params = builder.a();

            // The business type comes from the subclass and goes to the callback together with the
            // center point.
            callback.onCapacitiesResult(getBusinessType(), centerPoint, params);

        }
    }


    /**
     * 设置外部的PinPoi变化回调
     *
     * @param pinPoiChangedListener 响应PinPoi变化的回调统一在这里调用
     */
    protected final void setPinPoiListener(BasePinPoiChangedListener pinPoiChangedListener) {
        // Replaces any earlier callback; null stops forwarding from the pin listener.
        pinPoiCallback = pinPoiChangedListener;
    }

    public final void moveToLocation(LatLng location) {
        // Does nothing without a home scene.
        if (mainPageScene != null) {
            mainPageScene.setPinPosition(location);
        }
    }

    private void pauseConfirmScene() {
        if (confirmScene != null) {
            confirmScene.onShow();
        }
    }

    private void resumeConfirmScene() {
        if (confirmScene != null) {
            confirmScene.refresh();
        }
    }

    protected final boolean hasMainPageScene() {
        return mainPageScene != null;
    }

    @SuppressLint("ClickableViewAccessibility")
    protected final void transformCarMainPageScene(MainPageSceneParam sceneParam) {
        // The confirm scene is dropped first. With location enabled, the scene gets a location
        // getter and the map view a touch listener; if the map flow view is null, neither happens
        // and mainPageScene keeps its old value. With location disabled, the no-location home
        // scene is used, and the view is not null-checked.
        confirmScene = null;
        if (KFLocationApollo.isLocationEnabled()) {
            sceneParam.locationGetter = (isLegal, updateDeparture) -> locateDeparture(isLegal, updateDeparture);
            MapFlowView mapFlowView = ((MapFlowDelegateView) view).getMapFlowView();
            if (mapFlowView != null) {
                // 切换场景
                mainPageScene = mapFlowView.getPresenter().switchToCarMainPage(sceneParam);
                // 设置地图点击相关
                mapFlowView.setOnTouchListener((view, event) -> onMapTouch(view, event));
            }
        } else {
            mainPageScene = ((MapFlowDelegateView) view).getMapFlowView().getPresenter().switchToCarMainPageNoLoc(sceneParam);
        }
        LogUtil.logInfoToFile("AbsMapFlowDelegatePresenter transformCarMainPageScene allow:true");
    }

    // 获取定位
    private void locateDeparture(boolean isLegal, boolean updateDeparture) {
        // A last known fix is used right away whatever isLegal is; only a freshly requested fix is
        // gated by isLegal.
        DIDILocation location = LocationPerformer.getInstance().getLastKnownLocation(context);
        if (location != null) {
            // 最后定位点
            updateCarLocation(location);
        } else {
            // 请求单次定位
            LocationPerformer.getInstance().requestOnceLocation(context, new DIDILocationListenerAdapter() {
                @Override
                public void onLocationChanged(DIDILocation location) {
                    if (isLegal) {
                        updateCarLocation(location);
                    }
                }
            });
        }
    }

    private boolean onMapTouch(View view, MotionEvent event) {
        // Each finger lift requests one new fix for the car. Returning false does not consume the
        // touch, so the map still handles it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // 1、获取定位
            LocationPerformer.getInstance().requestOnceLocation(context, new DIDILocationListenerAdapter() {
                @Override
                public void onLocationChanged(DIDILocation location) {
                    updateCarLocation(location);
                }
            });
        }
        return false;
    }

    /**
     * The fix reaches only a home scene that is a car main page controller; other scenes ignore
     * it.
     */
    private void updateCarLocation(DIDILocation location) {
        // 2、更新车定位位置
        if (hasMainPageScene() && mainPageScene instanceof ICarMainPageController) {
            ((ICarMainPageController) mainPageScene).onLocationUpdate(location);
        }
    }

    //新建一个 确认页场景
    protected final void transformOrderConfirmScene(OrderConfirmSceneParam sceneParam) {
        // The home scene is cleared so home-only handlers stop acting. view must be a delegate
        // view with a map flow view.
        mainPageScene = null;
        confirmScene = ((MapFlowDelegateView) view).getMapFlowView().getPresenter().switchToOrderConfirm(sceneParam);
    }

    //新建一个 二级确认页场景
    protected final void transformOrderConfirmSceneSecondary(OrderConfirmSceneParam sceneParam) {
        mainPageScene = null;
        // Same as the confirm transform, but the scene comes from the carpool confirm switch.
        confirmScene = ((MapFlowDelegateView) view).getMapFlowView().getPresenter().switchToCarpoolConfirm(sceneParam);
    }


    /**
     * 空实现的定位监听
     */
    @Override
    protected final LocationHelper.LocationListener initScopes() {
        // Each callback of the returned listener is empty, and the method is final, so subclasses
        // cannot supply another listener.
        return new LocationHelper.LocationListener(){
            @Override
            public void onStart() {

            }

            @Override
            public void onLocationChanged(DIDILocation location) {

            }

            @Override
            public void onLocationErr(int type, ErrInfo error) {

            }

            @Override
            public void onLocationError(String module, int type, String error) {

            }
        };
    }

    /**
     * Final and empty, like onDepartureLoading, so these steps of the pin listener do nothing and
     * subclasses cannot change them.
     */
    protected final void onDepartureAddressChanged(DepartureAddress departureAddress) {

    }

    protected final void onDepartureLoading() {

    }
}
