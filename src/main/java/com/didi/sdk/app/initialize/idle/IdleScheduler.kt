/*
 * Drains its queues in small batches whenever the calling thread's message queue goes idle,
 * spreading deferred work over idle moments instead of running it all at once.
 */
package com.didi.sdk.app.initialize.idle

import android.os.Looper
import android.os.MessageQueue

class IdleScheduler(private val mConfiguration: Configuration) : BaseScheduler() {

    private val tag = "IdleScheduler"
    override fun schedule() {
        mConfiguration.logger.i(
            tag,
            "IdleScheduler schedule ... ，size:{mMainTasks=${mMainTasks.size}, mBackgroundTasks=${mBackgroundTasks.size}}"
        )
        // Returning true keeps this handler registered for the next idle, and returning false
        // removes it, which happens once both queues are empty.
        Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
            try {
                if (mMainTasks.isEmpty() && mBackgroundTasks.isEmpty()) {
                    mConfiguration.logger.i(tag, "IdleScheduler is Empty ... ")
                    false
                } else {
                    // 每次主线程空闲时，执行一个主线程任务+三个后台任务
                    for (i in 0..2) {
                        mConfiguration.logger.i(tag, "IdleScheduler BackgroundTasks start ... ")
                        mBackgroundTasks.poll()?.let { task ->
                            mConfiguration.taskExecutor.executeOnBackgroundThread(task)
                        }
                    }
                    mMainTasks.poll()?.let {
                        mConfiguration.logger.i(tag, "IdleScheduler MainThreadTasks start ... ")
                        it.run()
                    }
                    true
                }
            } catch (e: Throwable) {
                mConfiguration.trackEvent(
                    "tech_deffer_task_run_failed", mutableMapOf<String, Any?>().apply {
                        put("name", "IdleScheduler")
                        put("host", "IdleScheduler")
                        put("errmsg", e.message)
                    }
                )
                true
            }
        })
    }
}
