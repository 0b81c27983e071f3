/*
 * Handles one location request that always reverse-geocodes from the new fix, with no reuse of a
 * previous point and no time or distance checks. Each callback except onStatusUpdate does nothing
 * further when the pin's status is not 2. A fix inside an absorb fence is skipped. On failure, the
 * start is marked not effective, with extra recovery on the first departure.
 */
package com.didi.map.flow.component.departureV2;

import com.didi.common.map.model.LatLng;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.utils.MapUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.L;

class DeparturePinV2$7 implements LocationHelper.LocationListener {
    public final DeparturePinV2 pin;
    public final String validType;

    public final void onStatusUpdate(String name, int status, String desc) {
    }

    public final void onLocating() {
        if (this.pin.status != 2) {
            return;
        }
        // The locating state is shown only for validType "VALID_CHANGE", ignoring case, and only
        // when DepartureDB says the stored point was not set by the user.
        if ("VALID_CHANGE".equalsIgnoreCase(this.validType) && !DepartureDB.getInstance().getIsUserSet()) {
            this.pin.setLocating();
        }
    }

    public DeparturePinV2$7(DeparturePinV2 pin, String validType) {
        this.pin = pin;
        this.validType = validType;
    }

    public final void onLocationUpdate(DIDILocation diLocation) {
        // The log is written before the null and status checks, so it appears even for fixes that
        // are then ignored.
        L.i(DeparturePinV2.TAG, "departurepin isCancelLocationRequest：true reverseDeparturePoi validType: " + this.validType + " onLocationUpdate");
        if (diLocation != null) {
            if (this.pin.status != 2) {
                return;
            }
            // The controller gets the new location even when the fence check below skips
            // reverse-geocoding.
            if (this.pin.departureController != null) {
                this.pin.departureController.updateCurrentLocation(DeparturePinV2.convertLocation(diLocation));
            }
            LatLng currentLatlng = new LatLng(diLocation.getLatitude(), diLocation.getLongitude());
            // Inside an absorb fence the method returns without reverse-geocoding, so the current
            // departure stays as it is.
            if (DeparturePinV2.isPositionInAbsorbFence(this.pin, currentLatlng)) {
                L.i(DeparturePinV2.TAG, "departurepin 当前处于场站中，取消5分钟三十米逻辑，isDisableDistanceRequest validType: " + this.validType + " 是否用户设置：" + DepartureDB.getInstance().getIsUserSet());
                return;
            }
            DeparturePinV2.reverseLocate(this.pin, currentLatlng, false);
        }
    }

    /**
     * The status check logs and returns when the pin is not shown; otherwise the start is marked not effective.
     */
    public final void onLocationErr(int errorType, ErrInfo errInfo) {
        if (this.pin.status != 2) {
            L.i(DeparturePinV2.TAG, "departurepin isCancelLocationRequest：true reverseDeparturePoi validType: " + this.validType + " onLocationError");
            return;
        }
        this.pin.setStartNotEffect(errorType, errInfo, this.pin.getDepartureReason(this.validType));
        // Error number 101 on the first departure clears isFirstDeparture so this runs once, then
        // stops the controller and restores the map to its last position using the pin's padding.
        if (this.pin.isFirstDeparture && errInfo.getErrNo() == 101) {
            this.pin.isFirstDeparture = false;
            this.pin.departureController.stop();
            MapUtil.restoreToLastPosition(this.pin.context, this.pin.map, this.pin.getMapPadding());
        }
    }
}
