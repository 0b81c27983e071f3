/*
 * Two shared dispatchers, named Log and Ordinary, are each created through the manager on first
 * access, and each logs any uncaught thread exception as a stack trace.
 */
package com.didichuxing.bigdata.dp.locsdk.common.utils

import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper

val logWorkThreadDispatcher: IThreadDispatcher by lazy {
    DLocationThreadDispatcherManager.getOrCreateDispatcher<DLocationThreadDispatcher>("Log").apply {
        onUncaughtExceptionHandler { thread, throwable ->
            LogHelper.writeException(throwable)
        }
    }
}

val ordinaryWorkThreadDispatcher: IThreadDispatcher by lazy {
    DLocationThreadDispatcherManager.getOrCreateDispatcher<DLocationThreadDispatcher>("Ordinary").apply {
        onUncaughtExceptionHandler { thread, throwable ->
            LogHelper.writeException(throwable)
        }
    }
}
