/*
 * Sends one tracking event per hook outcome, tagged with a type code, a message, a fixed SDK
 * version and the device model.
 */
package com.didi.tools.performance.hook.utils

import com.didichuxing.omega.sdk.Omega
import com.didichuxing.security.safecollector.WsgSecInfo
import java.util.HashMap

class ReportUtils {

    companion object {

        const val TYPE_ABORT_HOOK_INIT = "0"
        const val TYPE_ABORT_HOOK_ERROR = "1"
        const val TYPE_ABORT_HOOK_TIME_OUT = "2"

        @JvmStatic
        fun reportThreadSuspendAbortHook(type: String, msg: String) {
            val params = HashMap<String, Any>()
            params["type"] = type
            params["msg"] = msg
            params["sdk_ver"] = "0.1.12"
            val model: String? = WsgSecInfo.model()
            // Kotlin's toString on a null String? yields the text "null", so this parameter is
            // always a non-null string.
            params["model"] = model.toString()
            Omega.trackEvent("tech_thread_suspend_abort_hook", params)
        }

    }
}
