/*
 * Hands out the in-trip scene parameters, which may not be null.
 */
package com.didi.map.flow.scene.ontrip.param

interface IOnTripSceneParamGetter {

    /**
     * 获取行中场景参数
     */
    fun getOnTripSceneParam(): OnTripSceneParam
}
