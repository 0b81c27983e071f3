/*
 * Runs background deferred tasks on a fixed pool of three non-daemon threads and logs each
 * hand-off first.
 */
package com.didi.sdk.app.initialize.idle

import java.util.concurrent.Executors

class DefaultExecutor(private val mConfiguration: Configuration) : TaskExecutor {
    /**
     * While three threads are busy, further tasks wait in the pool's queue rather than creating
     * more threads.
     */
    private val threadPool = Executors.newFixedThreadPool(
        3,
        DispatcherThreadFactory()
    )
    private val tag = "DefaultExecutor"

    override fun executeOnBackgroundThread(runnable: Runnable) {
        mConfiguration.logger.i(tag, "deffer task post to Background Thread begin ... $runnable")
        threadPool.execute(runnable)
    }
}
