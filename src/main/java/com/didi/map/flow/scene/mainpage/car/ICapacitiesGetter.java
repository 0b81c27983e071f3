/*
 * A single method that asks for capacities around a current LatLng, answered through the given
 * callback.
 */
package com.didi.map.flow.scene.mainpage.car;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.sliding.IRequestCapacityCallback;

public interface ICapacitiesGetter {
    public void requestCapacities(final LatLng cur, final IRequestCapacityCallback callback);
}
