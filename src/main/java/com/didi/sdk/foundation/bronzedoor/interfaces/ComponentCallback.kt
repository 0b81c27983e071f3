/*
 * Result hooks: nullable data, an exception, or an error number with message; all default to empty
 * bodies.
 */
package com.didi.sdk.foundation.bronzedoor.interfaces

import com.didi.sdk.foundation.bronzedoor.model.DataStructure

interface ComponentCallback {

    fun onBDComponentReqSucceed(data: DataStructure?) {}

    fun onBDComponentReqHttpError(exception: Exception) {}

    fun onBDComponentReqBizError(errno: Int, errmsg: String?) {}
}
