/*
 * Declares callbacks that report departure address and city changes, a loading state with a
 * coordinate and text, failed address fetches, and the start of dragging.
 */
package com.didi.map.flow.component.departureV2;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;

public interface IDepartureChangeListener {
    void onDepartureAddressChanged(DepartureAddress departureAddress);

    void onDepartureCityChanged(DepartureAddress departureAddress);

    void onDepartureLoading(LatLng latLng, String text);

    void onFetchAddressFailed(DepartureAddress departureAddress);

    void onStartDragging();
}
