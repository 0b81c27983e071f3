/*
 * Splits wrapped deferred tasks into a main-thread FIFO queue and a background FIFO queue, and
 * subclasses decide when each queue drains.
 */
package com.didi.sdk.app.initialize.idle

import java.util.ArrayDeque

abstract class BaseScheduler : IScheduler<TaskWrapper> {
    val mMainTasks: ArrayDeque<TaskWrapper> = ArrayDeque<TaskWrapper>()
    val mBackgroundTasks: ArrayDeque<TaskWrapper> = ArrayDeque<TaskWrapper>()

    override fun enqueue(taskWrapper: TaskWrapper) {
        // offerRequest is asked once per enqueue, and its answer is copied onto the wrapper so
        // later timing reports carry it.
        val request = taskWrapper.mTask.offerRequest()
        taskWrapper.isRunOnMain = request.isRunOnMain
        if (request.isRunOnMain) {
            mMainTasks.add(taskWrapper)
        } else {
            mBackgroundTasks.add(taskWrapper)
        }
    }
}
