/*
 * Handles a routed deep link for the pre-dispatch push. It reads push_token and oid from the URI
 * and, when there is a current business context, passes them to
 * PreDispatchManager.dispatchOrRecover.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.predispatch

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/wait_rsp/pre_dispatch")
class PreDispatchSchemeProcessor : AbsSchemeProcessor() {
    override fun handleScheme(context: Context, intent: Intent?, uri: Uri?) {
        val pushToken = uri?.getQueryParameter("push_token")
        val oid = uri?.getQueryParameter("oid")
        val businessContext = BusinessContextManager.getInstance().getBusinessContext()
        // All three must be non-null. A null uri makes both parameters null, and any miss only
        // logs an error.
        if (pushToken != null && businessContext != null && oid != null) {
            PreDispatchManager.dispatchOrRecover(businessContext, pushToken, oid)
            return
        }
        LogUtil.logError("PreDispatchSchemeProcessor，push点击，参数异常，不做处理")
    }
}
