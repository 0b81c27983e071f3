/*
 * Bridges HeadlessJsTaskContext start and finish events to the caller's listener and cleans up
 * once a task finishes.
 */
package com.didi.drn

import com.didi.drn.headlesstask.DRNHeadlessJsTaskEventListener
import com.didi.drn.util.Logger
import com.facebook.react.jstasks.HeadlessJsTaskContext
import com.facebook.react.jstasks.HeadlessJsTaskEventListener
import com.facebook.react.runtime.DRNReactHostDelegate

class TaskEventListener(
    val listener: DRNHeadlessJsTaskEventListener,
    val taskContext: HeadlessJsTaskContext,
    val delegate: DRNReactHostDelegate
) : HeadlessJsTaskEventListener {
    override fun onHeadlessJsTaskStart(id: Int) {
        Logger.log(DRNServiceManager.TAG, "onHeadlessJsTaskStart: task id $id")
        listener.onHeadlessJsTaskStart(id)
    }

    override fun onHeadlessJsTaskFinish(id: Int) {
        Logger.log(DRNServiceManager.TAG, "onHeadlessJsTaskFinish: task id $id")
        // The caller is told first. Then this listener unregisters, and the host delegate is
        // destroyed with a reason naming the task id.
        listener.onHeadlessJsTaskFinish(id)
        taskContext.removeTaskEventListener(this)
        delegate.destroy("onHeadlessJsTaskFinish: task id $id")
    }
}
