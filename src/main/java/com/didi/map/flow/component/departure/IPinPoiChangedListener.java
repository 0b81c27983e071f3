/*
 * Callbacks for a departure pin: its start, each new pin coordinate, and a departure address as it
 * changes, is selected and is confirmed.
 */
package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.model.DepartureAddress;

public interface IPinPoiChangedListener {
    void onDepartureAddressChanged(DepartureAddress departureAddress);

    void onDepartureAddressConfirmed(DepartureAddress departureAddress);

    void onDepartureAddressSelected(DepartureAddress departureAddress);

    void onPinLocationChanged(LatLng latLng);

    void onPinStart();
}
