package com.didi.tools.performance.hook

/**
 * What the native thread-suspend hook reports: a failure of the hook, or a suspend that timed out
 * (which it kept from aborting the process).
 */
interface ThreadSuspendTimeoutCallback {
    fun onError(errMsg: String?)

    fun triggerSuspendTimeout(msg: String?)
}
