/*
 * Carries both the on-trip and waiting scene params alongside the active business type, which
 * defaults to SF_CAR_ON_TRIP.
 */
package com.didi.map.flow.scene.sfcar.param

class SFCarOnTripParam(
    var sfCarOnTripBusinessType: SFCarOnTripBusinessType = SFCarOnTripBusinessType.SF_CAR_ON_TRIP,
    var onTripSceneParam: OnTripSceneParam? = null,
    var sfCarWaitingSceneParam: SFCarWaitingSceneParam? = null,
) {

}
