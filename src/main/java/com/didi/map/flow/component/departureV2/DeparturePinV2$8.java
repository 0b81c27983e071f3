/*
 * Handles a location request that reverse-geocodes the latest fix, passing true as the third
 * argument to reverseLocate where the other listeners pass false. Unlike them, it never checks the
 * pin's status. A null or non-effective fix marks the start not effective with "timeout", and a
 * location error does so with "unload".
 */
package com.didi.map.flow.component.departureV2;

import com.didi.common.map.model.LatLng;
import com.didi.loc.business.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.L;

class DeparturePinV2$8 implements LocationHelper.LocationListener {
    public final DeparturePinV2 pin;
    public final String validType;

    public final void onStatusUpdate(String name, int status, String desc) {
    }

    public DeparturePinV2$8(DeparturePinV2 pin, String validType) {
        this.pin = pin;
        this.validType = validType;
    }

    public final void onLocating() {
        L.i(DeparturePinV2.TAG, "departurepin 从6.0冒泡返回首页，当前位置最新定位点反解 onLocating validType: " + this.validType);
        // The locating state is set unconditionally, with no status or validType check.
        this.pin.setLocating();
    }

    public final void onLocationUpdate(DIDILocation diLocation) {
        // A null fix and a fix that is not effective are treated alike and end with "timeout"
        // instead of reverse-geocoding.
        if (diLocation == null || !diLocation.isEffective()) {
            L.i(DeparturePinV2.TAG, "departurepin 从6.0冒泡返回首页，当前位置最新定位点反解 onLocationUpdate not effective validType: " + this.validType);
            this.pin.setStartNotEffect("timeout");
            return;
        }
        L.i(DeparturePinV2.TAG, "departurepin 从6.0冒泡返回首页，当前位置最新定位点反解 onLocationUpdate validType: " + this.validType);
        DeparturePinV2.reverseLocate(this.pin, new LatLng(diLocation.getLatitude(), diLocation.getLongitude()), true);
    }

    public final void onLocationErr(int errorType, ErrInfo errInfo) {
        L.i(DeparturePinV2.TAG, "departurepin 从6.0冒泡返回首页，当前位置最新定位点反解 onLocationErr validType: " + this.validType);
        this.pin.setStartNotEffect(errorType, errInfo, "unload");
    }
}
