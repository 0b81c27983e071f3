/*
 * Makes the executor's worker threads, named Deffer-task-dispatcher-1, -2 and so on, in the group
 * of the thread that built the factory, non-daemon and at normal priority 5.
 */
package com.didi.sdk.app.initialize.idle

import com.didi.sdk.apm.SystemUtils
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class DispatcherThreadFactory : ThreadFactory {
    private val threadGroup = Thread.currentThread().threadGroup
    private val threadNumber = AtomicInteger(1)

    override fun newThread(r: Runnable): Thread {
        val name = "Deffer-task-dispatcher-${threadNumber.getAndIncrement()}"
        // A stack size of 0 means the stack-size parameter is ignored.
        val thread = Thread(threadGroup, r, name, 0)
        if (thread.isDaemon) {
            thread.setDaemon(false);
        }
        if (thread.priority != 5) {
            SystemUtils.setThreadPriority(thread, 5)
        }
        return thread
    }

    companion object
}
