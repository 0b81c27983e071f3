/*
 * Merges concurrent downloads that share a taskName into one pooled entry. While a task is
 * pending, waiters attach listeners, and traces can register as observers with per-task marker
 * sets and skip flags. Methods that add or remove across several collections run under one lock.
 * Single reads and marker updates rely on the concurrent collections alone. notifyAndRemoveTask
 * picks out the listeners whose getTaskName matches, clears the task and all its trace state, then
 * calls those listeners outside the lock.
 */
package com.didi.drn.download.pkg.download

import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.didi.drn.download.pkg.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 同一个 taskName 的去重下载合并池。
 * 负责任务登记、listener / trace observer 注册、任务完成后的结果分发。
 *
 * trace 生命周期 Map（[traceObservers] / [traceMarkers] / [sharedSkipContexts]）按 taskName 维护；
 * 在 [removeTask] / [notifyAndRemoveTask] 中清理，确保移除任务后不残留状态。
 */
object DownloadTaskPool {

    /**
     * Names of pending tasks. addTask's check-then-add under the lock keeps each name in the list
     * at most once.
     */
    internal val taskNames = CopyOnWriteArrayList<String>()
    /**
     * Not keyed by task. The task a listener belongs to is read through getTaskName only when
     * notifyAndRemoveTask runs.
     */
    internal val taskListeners = CopyOnWriteArrayList<DownloadTaskFinishListener>()

    /** taskName -> 参与该 taskName 的 trace 集合。CopyOnWriteArrayList 用于无锁并发读取。 */
    internal val traceObservers = ConcurrentHashMap<String, CopyOnWriteArrayList<BundleTraceContext>>()

    /**
     * taskName -> (traceContext -> set<markerBaseName>)。
     */
    private val traceMarkers =
        ConcurrentHashMap<String, ConcurrentHashMap<BundleTraceContext, MutableSet<String>>>()

    /**
     * taskName -> 已标记 shared download skip 的 traceContext 集合。
     */
    private val sharedSkipContexts = ConcurrentHashMap<String, MutableSet<BundleTraceContext>>()

    /**
     * Makes the existence check and the add, or the collect and the clear, a single step against
     * notifyAndRemoveTask.
     */
    private val lock = Any()

    fun addTask(taskName: String) {
        synchronized(lock) {
            if (!taskNames.contains(taskName)) {
                taskNames.add(taskName)
            }
        }
    }

    fun removeTask(taskName: String) {
        synchronized(lock) {
            // Clears the name and its trace state but leaves any listeners for this task in
            // taskListeners.
            taskNames.remove(taskName)
            traceObservers.remove(taskName)
            traceMarkers.remove(taskName)
            sharedSkipContexts.remove(taskName)
        }
    }

    fun addTaskListener(listener: DownloadTaskFinishListener) {
        // Adds with no existence check, and the same listener can be added more than once.
        taskListeners.add(listener)
    }

    /**
     * 若任务仍存在，挂接 [listener]，在任务完成时收到结果；
     * 任务不在池中时返回 false。
     */
    fun addTaskListenerIfTaskExists(taskName: String, listener: DownloadTaskFinishListener): Boolean {
        synchronized(lock) {
            // Because notifyAndRemoveTask uses the same lock, a listener is either added before
            // removal and notified, or refused with false.
            return if (isExistTask(taskName)) {
                taskListeners.add(listener)
                true
            } else false
        }
    }

    /**
     * 在同一把锁内注册 listener 与 trace observer。
     *
     * 与 [addTaskListenerIfTaskExists] / [addTraceObserverIfTaskExists] 不同，本方法是
     * "listener 必加、trace 尽力加" 的语义：trace context 为空时只丢弃 trace。
     */
    fun addTaskListenerAndTraceObserverIfTaskExists(
        taskName: String,
        listener: DownloadTaskFinishListener,
        context: BundleTraceContext
    ): Boolean {
        synchronized(lock) {
            return if (isExistTask(taskName)) {
                taskListeners.add(listener)
                // An empty traceId drops only the trace part; the listener is still added and true
                // is returned.
                if (context.traceId.isNotEmpty()) {
                    registerTraceObserver(taskName, context)
                }
                true
            } else false
        }
    }

    /**
     * 登记一个 join 同一个 taskName 的 trace 上下文，其 marker 集合初始为空。
     * trace context 为空（无 traceId）时直接丢弃。
     */
    fun addTraceObserver(taskName: String, context: BundleTraceContext) {
        // Empty contexts are rejected before taking the lock.
        if (context.traceId.isEmpty()) return
        synchronized(lock) {
            registerTraceObserver(taskName, context)
        }
    }

    /**
     * 仅当任务仍在池中且 context 非空时才注册 trace observer。
     */
    fun addTraceObserverIfTaskExists(taskName: String, context: BundleTraceContext): Boolean {
        if (context.traceId.isEmpty()) return false
        synchronized(lock) {
            if (!isExistTask(taskName)) return false
            registerTraceObserver(taskName, context)
            return true
        }
    }

    private fun registerTraceObserver(taskName: String, context: BundleTraceContext) {
        // addIfAbsent and putIfAbsent make a repeat registration a no-op that keeps existing
        // markers.
        val observers = traceObservers.getOrPut(taskName) { CopyOnWriteArrayList() }
        observers.addIfAbsent(context)
        val markers = traceMarkers.getOrPut(taskName) { ConcurrentHashMap() }
        markers.putIfAbsent(context, ConcurrentHashMap.newKeySet<String>())
    }

    fun removeTaskListener(listener: DownloadTaskFinishListener) {
        taskListeners.remove(listener)
    }

    /**
     * 收集匹配 taskName 的 listener 并删除 taskName 及其 trace 状态，然后通知这些 listener。
     *
     * listener 回调抛异常时记录日志，不中断后续 listener。
     */
    fun notifyAndRemoveTask(taskName: String, result: BundleDownloadResult) {
        // Only collects and clears under the lock. Callbacks run after it is released, so they can
        // call back into the pool. Matched listeners are not taken out of taskListeners.
        val listeners = synchronized(lock) {
            val matched =
                taskListeners.filter { it.getTaskName() == taskName }
            taskNames.remove(taskName)
            traceObservers.remove(taskName)
            traceMarkers.remove(taskName)
            sharedSkipContexts.remove(taskName)
            matched
        }
        for (listener in listeners) {
            try {
                listener.onTaskFinish(result)
            } catch (e: Throwable) {
                LogUtils.fe("notifyAndRemoveTask listener threw: ${e.message}")
            }
        }
    }

    fun isExistTask(taskName: String): Boolean {
        return taskNames.contains(taskName)
    }

    /**
     * 返回 taskName 上已登记的 trace 快照；无任何 observer 时返回 null。
     */
    fun getTraceObservers(taskName: String): List<BundleTraceContext>? {
        // Returns a copy, so observers registered later do not show up in a list already handed
        // out.
        val list = traceObservers[taskName] ?: return null
        if (list.isEmpty()) return null
        return list.toList()
    }

    /**
     * 为已登记的 observer 记录一个 marker。
     */
    fun markTraceObserverStart(taskName: String, context: BundleTraceContext, markerBaseName: String) {
        // Does nothing if the task was removed or the context was never registered, because there
        // is no marker set to add to.
        val markers = traceMarkers[taskName] ?: return
        markers[context]?.add(markerBaseName)
    }

    /**
     * 消费一次 marker：存在则移除并返回 true。
     */
    fun consumeTraceObserverStart(
        taskName: String,
        context: BundleTraceContext,
        markerBaseName: String
    ): Boolean {
        val markers = traceMarkers[taskName] ?: return false
        // For example, after marking "x", the first consume returns true and the second returns
        // false.
        return markers[context]?.remove(markerBaseName) == true
    }

    /**
     * 仅对已登记为 observer 的 (taskName, context) 标记 shared download skip。
     */
    fun markSharedDownloadSkip(taskName: String, context: BundleTraceContext) {
        // Contexts that are not observers of this task are ignored, so no skip flag is left for
        // them.
        val observers = traceObservers[taskName] ?: return
        if (!observers.contains(context)) return
        sharedSkipContexts.getOrPut(taskName) { ConcurrentHashMap.newKeySet() }.add(context)
    }

    fun consumeSharedDownloadSkip(taskName: String, context: BundleTraceContext): Boolean {
        // One-shot: returns true once per mark, then false until marked again.
        return sharedSkipContexts[taskName]?.remove(context) == true
    }
}
