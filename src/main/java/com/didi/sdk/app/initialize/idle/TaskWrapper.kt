/*
 * Wraps a deferred task as a Runnable that runs its three init stages, measures wall-clock time,
 * and reports either a timing event or a failure event with the task's class name and host.
 */
package com.didi.sdk.app.initialize.idle

import android.content.Context

class TaskWrapper(
    val mTask: DeferTask<Context, Context>,
    private val mContext: Context,
    private val mHost: String,
    private val mConfiguration: Configuration
) : Runnable {
    /**
     * Set by BaseScheduler.enqueue before queuing, and reported as thread in the timing event.
     */
    internal var isRunOnMain = false

    override fun run() {
        mConfiguration.logger.i("TaskWrapper", "TaskWrapper run begin :$this")
        try {
            val start = System.currentTimeMillis()
            // Each stage receives the previous stage's result, starting from the stored context.
            mTask.afterInit(mTask.init(mTask.beforeInit(mContext)))
            val time = (System.currentTimeMillis() - start)
            val info = mutableMapOf<String, Any?>()
            info.put("name", mTask.javaClass.name)
            info.put("host", mHost)
            info.put("time", time)
            info.put("thread", isRunOnMain)
            mConfiguration.logger.i("TaskWrapper", "TaskWrapper run end :$info")
            mConfiguration.trackEvent("tech_deffer_task_run_time", info)
        } catch (e: Throwable) {
            mConfiguration.trackEvent(
                "tech_deffer_task_run_failed", mutableMapOf<String, Any?>().apply {
                    put("name", mTask.javaClass.name)
                    put("host", mHost)
                    put("errmsg", e.message)
                }
            )
        }
    }

    override fun toString(): String {
        return "TaskWrapper(task=$mTask, host='$mHost', isRunOnMain=$isRunOnMain)"
    }
}
