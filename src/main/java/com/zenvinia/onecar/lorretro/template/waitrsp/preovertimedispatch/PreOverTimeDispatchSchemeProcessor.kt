/*
 * Handles the timeout-compensation deep link by reading oid and dialogue_id and passing them, with
 * the current business context, to PreOvertimeDispatchManager.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.didi.drouter.annotation.Router
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/wait_rsp/timeout_compensation")
class PreOverTimeDispatchSchemeProcessor: AbsSchemeProcessor() {

    override fun handleScheme(context: Context, intent: Intent?, uri: Uri?) {
        val dispatchOid = uri?.getQueryParameter("oid")
        // For example, dialogue_id=12 gives 12, while a missing or non-numeric value gives null.
        val dialogueId = uri?.getQueryParameter("dialogue_id")?.toIntOrNull()
        LogUtil.logInfo("PreOverTimeDispatch OutsidePushClick $dispatchOid $dialogueId")
        val topActivity = BusinessContextManager.getInstance().businessContext
        // Runs only when the context, oid and dialogue id are all present; otherwise the link is
        // logged as an error and dropped.
        if (topActivity != null && dispatchOid != null && dialogueId != null) {
            PreOvertimeDispatchManager.handleDispatchRequest(topActivity, dispatchOid, dialogueId)
        } else {
            LogUtil.logError("PreOverTimeDispatch params error")
        }
    }
}
