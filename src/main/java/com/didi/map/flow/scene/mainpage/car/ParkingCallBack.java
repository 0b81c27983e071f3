/*
 * Receives parking outcomes from the departure controller: either a failure notice or a parking
 * result as an RpcPoi.
 */
package com.didi.map.flow.scene.mainpage.car;

import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.sdk.poibase.model.RpcPoi;

/**
 * Package-private, so only classes in this car-scene package can create it.
 */
class ParkingCallBack implements DepartureController60.DepartureParkingCallBack {

    @Override
    public final void onParkingFailed() {
        throw null;
    }

    @Override
    public final void onParkingResult(RpcPoi parkingRpcPoi) {
        throw null;
    }
}
