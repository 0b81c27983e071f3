package com.didi.map.flow.scene.ontrip.controller

import com.didi.common.map.model.BitmapDescriptor
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam

/**
 * Both methods take nullable arguments, so implementations must tolerate null for the icon, the
 * sliding parameters and the end marker.
 */
interface ICarSlidingController {
    /**
     * update car icon
     *
     * @param bitmapDescriptor car icon
     */
    fun updateCarSlidingIcon(bitmapDescriptor: BitmapDescriptor?)

    /**
     * update car param for sliding
     *
     * @param carSlidingParam     car's param
     * @param startEndMarkerModel end marker
     */
    fun updateCarSlidingParam(carSlidingParam: CarSlidingParam?, startEndMarkerModel: StartEndMarkerModel?)
}
