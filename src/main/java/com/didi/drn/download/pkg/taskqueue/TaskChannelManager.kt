/*
 * Routes download tasks into one of two bounded priority queues, both ordered by the task's
 * priority field, and exposes receive, emptiness and close operations over them. Dispatch checks
 * isImmediateQueue before isMainQueue, so a task matching both goes to the immediate queue. A task
 * matching neither is logged and rejected. Consumers suspend in receive until a task arrives or
 * the queue is closed and drained.
 */
package com.didi.drn.download.pkg.taskqueue

import com.didi.drn.download.pkg.utils.LogUtils

/**
 * 任务队列管理器
 * 管理所有优先级任务队列,提供统一的队列操作接口
 * 使用自定义PriorityTaskQueue实现优先级排序
 */
internal object TaskChannelManager {

    /**
     * 立即队列
     */
    val immediatePriorityQueue = PriorityTaskQueue<DownloadTask>(
        prioritySelector = { it.priority },
        capacity = 64
    )

    /**
     * 主队列
     */
    val mainPriorityQueue = PriorityTaskQueue<DownloadTask>(
        prioritySelector = { it.priority },
        capacity = 64
    )

    /**
     * 根据任务优先级发送到相应队列
     * @param task 下载任务
     */
    suspend fun dispatchTaskToQueue(task: DownloadTask) {
        when {
            // send suspends, polling, while the target queue already holds 64 tasks.
            task.isImmediateQueue() -> immediatePriorityQueue.send(task)
            task.isMainQueue() -> mainPriorityQueue.send(task)
            else -> {
                val errorMsg = "任务优先级异常 - taskId: ${task.getTaskId()}, priority: ${task.priority}"
                LogUtils.fe("TaskChannelManager", errorMsg)
                // The task is not enqueued anywhere, so the caller must handle this exception or
                // the task is lost.
                throw IllegalStateException(errorMsg)
            }
        }
    }

    /**
     * 从立即队列接收任务（挂起等待）
     * @return 立即队列中的任务
     */
    suspend fun receiveImmediateTask(): DownloadTask {
        return immediatePriorityQueue.receive()
    }

    /**
     * 从主队列接收任务（挂起等待）
     * @return 主队列中的任务
     */
    suspend fun receiveMainTask(): DownloadTask {
        return mainPriorityQueue.receive()
    }

    /**
     * 检查立即队列是否为空
     */
    fun isImmediateQueueEmpty(): Boolean {
        return immediatePriorityQueue.isEmpty()
    }

    /**
     * 检查主队列是否为空
     */
    fun isMainQueueEmpty(): Boolean {
        return mainPriorityQueue.isEmpty()
    }

    /**
     * 关闭所有队列
     */
    fun closeAllChannels() {
        // This only flags both queues. Consumers still drain the queued tasks and then get
        // ClosedReceiveChannelException, and any further dispatch throws
        // ClosedSendChannelException.
        immediatePriorityQueue.close()
        mainPriorityQueue.close()
    }
}
