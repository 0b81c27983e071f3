/*
 * Logs any uncaught throwable from coroutines launched with this handler, such as InitImpl's
 * mapping request, instead of letting it reach the thread's default handler.
 */
package com.didi.webx.core

import com.didi.webx.util.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

val exceptionHandler: CoroutineExceptionHandler = object :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtils.fe("--> throwable = $exception")
    }
}
