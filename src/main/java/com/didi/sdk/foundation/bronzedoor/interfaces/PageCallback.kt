/*
 * Same three-hook shape as ComponentCallback, but success carries a nullable LayoutStructure; all
 * hooks default to empty.
 */
package com.didi.sdk.foundation.bronzedoor.interfaces

import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure

interface PageCallback {
    fun onBDPageReqSucceed(data: LayoutStructure?) {}

    fun onBDPageReqHttpError(exception: Exception) {}

    fun onBDPageReqBizError(errno: Int, errmsg: String?) {}
}
