/*
 * Drains both queues as soon as schedule is called: all background tasks are handed to the
 * executor first, then main-thread tasks run one by one on the calling thread.
 */
package com.didi.sdk.app.initialize.idle

class ImmediateScheduler(private val mConfiguration: Configuration) : BaseScheduler() {

    private val tag = "ImmediateScheduler"
    override fun schedule() {
        try {
            while (!mBackgroundTasks.isEmpty()) {
                mBackgroundTasks.poll()?.let { task ->
                    mConfiguration.logger.i(tag, "ImmediateScheduler mBackgroundTasks start ... ")
                    mConfiguration.taskExecutor.executeOnBackgroundThread(task)
                }
            }
            while (!mMainTasks.isEmpty()) {
                mMainTasks.poll()?.let {
                    mConfiguration.logger.i(tag, "ImmediateScheduler mMainTasks start ... $it")
                    it.run()
                }
            }
        } catch (e: Throwable) {
            mConfiguration.trackEvent(
                "tech_deffer_task_run_failed", mutableMapOf<String, Any?>().apply {
                    put("name", "ImmediateScheduler")
                    put("host", "ImmediateScheduler")
                    put("errmsg", e.message)
                }
            )
        }
    }
}
