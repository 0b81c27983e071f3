/*
 * On a map vendor change, rebuilds the passenger's delegate from the passenger's own map and that
 * map's context, reusing the stored order id.
 */
package com.didi.common.navigation;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;

class SctxPassengerVendorListener implements Map.OnMapVendorChangeListener {

    SctxPassenger passenger;
    String orderId;

    @Override
    public void onMapVendorChange(MapVendor mapVendor) {
        passenger.initDelegate(passenger.map.getContext(), passenger.map, orderId);
    }
}
