/*
 * Builds the best view after service ends. It hides the reset button and, on each refresh,
 * publishes either the start and end marker tags or the last driver route. Marker tags are used
 * when the map's "tag_marker_start_view" group has elements. Otherwise the route stored for the
 * current order is used. Refreshes come from the initial post, base-class events, accepted driver
 * routes and "event_refresh_map_best_view". The extra subscriptions last from onInit to
 * onPreDestroy.
 */
package com.zenvinia.onecar.lorretro.component.reset.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import java.util.ArrayList;
import java.util.Arrays;

public class CarEndServiceResetMapPresenter extends AbsResetMapPresenter {
    private Map map;
    /**
     * Last accepted route for the current order. It stays null until a valid route event arrives.
     */
    private LatLng[] routeArray;

    public CarEndServiceResetMapPresenter(Activity activity, Map map) {
        super(activity);
        this.map = map;
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        // Route listeners are registered before the posted first refresh, so a route that arrives
        // in between is already stored.
        registerRouteListeners();
        view.hide(View.GONE);

        UiThreadHandler.post(() -> {
            refreshBestView();
        });

    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        unregisterRouteListeners();
    }

    /**
     * force is ignored. Every path rebuilds the model the same way.
     */
    @Override
    protected final void refreshMap(boolean force) {
        refreshBestView();
    }

    private void refreshBestView() {
        CarOrder currentOrder = CarOrderHelper.getCurrentOrder();
        // Without an order that has a start address, nothing is cleared or published.
        if (currentOrder == null || currentOrder.startAddress == null) {
            return;
        }

        model.routePoints.clear();
        model.elementTags.clear();

        // If the marker group has elements, only tags are published and routePoints stays empty.
        // Otherwise the stored route is used. If no route is stored either, an empty model is
        // still published.
        ArrayList<IMapElement> iMapElements = map.getElementGroup("tag_marker_start_view");
        if (iMapElements == null || iMapElements.isEmpty()) {
            if (routeArray != null) {
                model.routePoints.addAll(Arrays.asList(routeArray));
            }
        } else {
            model.elementTags.add("tag_marker_start_view");
            model.elementTags.add("tag_marker_start_name_list");
            model.elementTags.add("tag_marker_end_view");
            model.elementTags.add("tag_marker_end_name_list");
        }

        notifyModelChanged();
    }

    private void registerRouteListeners() {
        subscribeEvent("event_on_receive_driver_route", routeListener);
        subscribeEvent("event_refresh_map_best_view", bestViewListener2);
    }

    /**
     * Accepts a route only when the order id is non-empty, equals CarOrderHelper.getOrderId() and
     * the array has at least one point. For example, a route tagged with a different order id is
     * dropped and routeArray keeps its old value. An accepted route is used only while the start
     * marker group is empty.
     */
    private BaseEventPublisher.OnEventListener<Bundle> routeListener = new BaseEventPublisher.OnEventListener<Bundle>() {
        @Override
        public void onEvent(String s, Bundle bundle) {
            if (bundle != null) {
                String orderId = bundle.getString("extra_string_order_id");
                LatLng[] routeArray = (LatLng[]) bundle.getSerializable("extra_latlng_array_route");
                boolean isValid = !TextUtil.isEmpty(orderId);
                boolean equalsOrder = isValid && orderId.equals(CarOrderHelper.getOrderId());
                if (equalsOrder && routeArray != null && routeArray.length > 0) {
                    CarEndServiceResetMapPresenter.this.routeArray = routeArray;
                    refreshMap(false);
                }
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> bestViewListener2 = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            refreshBestView();
        }
    };

    /**
     * Only onPreDestroy removes these. onRefresh and onSaveState leave them subscribed.
     */
    private void unregisterRouteListeners() {
        unsubscribeEvent("event_on_receive_driver_route", routeListener);
        unsubscribeEvent("event_refresh_map_best_view", bestViewListener2);
    }
}
