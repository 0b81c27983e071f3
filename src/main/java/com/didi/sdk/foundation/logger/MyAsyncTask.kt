package com.didi.sdk.foundation.logger

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A piece of logging work run off the caller's thread. All tasks share one background thread, so
 * log lines are written in the order they were queued.
 */
internal class MyAsyncTask(private val block: () -> Unit) {

    fun invokeAsync() {
        executor.execute {
            try {
                block()
            } catch (ignored: Throwable) {
            }
        }
    }

    companion object {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
            Thread(r, "SlaveLogger").apply { isDaemon = true }
        }
    }
}
