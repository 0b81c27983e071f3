/*
 * Hands out segment-pricing trip parameters, which may be null.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.map.flow.scene.ontrip.segcomponent.param.OnTripSegParam

interface IOnTripSegParamGetter {
    fun getOnTripSegParam(): OnTripSegParam?
}
