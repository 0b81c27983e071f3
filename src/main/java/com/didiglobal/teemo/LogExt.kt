package com.didiglobal.teemo

import com.didiglobal.teemo.util.Logger

/** Logs this text at info level through [Logger]. */
internal fun String.logI() {
    Logger.i(this)
}

/** Logs this text at error level through [Logger], with the throwable when there is one. */
internal fun String.logE(t: Throwable? = null) {
    Logger.e(this, t)
}
