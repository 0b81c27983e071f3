@file:JvmName("ShufferKt")

package com.didi.sdk.app.initialize.shuffler

import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.track.InitTrack
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Logs the failure and records it with position 3; nothing is rethrown here.
 */
val coroutineExceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogPrinter.fe("--> CoroutineExceptionHandler got $exception")
        InitTrack.recordExp {
            position = 3
            message = exception.message
            // The frames are flattened into one string for the record.
            stackTrace = exception.stackTrace.contentToString()
        }
    }

}
