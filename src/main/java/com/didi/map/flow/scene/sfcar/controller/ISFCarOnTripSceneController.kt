/*
 * Merges the on-trip and waiting controllers, and switchComponent picks which of the two business
 * types is active.
 */
package com.didi.map.flow.scene.sfcar.controller

import com.didi.map.flow.scene.sfcar.param.SFCarOnTripBusinessType

interface ISFCarOnTripSceneController : IOnTripCarController, ISFCarWaitingController {
    fun switchComponent(businessType: SFCarOnTripBusinessType)
}
