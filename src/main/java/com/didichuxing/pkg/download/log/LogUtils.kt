/*
 * Passes log messages to a pluggable Logger. If none is supplied, a default logger is used that
 * prints only messages carrying a throwable, and only in debug builds. Messages sent through
 * logToSD go to a LogWriterTask queued on LogWriter's executor.
 */
package com.didichuxing.pkg.download.log

import android.content.Intent
import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.pkg.download.debug.DebugProperties

object LogUtils {
    const val TAG = "PkgDowloadLog"
    var logger: Logger? = null

    fun init(logger: Logger?) {
        // A null argument installs the default logger, so after init the field stays non-null
        // unless it is reassigned.
        this.logger = logger ?: object : Logger {
            override fun log(msg: String, throwable: Throwable?) {
                if (throwable != null) {
                    if (DebugProperties.isApkInDebug()) {
                        SystemUtils.log(Log.ERROR, TAG, msg, throwable)
                    }
                } else {
                    DebugProperties.isApkInDebug()
                }
            }

        }
    }

    /**
     * Calls made before init are silently dropped because logger is still null.
     */
    fun log(msg: String, throwable: Throwable? = null) {
        logger?.log(msg, throwable)
    }

    fun logToSD(msg: String) {
        val actionData = LogWriter.Action().params
        // If params is null the message is not added, but the task is still queued.
        actionData?.put("log", msg)
        val intent = Intent()
        intent.putExtra("action", 2)
        intent.putExtra("params", actionData)
        LogWriter.executor.execute(LogWriterTask(intent))
    }
}
