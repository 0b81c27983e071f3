/*
 * Handles the no-car compensation deep link: reads the oid and dialogue_id query parameters and,
 * when a current business context exists, hands them to PreOvertimeDispatchManager. It makes the
 * same manager call and writes the same log text as the timeout-compensation processor, differing
 * only in its route path.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.nocarclaimdispatch

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.didi.drouter.annotation.Router
import com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch.PreOvertimeDispatchManager
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/wait_rsp/nocar_compensation")
class NoCarClaimDispatchSchemeProcessor : AbsSchemeProcessor() {

    override fun handleScheme(context: Context, intent: Intent?, uri: Uri?) {
        val dispatchOid = uri?.getQueryParameter("oid")
        // A missing or non-numeric value, such as "abc", becomes null and leads to the error
        // branch.
        val dialogueId = uri?.getQueryParameter("dialogue_id")?.toIntOrNull()
        LogUtil.logInfo("PreOverTimeDispatch OutsidePushClick $dispatchOid $dialogueId")
        val topActivity = BusinessContextManager.getInstance().businessContext
        // All three values are required; any null, including a null uri, only logs an error.
        if (topActivity != null && dispatchOid != null && dialogueId != null) {
            PreOvertimeDispatchManager.handleDispatchRequest(
                topActivity,
                dispatchOid,
                dialogueId
            )
        } else {
            LogUtil.logError("PreOverTimeDispatch params error")
        }
    }

}
