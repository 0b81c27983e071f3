/*
 * Helpers for crash interceptors that match a throwable either by text anywhere in its printed
 * stack trace or by an exact stack frame.
 */
@file:JvmName("ICrashInterceptorKt")

package com.didi.soda.protection.strategy.interceptor

import java.io.PrintWriter
import java.io.StringWriter

fun getStacktrace(throwable: Throwable): String {
    val stringWriter = StringWriter()
    // printStackTrace writes the message, each cause and any suppressed exceptions, so
    // matchExceptionMessage searches all of that text.
    throwable.printStackTrace(PrintWriter(stringWriter))
    return stringWriter.toString()
}
fun matchExceptionMessage(e: Throwable, msg: String) =
    getStacktrace(e).contains(msg)
/**
 * Only the top throwable's own frames are checked, not its causes, and both the class name and the
 * method name must be equal exactly.
 */
fun matchStackTraceElement(e: Throwable, declaringClass :  String, methodName :  String): Boolean {
    for (stackTraceElement in e.stackTrace) {
        if (declaringClass == stackTraceElement.className && methodName == stackTraceElement.methodName) {
            return true
        }
    }
    return false
}
