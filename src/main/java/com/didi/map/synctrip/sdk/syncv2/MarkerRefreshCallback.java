package com.didi.map.synctrip.sdk.syncv2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Called when the better pick-up point marker was added (type 0) or removed (type 1); the best
 * view holds that marker, so it is redone either way. On removal the kept point is dropped too.
 */
class MarkerRefreshCallback implements Function0<Unit> {
    private final TravelControllerV2 controller;
    private final int type;

    MarkerRefreshCallback(TravelControllerV2 controller, int type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public Unit invoke() {
        if (type == 1) {
            controller.newBetterPickupPoint = null;
        }
        controller.modifyBestView();
        return Unit.INSTANCE;
    }
}
