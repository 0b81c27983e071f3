/*
 * Keeps the map in step with the current order's status during service. onInit applies the status
 * once, then registers for order-state-change events; each event re-reads the order and applies it
 * again. onPreDestroy unregisters and clears the route curve and both markers. Status 1 draws
 * start and end markers joined by a curve. Status 4 clears the map and, depending on substatus,
 * either hides the location marker (4006) or refreshes it. Other statuses leave the map untouched.
 */
package com.zenvinia.onecar.lorretro.component.mapline.presenter;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class OnServiceMapLinePresenter extends AbsMapLinePresenter {

    public OnServiceMapLinePresenter(BusinessContext context) {
        super(context.getContext());
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        refreshOrderState();
        // The first refresh runs before registering, so the map reflects the order even if no
        // event ever arrives.
        DiDiEventManager.getInstance().register("event_order_state_change", eventReceiver);
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        DiDiEventManager.getInstance().unregister("event_order_state_change", eventReceiver);
        clearMap();
    }

    /**
     * Built once with the presenter, so the same instance is passed to register and unregister.
     */
    DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent>
            eventReceiver = new DiDiEventManager.DiDiEventReceiver() {
        @Override
        public final void onReceive(String eventName, Object obj) {
            // The event name and payload are not used; every event just triggers a fresh read of
            // the current order.
            handleEvent(eventName, (DiDiDefaultEvent) obj);
        }

        private void handleEvent(String s, DiDiDefaultEvent event) {
            refreshOrderState();
        }
    };


    private void refreshOrderState() {
        CarOrder carOrder = CarOrderHelper.getCurrentOrder();
        if (carOrder == null) {
            return;
        }
        // The order is read fresh on each call. For example, status 4 with substatus 4003 goes to
        // initScopes, which refreshes the location marker and clears the map.
        switch (carOrder.status) {
            case 1:
                handleStatusOne(); break;
            case 4:
                handleStatusFour(carOrder); break;
            default: break;
        }
    }

    private void handleStatusOne() {
        drawRoute();
    }

    private void handleStatusFour(CarOrder carOrder) {
        switch (carOrder.substatus) {
            case 4003:
            // 4003 and 4004 have the same effect as the default branch.
            case 4004: initScopes(); break;
            case 4006: handleSubstatusCanceled(); break;
            default: handleDefaultSubstatus(); break;
        }

    }

    /**
     * The location marker is hidden here rather than refreshed as in the other status-4 branches.
     */
    private void handleSubstatusCanceled() {
        view.hideLocationMarker();
        clearMap();
    }

    private void initScopes() {
        view.refreshLocationMarker();
        clearMap();
    }

    private void handleDefaultSubstatus() {
        view.refreshLocationMarker();
        clearMap();
    }



    /**
     * Reads the current order again. Both addresses must be non-null; if either is missing,
     * nothing is drawn.
     */
    private void drawRoute() {
        CarOrder carOrder = CarOrderHelper.getCurrentOrder();
        if (carOrder == null) {
            return;
        }

        if (carOrder.startAddress == null || carOrder.endAddress == null) {
            return;
        }

        LatLng startPoint = new LatLng(
                carOrder.startAddress.latitude, carOrder.startAddress.longitude);
        LatLng endPoint = new LatLng(
                carOrder.endAddress.latitude, carOrder.endAddress.longitude);

        // 1. marker...
        view.addStartMarker(startPoint, carOrder.startAddress.displayName, 1);
        view.addEndMarker(endPoint, carOrder.endAddress.displayName, 1);

        // 2. route curve...
        view.drawRouteCurve(startPoint, endPoint);
    }

    /**
     * Shared by onPreDestroy and every status-4 branch. It removes the curve first, then both
     * markers.
     */
    private void clearMap() {
        view.removeRouteCurve();
        view.clearStartMarker();
        view.clearEndMarker();
    }
}
