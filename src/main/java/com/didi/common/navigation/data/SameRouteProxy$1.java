/*
 * Rebuilds the delegate of proxy for map whenever the map vendor changes. Both fields must be set
 * before the listener fires.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;

class SameRouteProxy$1 implements Map.OnMapVendorChangeListener {
    Map map;
    SameRouteProxy proxy;

    @Override
    public final void onMapVendorChanged(MapVendor vendor) {
        proxy.initDelegate(map);
    }
}
