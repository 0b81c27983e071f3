/*
 * Holds the cleanup tasks that TasksExecutor reads, keyed by task key; both lookup methods call
 * ConfigManager.init before reading.
 */
package com.didi.sdk.args.detect.control.utils

import com.didi.sdk.args.detect.control.task.ITask

/**
 * 任务注册器
 * 负责注册磁盘清理任务和对应任务类容器
 */
internal object TasksRegister {
    /**
     * Keeps insertion order, so getTasks returns tasks in first-registration order, and
     * re-registering a key replaces the task in its old position.
     */
    private val tasksByKey = LinkedHashMap<String, ITask>()

    internal fun getTask(key: String): ITask? {
        ConfigManager.init()
        return tasksByKey[key]
    }

    internal fun getTasks(): List<ITask> {
        // 兜底：先初始化配置
        ConfigManager.init()
        return tasksByKey.values.toList()
    }

    /**
     * 注册单个磁盘管理任务
     */
    fun register(key: String, task: ITask) {
        tasksByKey[key] = task
    }

    /**
     * 批量注册磁盘管理任务
     */
    fun registerAll(tasks: List<ITask>) {
        // Each task is stored under its own key, so a later task with the same key replaces an
        // earlier one.
        tasks.forEach { register(it.key, it) }
    }
}
