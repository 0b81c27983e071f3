package com.didichuxing.carsliding.api;

import com.didi.common.map.Map;

/** Stands in for the car-sliding library's factory: a renderer drawing on the given map. */
public final class CarSlidingRenderFactory {
    private CarSlidingRenderFactory() {
    }

    public static CarSlidingRender a(Map map) {
        return new MarkerCarSlidingRender(map);
    }
}
