/*
 * Routes library log messages through an optional host-supplied delegate, tagging each with a
 * fixed prefix. Info, warning and error messages fall back to SystemUtils.log at the matching
 * Android level when no delegate is set; debug messages do not.
 */
package com.didi.sdk.foundation.bronzedoor.log

import android.util.Log
import com.didi.sdk.apm.SystemUtils

@Suppress("Unused")
object BDLogger {

    private const val BD_LOG_TAG = "[\u9752\u94dc\u95e8] -> "

    var logDelegate: LogDelegate? = null

    interface LogDelegate {
        fun d(tag: String,msg: String, tr: Throwable?)
        fun i(tag: String,msg: String, tr: Throwable?)
        fun w(tag: String,msg: String, tr: Throwable?)
        fun e(tag: String,msg: String, tr: Throwable?)
    }

    /**
     * Without a delegate, debug output is discarded.
     */
    internal fun d(msg:String, tr: Throwable? = null){
        logDelegate?.d(BD_LOG_TAG, msg, tr)
    }

    internal fun i(msg:String, tr: Throwable? = null){
        // The fallback runs only when the delegate is null, since a delegate call yields Unit, not
        // null.
        logDelegate?.i(BD_LOG_TAG, msg, tr)
            ?:SystemUtils.log(Log.INFO, BD_LOG_TAG,msg,tr)
    }

    internal fun w(msg:String, tr: Throwable? = null){
        logDelegate?.w(BD_LOG_TAG, msg, tr)
            ?:SystemUtils.log(Log.WARN, BD_LOG_TAG,msg,tr)
    }

    internal fun e(msg:String, tr: Throwable? = null){
        logDelegate?.e(BD_LOG_TAG, msg, tr)
            ?:SystemUtils.log(Log.ERROR, BD_LOG_TAG,msg,tr)
    }

    internal fun String.formatAsBDLog() = "$BD_LOG_TAG $this"

}
