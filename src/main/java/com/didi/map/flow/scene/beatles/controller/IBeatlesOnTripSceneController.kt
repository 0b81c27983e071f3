/*
 * Joins on-trip car control and waiting-scene control, and adds a switch between the two business
 * modes.
 */
package com.didi.map.flow.scene.beatles.controller

import com.didi.map.flow.scene.beatles.param.BeatlesOnTripBusinessType
import com.didi.map.flow.scene.ontrip.controller.IOnTripCarController

interface IBeatlesOnTripSceneController : IOnTripCarController, IBeatlesWaitingController {
    fun switchComponent(businessType: BeatlesOnTripBusinessType)
}
