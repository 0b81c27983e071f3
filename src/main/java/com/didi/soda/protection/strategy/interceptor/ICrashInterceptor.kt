package com.didi.soda.protection.strategy.interceptor

/**
 * Looks at an uncaught crash first; returning true from [intercept] ends the process at once
 * without running the downgrade strategies.
 */
interface ICrashInterceptor {
    fun getName(): String

    fun intercept(t: Thread, e: Throwable): Boolean
}
