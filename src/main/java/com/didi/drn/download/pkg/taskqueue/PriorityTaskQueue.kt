/*
 * A bounded priority queue for coroutines, built on a PriorityQueue guarded by a Mutex. Senders
 * and receivers retry every 10 ms while the queue is full or empty, rather than being woken by a
 * signal. Each entry is wrapped with a priority value, from the selector or passed in, and a
 * millisecond send timestamp. Entries leave lowest value first, then earliest timestamp. close()
 * only sets a volatile flag: later sends throw ClosedSendChannelException, while receive keeps
 * draining what remains and throws ClosedReceiveChannelException only once the queue is empty.
 */
package com.didi.drn.download.pkg.taskqueue

import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.PriorityQueue

/**
 * 优先级任务队列
 * 自定义实现支持优先级排序的任务队列
 * 优先级值小的任务会被优先处理,同值时先入队的先处理
 */
class PriorityTaskQueue<T>(
    private val prioritySelector: (T) -> Int,
    private val capacity: Int = 64
) {
    /**
     * The initial heap size equals the bound. For example, entries (priority 2, t=5) and (priority
     * 1, t=9) come out priority 1 first, because the timestamp only breaks ties.
     */
    private val priorityQueue = PriorityQueue<PriorityTask<T>>(
        capacity,
        compareBy<PriorityTask<T>> { it.priorityValue }.thenBy { it.timestamp }
    )

    /**
     * Every compound check-then-offer or check-then-poll on priorityQueue happens under this lock,
     * so two coroutines cannot both pass the size or emptiness check on one slot.
     */
    private val mutex = Mutex()

    /**
     * Volatile so a close() from any thread is seen by the retry loops without taking the mutex.
     */
    @Volatile
    private var closed = false

    /**
     * 发送任务到队列
     * @param task 任务
     */
    suspend fun send(task: T) {
        // Fails fast before calling the selector.
        if (closed) throw ClosedSendChannelException("PriorityTaskQueue is closed")

        val priorityTask = PriorityTask(
            task = task,
            priorityValue = prioritySelector(task),
            timestamp = System.currentTimeMillis()
        )

        // The lock is released before each delay, so receivers can free space while this sender
        // waits.
        while (true) {
            mutex.withLock {
                // closed is checked again under the lock, so a close() that happens while waiting
                // stops the offer.
                if (!closed && priorityQueue.size < capacity) {
                    priorityQueue.offer(priorityTask)
                    return
                }
            }

            // 队列已满，等待
            kotlinx.coroutines.delay(10)
            // After each wait, a close makes the sender give up instead of retrying forever.
            if (closed) throw ClosedSendChannelException("PriorityTaskQueue is closed")
        }
    }

    /**
     * 从队列接收任务
     * @return 队首任务(优先级值最小,同值时最早入队)
     * @throws ClosedReceiveChannelException 队列已关闭且为空
     */
    suspend fun receive(): T {
        // Remaining entries are still returned after close. The exception is thrown only when the
        // queue is both closed and empty.
        while (true) {
            mutex.withLock {
                if (priorityQueue.isNotEmpty()) {
                    // The non-null assertion holds because emptiness was checked under the same
                    // lock.
                    return priorityQueue.poll()!!.task
                }

                if (closed) {
                    throw ClosedReceiveChannelException("PriorityTaskQueue is closed")
                }
            }

            // 队列为空且未关闭，等待
            kotlinx.coroutines.delay(10)
        }
    }

    /**
     * 从队列中移除指定的任务
     * @param predicate 匹配条件
     * @return 被移除的任务,未找到返回null
     */
    suspend fun remove(predicate: (T) -> Boolean): T? {
        mutex.withLock {
            // PriorityQueue's iterator is not in priority order. When several tasks match,
            // whichever the scan meets first is removed, not necessarily the highest-priority one.
            val iterator = priorityQueue.iterator()
            while (iterator.hasNext()) {
                val priorityTask = iterator.next()
                if (predicate(priorityTask.task)) {
                    iterator.remove()
                    return priorityTask.task
                }
            }
            return null
        }
    }

    /**
     * 检查队列中是否包含满足条件的任务
     * @param predicate 匹配条件
     * @return 是否存在满足条件的任务
     */
    suspend fun contains(predicate: (T) -> Boolean): Boolean {
        mutex.withLock {
            return priorityQueue.any { predicate(it.task) }
        }
    }

    /**
     * 关闭队列
     */
    fun close() {
        // Neither wakes nor clears anything. Waiting senders notice within one retry interval, and
        // queued tasks stay receivable.
        closed = true
    }

    /**
     * 获取队列当前大小
     */
    suspend fun size(): Int {
        mutex.withLock {
            return priorityQueue.size
        }
    }

    /**
     * 查询队列是否已关闭
     */
    fun isClosed(): Boolean = closed

    /**
     * 查询队列是否为空
     */
    fun isEmpty(): Boolean = priorityQueue.isEmpty()

    /**
     * 查询队列是否已满
     */
    fun isFull(): Boolean = priorityQueue.size >= capacity

    /**
     * 根据指定优先级值发送任务
     *
     * @param task 任务
     * @param priorityValue 优先级值(数值越小越先被取出)
     */
    suspend fun sendWithPriority(task: T, priorityValue: Int) {
        // This is the same loop as send, but the given value bypasses prioritySelector, so a task
        // can be ordered differently from what the selector would give.
        if (closed) throw ClosedSendChannelException("PriorityTaskQueue is closed")

        val priorityTask = PriorityTask(
            task = task,
            priorityValue = priorityValue,
            timestamp = System.currentTimeMillis()
        )

        while (true) {
            mutex.withLock {
                if (!closed && priorityQueue.size < capacity) {
                    priorityQueue.offer(priorityTask)
                    return
                }
            }

            // 队列已满，等待
            kotlinx.coroutines.delay(10)
            if (closed) throw ClosedSendChannelException("PriorityTaskQueue is closed")
        }
    }
}
