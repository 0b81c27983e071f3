/*
 * Rebuilds a driver's delegate from the stored context and map whenever the map vendor changes;
 * driver must be set before this listener fires.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;

class SctxDriverVendorListener implements Map.OnMapVendorChangeListener{

    Map map;
    Context context;
    SctxDriver driver;

    @Override
    public void onMapVendorChange(MapVendor mapVendor) {
        driver.initDelegate(context, map);
    }
}
