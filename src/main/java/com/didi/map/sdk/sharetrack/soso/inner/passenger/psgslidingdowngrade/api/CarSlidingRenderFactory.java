/*
 * Hands out the single CarSlidingRender implementation bound to the given map; the private
 * constructor prevents instances.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.api;

import com.didi.map.outer.map.DidiMap;

public class CarSlidingRenderFactory {

    private CarSlidingRenderFactory() {

    }

    public static final CarSlidingRender create(DidiMap map) {
        return new CarSlidingRenderImpl(map);
    }
}
