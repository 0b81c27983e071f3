/*
 * Shows the pickup and drop-off markers and a ripple at pickup while an order waits for a
 * response. onInit caches the current order and subscribes to info-window update, timeout and
 * wait-finished events. Unless the bundle says the screen came from order confirmation, it shows
 * the ripple right away. It then posts marker drawing to the current thread's handler. The start
 * marker is kept so later update events can attach an info window showing the formatted time. A
 * timeout removes the ripple and hides that window. onPreDestroy clears the view and unsubscribes
 * the wait-finished listener.
 */
package com.zenvinia.onecar.lorretro.component.mapline.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.mapline.infowindow.InfoWindowFactory;
import com.zenvinia.onecar.utils.MapUtils;
import com.zenvinia.onecar.utils.Utils;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class WaitRspMapLinePresenter extends AbsMapLinePresenter {

    /**
     * Set in onInit from the bundle and read only there.
     */
    private boolean fromConfirmOrder;
    /**
     * A snapshot taken in onInit. The ripple and markers use it, not a fresh read of the current
     * order.
     */
    private CarOrder order;
    /**
     * The start marker. It stays null until drawAddressMarkers runs with a valid start address, so
     * info-window events do nothing before then.
     */
    private Marker marker;
    private BusinessContext businessContext;

    public WaitRspMapLinePresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);

        order = CarOrderHelper.getCurrentOrder();
        registerEventListeners();
        subscribeEvent("event_wait_order_finished", orderFinishedListener);

        // If the flag is false or missing, the ripple shows now. If it is true, the ripple waits
        // for the wait-finished event.
        fromConfirmOrder = bundle.getBoolean("param_form_confirm_order", false);
        if (!fromConfirmOrder) {
            initScopes();
        }

        // draw the address markers on the next main-loop pass
        Handler uiHandler = new Handler();
        // A no-argument Handler uses the calling thread's looper, so drawing runs after onInit
        // returns.
        uiHandler.post(this::drawAddressMarkers);
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        view.clearAll();
        unsubscribeEvent("event_wait_order_finished", orderFinishedListener);
    }

    /**
     * Held in a field so the same instance is passed to both subscribeEvent and unsubscribeEvent.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>
            orderFinishedListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent
                (String key, BaseEventPublisher.NullEvent nullEvent) {
            initScopes();
        }
    };

    private void registerEventListeners() {
        // Both listeners here are marked autoRelease. The wait-finished listener is instead
        // unsubscribed by hand in onPreDestroy.
        subscribeEvent("event_update_info_window",
                new BaseEventPublisher.OnEventListener<Integer>() {
                    @Override
                    public void onEvent(String key, Integer second) {
                        updateInfoWindow(second);
                    }
                }).autoRelease();
        subscribeEvent("event_order_timeout",
                new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                    @Override
                    public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                        view.hideWaterRipple();
                        hideInfoWindow();
                    }
                }).autoRelease();
    }

    /**
     * Each update builds a new info-window view and adapter from the time value and shows it on
     * the start marker.
     */
    private void updateInfoWindow(int time) {
        if (marker == null) {
            return;
        }
        String strTime = Utils.formatDuration(time);
        View infoWindow = InfoWindowFactory.createView(context, strTime);
        // The adapter returns the prebuilt view as the whole window and supplies no separate
        // contents.
        marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            @Override
            public final View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
                return new View[]{infoWindow};
            }

            @Override
            public final View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
                return null;
            }
        });
        marker.showInfoWindow();
    }

    private void hideInfoWindow() {
        if (marker == null) {
            return;
        }
        marker.hideInfoWindow();
    }

    /**
     * Each marker is added only when MapUtils accepts its address. Only the start marker is kept
     * in the field.
     */
    private void drawAddressMarkers() {
        if (order == null) {
            return;
        }
        if (MapUtils.isValidAddress(order.startAddress)) {
            LatLng startLatLng = new LatLng(order.startAddress.getLatitude(),
                    order.startAddress.getLongitude());
            marker = view.addStartMarker(startLatLng, order.startAddress.getDisplayName(), 2);
        }
        if (MapUtils.isValidAddress(order.endAddress)) {
            LatLng endLatLng = new LatLng(order.endAddress.getLatitude(),
                    order.endAddress.getLongitude());
            view.addEndMarker(endLatLng, order.endAddress.getDisplayName(), 2);
        }

        view.refreshLocationMarker();
        view.disableMapGestures();

        // Location tracking is switched off after the markers are placed and map gestures are
        // disabled.
        businessContext.getLocation().setTracking(false);
    }

    /**
     * Runs from onInit or on the wait-finished event. It checks only that the start address is
     * non-null, not MapUtils validity.
     */
    private void initScopes() {
        if (order == null) {
            return;
        }
        if (order.startAddress == null) {
            return;
        }
        LatLng startLatLng = new LatLng(
                order.startAddress.getLatitude(), order.startAddress.getLongitude());
        view.showWaterRipple(startLatLng);
    }
}
