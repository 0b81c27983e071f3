/*
 * Claims crashes caused by the system server dying. It returns true for a RuntimeException whose
 * printed trace mentions DeadSystemException or DeadObjectException, and for a DeadSystemException
 * thrown directly. Any error raised while matching results in false.
 */
package com.didi.soda.protection.strategy.interceptor

import android.os.DeadSystemException
import com.didi.soda.protection.log.PLogger

class DeadSystemExceptionInterceptor : ICrashInterceptor{
    override fun getName(): String {
        return "DeadSystemExceptionInterceptor"
    }

    companion object {
        const val TAG: String = "DeadSystemExceptionInterceptor"
    }

    override
    fun intercept(t: Thread, e: Throwable): Boolean {
        try {
            // The text match covers the whole printed trace, including every "Caused by" section,
            // so a dead-object error wrapped inside a RuntimeException still matches.
            if (e is RuntimeException) {
                if (matchExceptionMessage(e, "android.os.DeadSystemException")) {
                    PLogger.info(TAG, "match DeadSystemException")
                    return true
                }
                if (matchExceptionMessage(e, "android.os.DeadObjectException")) {
                    PLogger.info(TAG, "match DeadObjectException")
                    return true
                }
            }
            // DeadSystemException extends DeadObjectException and RemoteException, not
            // RuntimeException, so it needs this separate type check.
            if (e is DeadSystemException) {
                return true
            }

        } catch (e: Throwable) {
        }
        return false
    }
}
