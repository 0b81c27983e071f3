/*
 * Hands out the loading-stage parameters, which may not be null.
 */
package com.didi.map.flow.scene.ontrip.param

interface IOnTripLoadingParamGetter {
    fun getOnTrpLoadingParam(): OnTripLoadingParam
}
