/*
 * Funnels all three request outcomes into onFinish: a success passes its DataStructure, a business
 * error passes only errmsg (errno is dropped), and an HTTP error passes its exception.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.base

import com.didi.sdk.foundation.bronzedoor.interfaces.ComponentCallback
import com.didi.sdk.foundation.bronzedoor.model.DataStructure

open class ComponentCallbackImpl : ComponentCallback {
    override fun onBDComponentReqSucceed(data: DataStructure?) {
        onFinish(data)
    }

    override fun onBDComponentReqBizError(errno: Int, errmsg: String?) {
        onFinish(errmsg)
    }

    override fun onBDComponentReqHttpError(exception: Exception) {
        onFinish(exception)
    }

    /**
     * Does nothing by default; subclasses tell outcomes apart by the argument's runtime type.
     */
    open fun onFinish(any: Any?) {

    }
}
