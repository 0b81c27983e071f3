/*
 * Gives empty bodies for all five IPinPoiChangedListener callbacks, so a subclass overrides only
 * the events it cares about and the rest do nothing.
 */
package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.model.DepartureAddress;

public abstract class BasePinPoiChangedListener implements IPinPoiChangedListener {
    @Override
    public void onPinStart() {
    }

    @Override
    public void onPinLocationChanged(LatLng latLng) {
    }

    @Override
    public void onDepartureAddressChanged(DepartureAddress address) {
    }

    @Override
    public void onDepartureAddressSelected(DepartureAddress address) {
    }

    @Override
    public void onDepartureAddressConfirmed(DepartureAddress address) {
    }
}
