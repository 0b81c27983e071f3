/*
 * Drives the order-confirm map. It builds start and end markers from the FormStore addresses into
 * a scene param, chooses the secondary or normal confirm scene by booking state, and keeps route
 * selection and info windows in step with estimate, window-info and menu-tab events. onInit
 * creates a stopped car-sliding navigator as the capacity source and subscribes the listeners.
 * onPreDestroy restarts that navigator, calls g on the scene and unsubscribes the window-info and
 * estimate listeners. An address chosen in the picker is written to FormStore, then a get-estimate
 * event is published and the markers are rebuilt.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.confirm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.flow.component.carroute.MRoute;
import com.didi.map.flow.component.sliding.IRequestCapacityCallback;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.model.DepartureWindowInfo;
import com.zenvinia.onecar.component.carsliding.model.CarSlidingConfig;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.mapflow.base.AbsMapFlowDelegatePresenter;
import com.zenvinia.onecar.lorretro.component.mapflow.base.MapFlowDelegateView;
import com.zenvinia.onecar.lorretro.component.mapflow.base.carsliding.AbsCarSlidingNavigator;
import com.zenvinia.onecar.lorretro.component.mapflow.confirm.infowindow.ConfirmInfoWindowFactory;
import com.zenvinia.onecar.lorretro.component.mapflow.impl.carsliding.CarSlidingNavigator;
import com.zenvinia.onecar.lorretro.component.mapflow.model.PoiLoadingData;
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter;
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.SugParamFactory;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.travel.psnger.model.response.EstimateItem;
import com.sdk.address.address.AddressResult;

import java.util.List;

public class ConfirmMapFlowPresenter extends AbsMapFlowDelegatePresenter {
    /**
     * Converts the interval from seconds to milliseconds before passing it to the scene, so 3
     * becomes 3000. A null payload or a missing scene skips everything, because the info-window
     * refresh needs the scene.
     */
    private BaseEventPublisher.OnEventListener<DepartureWindowInfo> departureWindowListener = new BaseEventPublisher.OnEventListener<DepartureWindowInfo>() {
        @Override
        public void onEvent(String key, DepartureWindowInfo info) {
            if (info != null) {
                if (ConfirmMapFlowPresenter.this.confirmScene != null) {
                    ConfirmMapFlowPresenter.this.confirmScene.a(info.intervalSeconds * 1000);
                    ConfirmMapFlowPresenter.this.refreshInfoWindows(info);
                }
            }
        }
    };
    /**
     * Created in onInit with the value 1030 and stopped straight away; onPreDestroy starts it
     * again. Capacity requests from the scene are forwarded to it.
     */
    protected AbsCarSlidingNavigator carSlidingNavigator;
    private BusinessInfo businessInfo;
    /**
     * Read on each call by the biz-id getter and by the address picker request, so a later value
     * is seen without rebuilding the scene.
     */
    private String bizId;
    /**
     * Passed to OneLoginFacade in onInit and in onPreDestroy. Its two-argument callback reruns
     * registerListeners; the no-argument one does nothing.
     */
    LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public final void a() {
        }

        @Override
        public final void a(Activity activity, String str) {
            ConfirmMapFlowPresenter.this.registerListeners();
        }
    };
    private Map.OnMarkerClickListener endMarkerClickListener;
    /**
     * One instance serves both the failure key and the item-changed key, so it branches on the
     * key. Failure calls g. A change passes the first route list entry of the current estimate, or
     * calls g when there is none. Other keys are ignored, and nothing happens without a scene.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> estimateChangedListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            if (ConfirmMapFlowPresenter.this.confirmScene != null) {
                if ("event_confirm_estimate_failed".equals(key)) {
                    ConfirmMapFlowPresenter.this.confirmScene.g();
                } else if ("event_confirm_estimate_item_changed".equals(key)) {
                    EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
                    if (estimateItem == null || estimateItem.routeList == null || estimateItem.routeList.size() <= 0) {
                        ConfirmMapFlowPresenter.this.confirmScene.g();
                    } else {
                        ConfirmMapFlowPresenter.this.confirmScene.a(estimateItem.routeList.get(0).longValue());
                    }
                }
            }
        }
    };
    private Map.OnMarkerClickListener startMarkerClickListener;
    /**
     * Only the type "book" turns booking on; any other value, null included, turns it off and
     * rebuilds the markers.
     */
    private BaseEventPublisher.OnEventListener<String> menuTabListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String type) {
            ConfirmMapFlowPresenter.this.updateBookingState(TextUtils.equals(type, "book"));
        }
    };
    /**
     * Chooses the secondary rather than the normal confirm scene in updateMapMarkers. It is false
     * until a menu-tab event arrives.
     */
    private boolean isBooking;

    protected ConfirmMapFlowPresenter() {
        super(null, null);
    }

    @Override
    protected final void onInit(Bundle savedInstance) {
        super.onInit(savedInstance);
        // The value 1030 is passed to the navigator as given, together with the current
        // businessInfo.
        this.carSlidingNavigator = new CarSlidingNavigator(this.context, this.businessInfo, 1030);
        this.carSlidingNavigator.setUpdateListener(this);
        // Stopped right after creation; onPreDestroy is where it is started again.
        this.carSlidingNavigator.stop();
        // The navigator's own pin-change listener becomes this presenter's pin listener.
        setPinPoiListener(this.carSlidingNavigator.getPinPoiChangedListener());
        subscribeEvent("event_car_sliding_deparutre_window_info", this.departureWindowListener);
        // The same listener goes under both estimate keys and tells them apart by the key it
        // receives.
        subscribeEvent("event_confirm_estimate_item_changed", this.estimateChangedListener);
        subscribeEvent("event_confirm_estimate_failed", this.estimateChangedListener);
        // receiveSticky is applied only to the menu-tab subscription.
        subscribeEvent("event_menu_tab_changed", this.menuTabListener).receiveSticky();
        OneLoginFacade.c().a(this.loginListener);
        // Builds markers and scene immediately with the current booking flag. Nothing is drawn if
        // either FormStore address is missing.
        updateMapMarkers(this.isBooking);
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        if (this.carSlidingNavigator != null) {
            // Restarts the navigator that onInit stopped.
            this.carSlidingNavigator.start();
        }
        if (this.confirmScene != null) {
            this.confirmScene.g();
        }
        ((MapFlowDelegateView) this.view).getMapFlowView().getPresenter().a();
        // Unsubscribes with the same listener instances and keys used in onInit.
        unsubscribeEvent("event_car_sliding_deparutre_window_info", this.departureWindowListener);
        unsubscribeEvent("event_confirm_estimate_item_changed", this.estimateChangedListener);
        unsubscribeEvent("event_confirm_estimate_failed", this.estimateChangedListener);
        OneLoginFacade.c().b(this.loginListener);
    }

    /**
     * Needs a non-null confirmScene. Each side is skipped when its FormStore address is null or
     * its display name is empty. With null info, as updateMapMarkers passes, the windows are built
     * from the address names alone.
     */
    void refreshInfoWindows(DepartureWindowInfo info) {
        showStartInfoWindow(info);
        showEndInfoWindow(info);
    }

    private void showStartInfoWindow(DepartureWindowInfo info) {
        Address departAddress = FormStore.getInstance().getDepartAddress();
        if (departAddress != null && !TextUtils.isEmpty(departAddress.displayName)) {
            // Uses info.startInfo when info is given, otherwise only the departure display name.
            this.confirmScene.a(ConfirmInfoWindowFactory.createInfoWindow(this.context, departAddress.displayName, info != null ? info.startInfo : null), this.startMarkerClickListener);
        }
    }

    private void showEndInfoWindow(DepartureWindowInfo info) {
        Address destAddress = FormStore.getInstance().getDestAddress();
        if (destAddress != null && !TextUtils.isEmpty(destAddress.displayName)) {
            // The destination uses the factory's ETA variant with info.endInfo when info is given.
            this.confirmScene.b(ConfirmInfoWindowFactory.createInfoWindowWithDestEta(this.context, destAddress.displayName, info != null ? info.endInfo : null), this.endMarkerClickListener);
        }
    }

    /**
     * Calls c on the scene with a start-address view and a click handler that opens the departure
     * address picker. The login listener reruns it after login.
     */
    final void registerListeners() {
        this.confirmScene.c(ConfirmInfoWindowFactory.createStartAddressView(this.context), marker -> onInfoWindowClick(marker));
    }

    private boolean onInfoWindowClick(Marker marker) {
        sendSugRequest(true);
        // Always returns false, after sending the picker request.
        return false;
    }

    private void sendSugRequest(boolean isDepart) {
        // Opens the picker in mode 1 with the current business type and bizId; request code 101
        // marks a departure pick.
        SugParamFactory.showAddressPicker(this.fragment, 1, getBusinessType(), true, this.bizId, resolveCode(101));
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Address address;
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled pick or missing intent data changes nothing.
        if (resultCode == -1 && data != null) {
            AddressResult extra = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            // The assignment inside the condition runs only when extra is non-null, and a null
            // converted address also stops here.
            if (extra != null && (address = DataConverter.convertAddress(extra.address)) != null) {
                // Code 101 stores a departure and code 102 a destination; any other code is
                // ignored. Each store is followed by a new estimate request and a marker rebuild.
                if (requestCode == 101) {
                    FormStore.getInstance().setDepartAddress(address);
                    unregisterListeners();
                } else if (requestCode == 102) {
                    FormStore.getInstance().setDestAddress(address);
                    unregisterListeners();
                }
            }
        }
    }

    /**
     * Stores the flag, calls g on any current scene, rebuilds markers and scene for the new state,
     * then calls a with getPadding2 on whatever scene exists afterwards. For example, the "book"
     * tab makes isBooking true, so the rebuild takes the secondary scene path.
     */
    void updateBookingState(boolean isBooking2) {
        this.isBooking = isBooking2;
        if (this.confirmScene != null) {
            this.confirmScene.g();
        }
        updateMapMarkers(this.isBooking);
        if (this.confirmScene != null) {
            this.confirmScene.a(getPadding2());
        }
    }

    /**
     * Publishes event_get_estimate with fresh params, then calls g, rebuilds the markers and
     * applies padding. Unlike updateBookingState it does not check confirmScene, so a scene must
     * exist when an address pick returns.
     */
    private void unregisterListeners() {
        publishEvent("event_get_estimate", new ConfirmPageEvent.EventEstimateParams());
        this.confirmScene.g();
        updateMapMarkers(this.isBooking);
        this.confirmScene.a(getPadding2());
    }

    /**
     * Returns without effect unless FormStore holds both a departure and a destination. It builds
     * a marker model from the two POI base infos and the round start and end icons, then wraps it
     * in a scene param with getters and the values 10000 and true. The secondary or normal scene
     * is chosen by the flag, the first route of the current estimate is selected, the navigator's
     * order stat is set to Bubble, and the info windows are redrawn.
     */
    private void updateMapMarkers(boolean isBooking2) {
        Address departAddress = FormStore.getInstance().getDepartAddress();
        Address destAddress = FormStore.getInstance().getDestAddress();
        if (departAddress != null && destAddress != null) {
            StartEndMarkerModel markerModel = new StartEndMarkerModel(DataConverter.convertToPoi(departAddress).base_info, PinMarkerOptionsFactory.getStartIconRes(), DataConverter.convertToPoi(destAddress).base_info, PinMarkerOptionsFactory.getEndIconRes());
            // The padding is passed as a lambda, so the scene calls getPadding2 each time rather
            // than keeping a value fixed now.
            OrderConfirmSceneParam param = new OrderConfirmSceneParam(markerModel.a, markerModel.b, markerModel.c, markerModel.d, () -> getPadding2(), getBizIdGetter(), getCapacitiesGetter(), null, new IUserInfoGetter() {
                @Override
                public final String a() {
                    // Each user-info method reads LoginFacade on every call, so a later login is
                    // reflected without rebuilding the param.
                    return LoginFacade.c();
                }

                @Override
                public final String b() {
                    return LoginFacade.b();
                }

                @Override
                public final String c() {
                    return LoginFacade.d();
                }
            }, new IMultiRouteInfoExchanger() {
                @Override
                public final int a() {
                    // Returns the constant 2. The two other exchanger callbacks ignore route
                    // updates.
                    return 2;
                }

                @Override
                public final void a(long j) {
                }

                @Override
                public final void a(List<MRoute> list) {
                }
            }, 10000, true);
            param.i = true;
            param.f = new ICarBitmapDescriptor() {
                @Override
                public final BitmapDescriptor a() {
                    return null;
                }

                @Override
                public final BitmapDescriptor b() {
                    return null;
                }
            };
            // After the "book" tab isBooking2 is true, so the secondary transform runs; otherwise
            // the normal one does.
            if (isBooking2) {
                transformOrderConfirmSceneSecondary(param);
            } else {
                transformOrderConfirmScene(param);
            }
            // This is the same rule the estimate listener applies: the first route list entry as a
            // long, or g when there is no route.
            EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
            if (this.confirmScene != null) {
                if (estimateItem == null || estimateItem.routeList == null || estimateItem.routeList.size() <= 0) {
                    this.confirmScene.g();
                } else {
                    this.confirmScene.a(estimateItem.routeList.get(0).longValue());
                }
            }
            if (this.carSlidingNavigator != null) {
                // Bubble is set again on every rebuild, whichever scene was chosen.
                this.carSlidingNavigator.setOrderStat(OrderStat.Bubble);
            }
            // With null info the windows show only address names until a window-info event
            // supplies start and end details.
            refreshInfoWindows(null);
        }
    }

    @NonNull
    private IBizIdGetter getBizIdGetter() {
        // Both values are read from this presenter on each call, so the business type and bizId
        // are current whenever the scene asks.
        return new IBizIdGetter() {
            @Override
            public final int a() {
                return ConfirmMapFlowPresenter.this.getBusinessType();
            }

            @Override
            public final String b() {
                return ConfirmMapFlowPresenter.this.bizId;
            }
        };
    }

    @NonNull
    private ICapacitiesGetter getCapacitiesGetter() {
        return (center, callback) -> requestCapacity(center, callback);
    }

    /**
     * Forwards only when both the callback and the navigator exist. Otherwise the request is
     * dropped and the callback is never invoked.
     */
    private void requestCapacity(LatLng center, IRequestCapacityCallback callback) {
        LogUtil.logDebug("HomeMapFlowDelegate CapacityCallback = " + callback + ", CarSlidingNavigator = " + this.carSlidingNavigator);
        if (callback != null && this.carSlidingNavigator != null) {
            LogUtil.logDebug("SuS getCarSlidingData from HomeMapFlowDelegatePresenter ");
            this.carSlidingNavigator.requestCapacity(center, callback);
        }
    }

    @Override
    protected final CarSlidingConfig getCarSlidingConfig() {
        // A new default config on each call; no fields are set here.
        return new CarSlidingConfig();
    }

    @Override
    protected final int getBusinessType() {
        // Dereferences businessInfo, so it must be set before the scene, the navigator or the
        // picker asks for a business type.
        return this.businessInfo.getBusinessId();
    }

    @Override
    protected final PoiLoadingData getPoiLoadingData() {
        // Returns null, so no POI loading data is supplied for this page.
        return null;
    }
}
