/*
 * Click handler that brings the departure pin back to the position the pin reports: it logs the
 * click with the location button's state, needs a live map and a pin, reads the pin's coordinate
 * and coordinate type, clears the walking route and the bubble, and then places the pin again,
 * passing the device location when that location is effective.
 */
package com.sdk.address.address.confirm.departure;

import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.address.address.model.LatlngCotype;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.util.PoiSelectApollo;

class DepartureConfirmActivity$10 implements View.OnClickListener {
    public final DepartureConfirmActivity activity;

    public DepartureConfirmActivity$10(DepartureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DepartureConfirmTrack.trackMapResetClick(this.activity.mPoiSelectParam, this.activity.locationButton.isNormalState());
        if (this.activity.mapView != null && this.activity.mapView.getMap() != null) {
            if (this.activity.departurePin != null) {
                // Nothing is cleared or moved unless the pin returns a coordinate with a non-null
                // LatLng.
                LatlngCotype latlngCotype = this.activity.departurePin.getPinLatlngAndCotype(true);
                if (latlngCotype != null && latlngCotype.latLng != null) {
                    if (this.activity.walkRoute != null) {
                        this.activity.walkRoute.remove();
                    }
                    this.activity.departurePin.removeDepartureBubble();
                    this.activity.departurePin.setPinOperation("back_to_loc");
                    DIDILocation currentLocation = this.activity.getCurrentLocation();
                    // A missing or ineffective fix becomes null rather than a zero coordinate, so
                    // the pin call gets no device position.
                    LatLng currentLocationLatLng = (currentLocation == null || !currentLocation.isEffective()) ? null : new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    // The zoom level comes from PoiSelectApollo, and the coordinate type read from
                    // the pin goes back with the pin's own coordinate.
                    this.activity.departurePin.setDepartureLocation(currentLocationLatLng, latlngCotype.latLng, false, PoiSelectApollo.getConfirmStartMapDefaultLevel(), true, true, latlngCotype.coType);
                }
            }
        }
    }
}
