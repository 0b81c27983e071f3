// DRN's internal log: lines go to the host's DRNLogger once DRNEngine sets one, else to android.util.Log.
package com.didi.drn.util

import android.util.Log
import com.didi.drn.api.logger.DRNLogger

object Logger {
    @Volatile
    private var logger: DRNLogger? = null

    fun setLogger(drnLogger: DRNLogger?) {
        logger = drnLogger
    }

    fun log(msg: String) = log("DRN", msg)

    fun log(tag: String, msg: String) {
        val l = logger
        if (l != null) l.log("$tag: $msg") else Log.i(tag, msg)
    }

    fun loge(tag: String, msg: String) {
        val l = logger
        if (l != null) l.log("[E] $tag: $msg") else Log.e(tag, msg)
    }

    fun e(tag: String, msg: String) = loge(tag, msg)

    /** Logs the message with the stack of the caller. */
    fun logWithStackTrace(tag: String, msg: String) {
        log(tag, msg + "\n" + Log.getStackTraceString(Throwable("stack")))
    }
}
