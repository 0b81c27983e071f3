/*
 * Builds threads named "<name>-pool-t-<n>", where n counts up from 0. It can set a priority on
 * each thread and tells every registered callback about each new thread. Callbacks sit in a
 * CopyOnWriteArrayList, so adding or removing one while newThread iterates is allowed.
 */
package com.didi.sdk.the_one_executors

import com.didi.sdk.apm.SystemUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class TheOneThreadFactory(
    name: String,
    var stackSize: Long,
    val priority: Int = -1
) : ThreadFactory {
    /**
     * Replaced in init by the full prefix.
     */
    private var namePrefix: String = name
    private val callbacks: MutableList<ThreadCreateCallback> = CopyOnWriteArrayList()
    /**
     * Number of threads made so far, which is also the suffix of the next thread.
     */
    private val threadNum: AtomicInteger = AtomicInteger(0)

    /**
     * Uses stack size 0 and priority -1, so neither is applied.
     */
    constructor(name: String) : this(name, 0)

    fun getThreadNum(): Int {
        return threadNum.get()
    }

    fun addCallback(cb: ThreadCreateCallback) {
        // A callback already registered is not added a second time.
        if (!callbacks.contains(cb)) {
            callbacks.add(cb)
        }
    }

    fun removeCallback(cb: ThreadCreateCallback) {
        callbacks.remove(cb)
    }

    init {
        // E.g. name "io" makes threads "io-pool-t-0", "io-pool-t-1", and so on.
        namePrefix ="$name-pool-t-"
        // A positive size is reset, so after construction stackSize is 0 or the negative value
        // that was passed in.
        if (stackSize > 0) {
            // 不使用自定义栈大小，0 表示使用系统默认值
            stackSize = 0
        }
    }

    override fun newThread(r: Runnable?): Thread {
        // A null group makes the Thread take the creating thread's group; getAndIncrement gives
        // the first thread suffix 0.
        return Thread(null, r, "$namePrefix${threadNum.getAndIncrement()}", stackSize).apply {
            // -1 means the priority is left as inherited from the creating thread.
            if (priority != -1) {
                SystemUtils.setThreadPriority(this, priority)
            }
            // Callbacks run on the caller's thread, before the new thread is started.
            if (callbacks.size > 0) {
                callbacks.forEach {
                    it.newThread(this)
                }
            }
        }
    }

}
