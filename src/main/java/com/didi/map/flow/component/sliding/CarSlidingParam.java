package com.didi.map.flow.component.sliding;

import com.didi.common.map.Map;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter;
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor;

/** What the nearby-car component needs: the map, the car icon, the product, the car source and the refresh period (ms). */
public class CarSlidingParam {
    public final Map map;
    public final ICarBitmapDescriptor carBitmapDescriptor;
    public final IBizIdGetter bizIdGetter;
    public final ICapacitiesGetter capacitiesGetter;
    public final int refreshInterval;

    public CarSlidingParam(Map map, ICarBitmapDescriptor carBitmapDescriptor, IBizIdGetter bizIdGetter,
                           ICapacitiesGetter capacitiesGetter, int refreshInterval) {
        this.map = map;
        this.carBitmapDescriptor = carBitmapDescriptor;
        this.bizIdGetter = bizIdGetter;
        this.capacitiesGetter = capacitiesGetter;
        this.refreshInterval = refreshInterval;
    }
}
