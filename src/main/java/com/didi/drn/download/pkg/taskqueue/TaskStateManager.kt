package com.didi.drn.download.pkg.taskqueue

import com.didi.drn.download.pkg.utils.LogUtils

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object TaskStateManager {

    private val states = ConcurrentHashMap<String, DownloadTaskState>()

    /**
     * 已取消的任务 ID 集合
     * 基于 ConcurrentHashMap 的线程安全 Set 实现
     */
    private val canceledTaskIds = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    /**
     * 更新任务状态
     *
     * @param taskId 任务ID
     * @param state 新状态
     */
    fun updateState(taskId: String, state: DownloadTaskState) {
        // The read and the write are separate steps, so under concurrent updates the logged old
        // state can be stale. The stored value is whichever write lands last.
        val oldState = states[taskId]
        states[taskId] = state
        LogUtils.fi("TaskStateManager", "状态更新 - taskId: $taskId, $oldState -> $state")
    }

    /**
     * 获取任务状态
     *
     * @param taskId 任务ID
     * @return 任务状态，如果不存在则返回 null
     */
    fun getState(taskId: String): DownloadTaskState? {
        return states[taskId]
    }

    /**
     * 清理所有状态
     */
    fun clearAll() {
        states.clear()
        canceledTaskIds.clear()
    }

    /**
     * 清理指定任务状态
     *
     * @param taskId 任务ID
     */
    fun removeState(taskId: String) {
        val removed = states.remove(taskId)
        // Removing also drops the cancel flag, so a reused taskId starts out not canceled.
        canceledTaskIds.remove(taskId)
        if (removed != null) {
            LogUtils.fi("TaskStateManager", "清理状态 - taskId: $taskId, 移除状态: $removed")
        }
    }

    fun cancelTask(taskId: String) {
        canceledTaskIds.add(taskId)
        // The cancel flag outlives the ABORTED state. A later updateState such as the executor's
        // SUCCESS or FAILED overwrites the state, but isTaskCanceled stays true until removeState
        // or clearAll.
        updateState(taskId, DownloadTaskState.ABORTED)
    }

    /**
     * 检查任务是否已被取消
     *
     * @param taskId 任务ID
     * @return true 表示任务已被取消，false 表示任务未被取消
     */
    fun isTaskCanceled(taskId: String): Boolean {
        return canceledTaskIds.contains(taskId)
    }
}
