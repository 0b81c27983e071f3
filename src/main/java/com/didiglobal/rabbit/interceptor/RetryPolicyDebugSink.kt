/*
 * Callback receiving retry-policy debug messages as plain text strings.
 */
package com.didiglobal.rabbit.interceptor

interface RetryPolicyDebugSink {
    fun onLog(message: String)
}
