package com.didi.map.synctrip.sdk.syncv2;

import com.didi.map.synctrip.sdk.mapelements.MapElementsProcessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the better pick-up point parsed by MapElementsProcessor.updateNewBetterPickupPointIfRequired
 * and keeps it on the controller (type 0: the new better pick-up point; it is also the default one
 * when the server asks for default display).
 */
class PickupPointCallback implements Function1<MapElementsProcessor.BetterPickupPointJson, Unit> {
    private final TravelControllerV2 controller;
    private final int type;

    PickupPointCallback(TravelControllerV2 controller, int type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public Unit invoke(MapElementsProcessor.BetterPickupPointJson pointJson) {
        if (type == 0) {
            controller.newBetterPickupPoint = pointJson;
            if (pointJson != null && pointJson.isDefaultDisplay()) {
                controller.defaultBetterPickupPoint = pointJson;
            }
        }
        return Unit.INSTANCE;
    }
}
