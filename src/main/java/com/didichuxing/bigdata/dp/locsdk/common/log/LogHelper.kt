/*
 * Writes text and stack traces to a named logger from the logging library, which is created lazily
 * on first use; if creating it throws, logging silently does nothing.
 */
package com.didichuxing.bigdata.dp.locsdk.common.log

import android.text.TextUtils
import android.util.Log
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

object LogHelper {
    private val mLocSDKLogger: Logger? by lazy { createMLocSdkLogger() }

    /**
     * Null or empty text is dropped before it reaches the logger.
     */
    fun forceLogBamai(log: String?) {
        if (TextUtils.isEmpty(log)) return
        mLocSDKLogger?.apply {
            info(log)
        }
    }

    fun logBamai(log: String?) {
        if (TextUtils.isEmpty(log)) return
    }


    /**
     * Sends the full stack trace as one message.
     */
    fun writeException(throwable: Throwable) {
        forceLogBamai(Log.getStackTraceString(throwable))
    }

    /**
     * The locsdk segment logger; null when the logging library cannot create it.
     */
    private fun createMLocSdkLogger(): Logger? = try {
        LoggerFactory.getLogger("DIDI_LOC_SDK", "locsdk")
    } catch (e: Throwable) {
        null
    }
}
