package com.didi.drn.download.pkg.taskqueue

import androidx.annotation.Keep

/**
 * 带优先级的任务包装类
 *
 * @param T 任务类型
 * @param task 实际的任务对象
 * @param priorityValue 优先级数值
 * @param timestamp 任务创建时间戳
 */
@Keep
internal data class PriorityTask<T>(
    val task: T,
    val priorityValue: Int,
    val timestamp: Long = System.currentTimeMillis()
)
