/*
 * Defines one controller contract for the on-trip car scene that joins car control and segment
 * component abilities and adds switching components by business type.
 */
package com.didi.map.flow.scene.ontrip

import com.didi.map.flow.scene.ontrip.controller.IOnTripCarController
import com.didi.map.flow.scene.ontrip.param.OnTripBusinessType
import com.didi.map.flow.scene.ontrip.segcomponent.IOnTripSegComponent

/**
 * An implementation must provide every member of both parent interfaces as well as
 * switchComponent.
 */
interface IOnTripSceneCarController : IOnTripCarController, IOnTripSegComponent {

    /**
     * 切换组件，在某些场景中，需要切换不同的 Component，
     * 详细的切换逻辑由业务那边判断
     */
    fun switchComponent(businessType: OnTripBusinessType)
}
