/*
 * Bridges global departure events to abstract hooks. Each of five fixed listeners forwards its
 * event payload to one protected method that a subclass implements. registerListeners subscribes
 * them on the shared publisher, and unregisterListeners removes the same instances under the same
 * keys. The two must therefore be called as a pair. onShow and onHide are empty lifecycle hooks.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.base.departure;

import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.model.DepartureWindowInfo;
import com.zenvinia.travel.psnger.model.event.CityChangEvent;

public abstract class AbsDepartureNavigator {
    /**
     * 提供窗点的更新数据
     */
    private BaseEventPublisher.OnEventListener<DepartureWindowInfo> departureWindowInfoListener = new BaseEventPublisher.OnEventListener<DepartureWindowInfo>() {
        @Override
        public void onEvent(String key, DepartureWindowInfo info) {
            // There is no null check here, so the payload reaches onDepartureWindowInfo exactly as
            // it was published.
            AbsDepartureNavigator.this.onDepartureWindowInfo(info);
        }
    };
    /**
     * Listens on the load-failed key. The NullEvent payload carries nothing and is dropped before
     * the hook runs.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> loadFailedListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent e) {
            AbsDepartureNavigator.this.onDepartureLoadFailed();
        }
    };
    /**
     * Forwards the city-change event object whole, so the subclass reads the new city from it.
     */
    private BaseEventPublisher.OnEventListener<CityChangEvent> cityChangedListener = new BaseEventPublisher.OnEventListener<CityChangEvent>() {
        @Override
        public void onEvent(String key, CityChangEvent e) {
            AbsDepartureNavigator.this.onCityChanged(e);
        }
    };
    /**
     * Subscribed under the load-success key, so a finished departure load arrives here as a
     * DepartureAddress.
     */
    private BaseEventPublisher.OnEventListener<DepartureAddress> addressListener = new BaseEventPublisher.OnEventListener<DepartureAddress>() {
        @Override
        public void onEvent(String key, DepartureAddress departureAddress) {
            AbsDepartureNavigator.this.onDepartureAddressChanged(departureAddress);
        }
    };
    /**
     * Listens on the loading key. Like the failure listener, it drops its empty payload.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> loadingListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            AbsDepartureNavigator.this.onDepartureLoading();
        }
    };

    /**
     * Each listener lives in a field so that unregisterListeners can pass the identical instance.
     * ConfirmMapFlowPresenter also uses the window-info key string, so publishers and subscribers
     * must use it exactly as written here.
     */
    public void registerListeners() {
        BaseEventPublisher.getPublisher().subscribe("event_car_sliding_deparutre_window_info", this.departureWindowInfoListener);
        BaseEventPublisher.getPublisher().subscribe("event_to_form_departure_loading", this.loadingListener);
        BaseEventPublisher.getPublisher().subscribe("event_to_form_departure_load_success", this.addressListener);
        BaseEventPublisher.getPublisher().subscribe("event_to_form_departure_load_failed", this.loadFailedListener);
        BaseEventPublisher.getPublisher().subscribe("event_home_city_changed", this.cityChangedListener);
    }

    /**
     * Keys and instances must match registerListeners one for one; a key that differs would leave
     * its listener subscribed.
     */
    public void unregisterListeners() {
        BaseEventPublisher.getPublisher().unsubscribe("event_car_sliding_deparutre_window_info", this.departureWindowInfoListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_to_form_departure_loading", this.loadingListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_to_form_departure_load_success", this.addressListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_to_form_departure_load_failed", this.loadFailedListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_home_city_changed", this.cityChangedListener);
    }

    /**
     * Empty default hooks that subclasses may override.
     */
    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * 更新上车点窗口信息
     *
     * @param info 窗点信息
     */
    protected abstract void onDepartureWindowInfo(DepartureWindowInfo info);

    /**
     * 更新上车点文案
     *
     * @param addr 文案声明
     */
    protected abstract void onDepartureAddressChanged(DepartureAddress addr);

    /**
     * 更新上车点文案 加载中状态
     */
    protected abstract void onDepartureLoading();

    /**
     * 更新上车点文案 加载失败状态
     */
    protected abstract void onDepartureLoadFailed();

    /**
     * 城市切换
     *
     * @param event 新城市 event
     */
    protected abstract void onCityChanged(CityChangEvent event);
}
