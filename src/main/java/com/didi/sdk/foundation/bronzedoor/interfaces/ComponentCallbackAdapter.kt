/*
 * Open base that overrides every ComponentCallback hook with an empty body; subclasses override
 * only what they handle.
 */
package com.didi.sdk.foundation.bronzedoor.interfaces

import com.didi.sdk.foundation.bronzedoor.model.DataStructure

open class ComponentCallbackAdapter: ComponentCallback {
    override fun onBDComponentReqSucceed(data: DataStructure?) {}

    override fun onBDComponentReqHttpError(exception: Exception) {}

    override fun onBDComponentReqBizError(errno: Int, errmsg: String?) {}
}
