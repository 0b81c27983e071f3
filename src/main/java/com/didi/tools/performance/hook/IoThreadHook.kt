package com.didi.tools.performance.hook

/**
 * Stand-in for the native thread-suspend hook library (native code, not in this tree). Loading it
 * fails as a missing native library does, so ThreadSuspendAbortHook reports an error and installs
 * nothing.
 */
object IoThreadHook {
    @JvmStatic
    fun loadLib() {
        throw UnsatisfiedLinkError("the native thread hook library is not available")
    }

    @JvmStatic
    fun maskNativeThreadSuspendTimeoutAbort(callback: ThreadSuspendTimeoutCallback) {
        callback.onError("the native thread hook library is not available")
    }
}
