/*
 * Installs, at most once per process, a native hook through ShadowHook and IoThreadHook, gated by
 * a remote toggle, and reports how it went via ReportUtils. hook() claims the once-only flag,
 * checks ApolloUtils, initialises ShadowHook and loads the library. It then registers a callback
 * whose two events are reported as error or timeout. A final init event carries the setup time.
 */
package com.didi.tools.performance.hook

import android.os.SystemClock
import com.bytedance.shadowhook.ShadowHook
import com.didi.tools.performance.hook.utils.ApolloUtils
import com.didi.tools.performance.hook.utils.ReportUtils
import java.util.concurrent.atomic.AtomicBoolean

class ThreadSuspendAbortHook {
    companion object {

        private val hooked: AtomicBoolean = AtomicBoolean(false)

        @JvmStatic
        fun hook() {
            try {
                // The flag is set before the toggle check, so later calls never retry after a
                // disallowed or failed first attempt.
                if (hooked.getAndSet(true)) {
                    return
                }
                if (!ApolloUtils.getThreadSuspendAbortHookAllow()) {
                    return
                }

                val startTime = SystemClock.uptimeMillis()
                ShadowHook.init()
                IoThreadHook.loadLib()
                IoThreadHook.maskNativeThreadSuspendTimeoutAbort(object : ThreadSuspendTimeoutCallback {
                    override fun onError(errMsg: String?) {
                        ReportUtils.reportThreadSuspendAbortHook(ReportUtils.TYPE_ABORT_HOOK_ERROR, errMsg ?: "")
                    }

                    override fun triggerSuspendTimeout(msg: String?) {
                        ReportUtils.reportThreadSuspendAbortHook(ReportUtils.TYPE_ABORT_HOOK_TIME_OUT, msg ?: "")
                    }
                })
                // The init report's message is the elapsed setup time in milliseconds as text,
                // e.g. "12".
                ReportUtils.reportThreadSuspendAbortHook(
                    ReportUtils.TYPE_ABORT_HOOK_INIT,
                    (SystemClock.uptimeMillis() - startTime).toString()
                )
            } catch (e: Throwable) {
                ReportUtils.reportThreadSuspendAbortHook(ReportUtils.TYPE_ABORT_HOOK_ERROR, e.message ?: "")
            }
        }

    }
}
