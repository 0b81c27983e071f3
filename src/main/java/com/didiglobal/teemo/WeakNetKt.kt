package com.didiglobal.teemo

import android.os.SystemClock
import com.didiglobal.teemo.util.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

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

/**
 * One background thread for the observer's work, so its records are updated in order.
 */
internal fun observerExecutor(): ExecutorService {
    return Executors.newSingleThreadExecutor { r -> Thread(r, "teemo-observer").apply { isDaemon = true } }
}
