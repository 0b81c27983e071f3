/*
 * Carries a business type and a nullable parameter object for each mode. Both parameter objects
 * default to null, and the type defaults to BEATLES_ON_TRIP.
 */
package com.didi.map.flow.scene.beatles.param

import com.didi.map.flow.scene.ontrip.param.OnTripSceneParam

class BeatlesOnTripParam(
    /**
     * 注意根据设置业务类型，切换成对应业务类型的参数
     */
    var beatlesOnTripBusinessType: BeatlesOnTripBusinessType = BeatlesOnTripBusinessType.BEATLES_ON_TRIP,
    var onTripSceneParam: OnTripSceneParam? = null,
    var beatlesWaitingSceneParam: BeatlesWaitingSceneParam? = null
)
