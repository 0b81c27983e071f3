/*
 * Turns pushed nearby-driver data into render parameters for the sliding car display.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.map.flow.component.push.model.NearDrivers
import com.didichuxing.carsliding.model.RenderParams

interface ICarSlidingPushCallback {
    /**
     * Either argument or result may be null. doBestView has an empty default body.
     */
    fun handleCarSlingPushData(nearDrivers: NearDrivers?): RenderParams?
    fun doBestView() {}
}
