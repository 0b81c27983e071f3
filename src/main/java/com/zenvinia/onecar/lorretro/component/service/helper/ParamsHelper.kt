package com.zenvinia.onecar.lorretro.component.service.helper

import com.zenvinia.travel.psnger.common.net.base.BaseRequest

/**
 * Stands in for the missing request-parameter helper: a fresh map of the common request
 * parameters (token, location, app and device fields) that callers add their own keys to.
 */
object ParamsHelper {

    @JvmStatic
    fun buildBaseParams(): HashMap<String, Any> = BaseRequest.createBaseParams()

    @JvmStatic
    fun commonParams(): HashMap<String, Any> = BaseRequest.createBaseParams()
}
