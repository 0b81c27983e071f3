/*
 * Callbacks for departure-point events: the address changes, the city changes, dragging starts, an
 * address fetch fails, and loading starts for a position and token.
 */
package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;

public interface IDepartureChangeListener {

    public void onDepartureAddressChanged(DepartureAddress departureAddress);

    public void onDepartureCityChanged(DepartureAddress departrueAddress);

    public void onStartDragging();
    
    public void onFetchAddressFailed(DepartureAddress departureAddress);

    public void onDepartureLoading(LatLng startLatlng, String token);

}
