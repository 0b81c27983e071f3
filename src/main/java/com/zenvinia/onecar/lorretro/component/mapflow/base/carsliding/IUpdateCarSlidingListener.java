/*
 * Callback that receives an updated driver collection, a map location and a capacity request
 * callback in one call.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.base.carsliding;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.sliding.IRequestCapacityCallback;
import com.didichuxing.carsliding.model.DriverCollection;

public interface IUpdateCarSlidingListener {
    void onDriversUpdated(DriverCollection driverCollection, LatLng latLng, IRequestCapacityCallback iRequestCapacityCallback);
}
