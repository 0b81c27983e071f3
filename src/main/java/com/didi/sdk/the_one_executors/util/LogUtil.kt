/*
 * Sends error and info messages to SystemUtils.log under the tag TheOneExecutors. d discards its
 * message.
 */
package com.didi.sdk.the_one_executors.util

import android.util.Log
import com.didi.sdk.apm.SystemUtils

object LogUtil {
    fun e(msg: String) {
        SystemUtils.log(Log.ERROR, "TheOneExecutors", msg, null)
    }

    fun i(msg: String) {
        SystemUtils.log(Log.INFO, "TheOneExecutors", msg, null)
    }

    fun d(msg: String) {
    }
}
