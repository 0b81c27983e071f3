/*
 * Shows the departure bubble on the map for the car flow, driven by the callbacks of
 * AbsDepartureNavigator. When window info for the departure point arrives it is stored, and unless
 * FormStore already holds both addresses, showDepartureTitle reads it back and shows its title, or
 * a default string, through the presenter. A load failure shows a fixed message bubble instead.
 * Two presenter events are subscribed in registerListeners and removed in unregisterListeners with
 * the same listener objects: one moves the map to an address picked on the start page, the other
 * sets needUpdate after a map reset.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.impl.departure;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.model.DepartureWindowInfo;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.mapflow.base.AbsMapFlowDelegatePresenter;
import com.zenvinia.onecar.lorretro.component.mapflow.base.departure.AbsDepartureNavigator;
import com.zenvinia.onecar.lorretro.component.reset.model.ResetMapModel;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.travel.psnger.model.event.CityChangEvent;

/**
 * 出发点提示
 */
public class CarDepartureNavigator extends AbsDepartureNavigator {

    /**
     * Serves both for event subscription and for the map actions: moving the camera and showing
     * bubbles.
     */
    protected final AbsMapFlowDelegatePresenter presenter;
    /**
     * Latest window info received; null before the first onDepartureWindowInfo and again after
     * onShow or onHide, and showDepartureTitle shows nothing while it is null.
     */
    private DepartureWindowInfo windowInfo;

    // 重置地图事件
    private boolean needUpdate = true;
    /**
     * Used only for string lookups for the bubble texts.
     */
    private final Context context;

    public CarDepartureNavigator(AbsMapFlowDelegatePresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void registerListeners() {
        super.registerListeners();
        // The keys and listener fields here must match those in unregisterListeners exactly, or
        // the unsubscribe calls leave these registrations in place.
        presenter.subscribeEvent("event_map_reset_optimal_status", resetMapListener);
        presenter.subscribeEvent("event_sel_from_start_page", startPageListener);
    }
    @Override
    public final void unregisterListeners() {
        super.unregisterListeners();
        presenter.unsubscribeEvent("event_map_reset_optimal_status", resetMapListener);
        presenter.unsubscribeEvent("event_sel_from_start_page", startPageListener);
    }

    // 从起始页选择地址后，将地图移动到该位置
    private final BaseEventPublisher.OnEventListener<Address> startPageListener = new BaseEventPublisher.OnEventListener<Address>() {
        @Override
        public void onEvent(String key, final Address address) {
            // The address is captured as final so the Runnable handed to UiThreadHandler.a can
            // read it; only its latitude and longitude are used.
            UiThreadHandler.a(new Runnable() {
                @Override
                public void run() {
                    presenter.moveToLocation(new LatLng(address.latitude, address.longitude));
                }
            });

        }
    };

    /**
     * 地图重置时，定位城市与出发地城市不同则标记需要更新
     */
    private final BaseEventPublisher.OnEventListener<ResetMapModel> resetMapListener = new BaseEventPublisher.OnEventListener<ResetMapModel>() {
        @Override
        public void onEvent(String key, final ResetMapModel resetMapModel) {
            ReverseLocationStore locationStore = ReverseLocationStore.getInstance();
            int currentCity = locationStore.getCityId();
            Address departAddress = FormStore.getInstance().getDepartAddress();
            // A departure address whose cityId is 0 or below counts as missing, just like a null
            // address.
            boolean hasAddress = departAddress != null && departAddress.cityId > 0;
            boolean hasCity = currentCity > 0;
            // needUpdate is set only when the reset is pending, the located city id is positive
            // and differs from the departure city. For example, located city 1 with departure city
            // 4 sets it, while located city 0 leaves it untouched. Nothing in this listener clears
            // it again.
            if (resetMapModel.pending && hasCity && hasAddress) {
                // 当前定位城市与出发地点城市不同时需要更新
                if (currentCity != departAddress.cityId) {
                    needUpdate = true;

                }
            }
        }
    };

    /**
     * Empty: loading, address changes and city changes cause no bubble update in this class.
     */
    @Override
    protected final void onDepartureLoading() {
    }

    @Override
    protected final void onDepartureWindowInfo(final DepartureWindowInfo windowInfo) {
        // Stored before the early return, so the latest info is kept even when FormStore holds
        // both addresses and no bubble is shown.
        this.windowInfo = windowInfo;
        if (FormStore.getInstance().hasBothAddresses()) {
            return;
        }
        // showDepartureTitle re-reads the field rather than this parameter, so if onShow or onHide
        // clears the field before the Runnable runs, no bubble is shown.
        UiThreadHandler.a(()->{
            showDepartureTitle();
        });
    }

    private void showDepartureTitle() {
        // Local copy, so the null check and the title read use the same object even if the field
        // is cleared in between.
        final DepartureWindowInfo windowInfo = this.windowInfo;
        if (windowInfo == null) {
            return;
        }
        String displayName = windowInfo.title;
        // A null or empty title falls back to the map_info_window_departure_here string.
        if (TextUtils.isEmpty(displayName)) {
            displayName = context.getString(R.string.map_info_window_departure_here);
        }
        presenter.showDepartureBubble(0, displayName, false);
    }

    @Override
    protected final void onDepartureLoadFailed() {
        // On failure a bubble shows the car_arrival_time_cannot_got string, looked up through
        // ResourcesHelper.b.
        presenter.showBubble(ResourcesHelper.b(context, R.string.car_arrival_time_cannot_got));
    }

    @Override
    protected final void onDepartureAddressChanged(DepartureAddress address) {
    }

    @Override
    protected final void onCityChanged(CityChangEvent event) {
    }

    @Override
    public final void onHide() {
        windowInfo = null;
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Cleared after super.onShow, so info received before this showing is dropped until a new
        // onDepartureWindowInfo arrives.
        windowInfo = null;
    }
}
