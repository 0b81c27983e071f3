/*
 * Shared coroutine exception handler that Shuffer.Root adds to its runBlocking context. It logs
 * each exception it receives and records it in the init tracker with position 3, the exception
 * message and the stack trace rendered as one string.
 */
@file:JvmName("ShufferKt")

package com.didi.sdk.app.initialize.shuffler

import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.track.InitTrack
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

val coroutineExceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogPrinter.fe("--> CoroutineExceptionHandler got $exception")
        // Throwable.message may be null, so the recorded message can be null.
        InitTrack.recordExp {
            it.position = 3
            it.message = exception.message
            it.stackTrace = exception.stackTrace.contentToString()
        }
    }

}
