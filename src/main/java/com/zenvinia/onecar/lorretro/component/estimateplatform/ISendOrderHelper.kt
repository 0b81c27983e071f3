package com.zenvinia.onecar.lorretro.component.estimateplatform

interface ISendOrderHelper {
    fun checkResultCode(code: Int): Boolean

    fun checkParams(params: HashMap<String, Any?>?): Boolean

    /**
     * The empty companion lets extension functions be called on ISendOrderHelper itself.
     */
    companion object
}
