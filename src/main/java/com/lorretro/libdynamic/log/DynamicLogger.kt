/*
 * Sends the SDK's log messages to a host-set delegate, using a fixed tag. With no delegate set,
 * error, info and warning messages fall back to SystemUtils.log at the matching Android priority.
 */
package com.lorretro.libdynamic.log

import com.didi.sdk.apm.SystemUtils

object DynamicLogger {

    interface LogDelegate {
        fun d(tag: String?, msg: String? = null, tr: Throwable? = null)
        fun e(tag: String?, msg: String? = null, tr: Throwable? = null)
        fun i(tag: String?, msg: String? = null, tr: Throwable? = null)
        fun w(tag: String?, msg: String? = null, tr: Throwable? = null)
    }

    private const val tag = "[跨端SDK] -> "

    internal fun String.formatAsBDLog(): String {
        return "$tag $this"
    }

    var logDelegate: LogDelegate? = null

    // Debug messages are only emitted through a delegate; there is no fallback.
    internal fun d(msg: String, tr: Throwable? = null) {
        logDelegate?.d(tag, msg, tr)
    }

    internal fun e(msg: String, tr: Throwable? = null) {
        // The elvis fallback runs only when logDelegate is null, because a delegate call returns
        // Unit, which is never null.
        logDelegate?.e(tag, msg, tr) ?: SystemUtils.log(android.util.Log.ERROR, tag, msg, tr)
    }

    internal fun i(msg: String, tr: Throwable? = null) {
        logDelegate?.i(tag, msg, tr) ?: SystemUtils.log(android.util.Log.INFO, tag, msg, tr)
    }

    internal fun w(msg: String, tr: Throwable? = null) {
        logDelegate?.w(tag, msg, tr) ?: SystemUtils.log(android.util.Log.WARN, tag, msg, tr)
    }


}
