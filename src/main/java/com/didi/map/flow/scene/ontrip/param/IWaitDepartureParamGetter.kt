/*
 * Hands out wait-for-departure parameters, which may not be null.
 */
package com.didi.map.flow.scene.ontrip.param

interface IWaitDepartureParamGetter {
    fun getWaitDepartureParam(): WaitDepartureParam
}
