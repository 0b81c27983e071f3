/*
 * Open base overriding all three PageCallback hooks with empty bodies, so subclasses override just
 * the ones they need.
 */
package com.didi.sdk.foundation.bronzedoor.interfaces

import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure

open class PageCallbackAdapter: PageCallback {
    override fun onBDPageReqSucceed(data: LayoutStructure?) {}

    override fun onBDPageReqHttpError(exception: Exception) {}

    override fun onBDPageReqBizError(errno: Int, errmsg: String?) {}
}
