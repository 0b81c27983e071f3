/*
 * Runs a block and turns any Throwable it throws into a delayed report instead of letting it
 * propagate. monitorAction runs the block on the caller's thread. monitorInThread submits it
 * through TheOneExecutors.submitIOCall and returns the Future, which ends normally even when the
 * block failed.
 */
package com.didi.tool.startup.detect.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.the_one_executors.TheOneExecutors
import com.didi.sdk.the_one_executors.job.Call
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.security.safecollector.WsgSecInfo
import java.util.concurrent.Future

object StabilityMonitor {
    private val handler = Handler(Looper.getMainLooper())

    fun monitorAction(action: () -> Unit) {
        try {
            action()
        } catch (throwable: Throwable) {
            val stackTraceString = Log.getStackTraceString(throwable)
            // The stack trace is captured now. The report is posted to the main looper 2000 ms
            // later, so it runs on the main thread whatever thread caught the error.
            handler.postDelayed({
                val params = mapOf(
                    "sys_ver" to WsgSecInfo.x(WsgSecInfo.a),
                    "brand" to WsgSecInfo.f(WsgSecInfo.a),
                    "model" to WsgSecInfo.t(WsgSecInfo.a),
                    "stacktrace" to stackTraceString
                )
                // The same map goes both to the ERROR-level log and to the Omega event.
                SystemUtils.i(
                    Log.ERROR,
                    "startup_detect",
                    params.toString(),
                    null
                )
                Omega.trackEvent("tech_startup_performance_stat_failed", params)
            }, 2000)
        }
    }

    fun monitorInThread(action: () -> Unit): Future<*> {
        return TheOneExecutors.submitIOCall(Call {
            monitorAction(action)
        })
    }

}
