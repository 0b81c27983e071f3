package com.didiglobal.teemo

import android.os.SystemClock
import com.didiglobal.teemo.util.Logger

internal const val tag="WeakNet"

internal fun logE(msg: String, t: Throwable) {
    Logger.e(tag, msg, t)
}

internal fun logI(msg: String) {
    Logger.i(tag, msg)
}

/**
 * Monotonic; excludes deep sleep and ignores wall-clock changes.
 */
internal fun now(): Long {
    return SystemClock.uptimeMillis()
}
