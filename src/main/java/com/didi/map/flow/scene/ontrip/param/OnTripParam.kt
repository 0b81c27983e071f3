/*
 * Mutable, serializable entry point for in-trip setup. It holds a business type that starts as
 * DEFAULT_EMPTY and one nullable getter for each stage's parameters. The class does not check that
 * the getter matching the type is set.
 */
package com.didi.map.flow.scene.ontrip.param

import java.io.Serializable

class OnTripParam : Serializable {
    var onTripBusinessType: OnTripBusinessType = OnTripBusinessType.DEFAULT_EMPTY
    var onTripLoadingParamGetter: IOnTripLoadingParamGetter? = null
    var onTripSceneParamGetter: IOnTripSceneParamGetter? = null
    var onTripSegParamGetter: IOnTripSegParamGetter? = null
    var waitDepartureParamGetter: IWaitDepartureParamGetter? = null
}
