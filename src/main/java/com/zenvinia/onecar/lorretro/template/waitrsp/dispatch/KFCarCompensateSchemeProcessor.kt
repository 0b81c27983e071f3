/*
 * Handles the routed wait-response compensation link by reading oid and dialogue_id from the URI.
 * It passes them with the current business context to
 * KFCompensateDispatchManager.handleOvertimeMsg. If any of the three is missing, it only logs an
 * error.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.dispatch

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/wait_rsp/nocar_compensation")
class KFCarCompensateSchemeProcessor : AbsSchemeProcessor() {
    override fun handleScheme(context: Context, intent: Intent?, uri: Uri?) {
        val oid = uri?.getQueryParameter("oid")
        // A missing or non-numeric dialogue_id gives null.
        val dialogue = uri?.getQueryParameter("dialogue_id")?.toIntOrNull()
        LogUtil.logDebugRemote("PreOverTimeDispatch OutsidePushClick $oid $dialogue")
        val bc = BusinessContextManager.getInstance().curBusinessContext
        // All three values are required. For example, "oid=123&dialogue_id=abc" gives a null
        // dialogue and takes the error branch.
        if (bc != null && oid != null && dialogue != null) {
            KFCompensateDispatchManager.handleOvertimeMsg(bc, oid, dialogue)
        } else {
            LogUtil.logErrorRemote("PreOverTimeDispatch params error")
        }
    }
}
