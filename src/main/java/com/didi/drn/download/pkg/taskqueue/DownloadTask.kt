/*
 * Represents one bundle download that many callers can wait on for a single result. Callers
 * register result callbacks and trace observers. notifyAllCallbacks marks the task completed under
 * a lock, caches the result, and then runs the queued callbacks outside the lock. A callback added
 * after completion runs at once with the cached result, so no callback is lost or run twice. The
 * retry counter is atomic, so concurrent increments each get a distinct value.
 */
package com.didi.drn.download.pkg.taskqueue

import android.content.Context

import androidx.annotation.Keep

import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.didi.drn.download.pkg.utils.LogUtils

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CompletableDeferred

/**
 * @param priority 下载优先级，数值越小优先级越高
 * 下载任务
 */
@Keep
class DownloadTask(
    val context: Context,
    val model: DownloadModel,
    val priority: Int,
    val downloadType: DownloadType
) {
    companion object {
        private const val TAG = "DownloadTask"
    }

    /**
     * The id comes from the model, so two tasks for the same bundle name report the same id.
     */
    private val taskId: String = model.bundleAllName

    val deferred: CompletableDeferred<BundleDownloadResult> = CompletableDeferred()

    // 多回调支持
    private val resultCallbacks = CopyOnWriteArrayList<(BundleDownloadResult) -> Unit>()

    // Trace observers 支持多个观察者观察同一个下载任务
    private val _traceObservers = CopyOnWriteArrayList<BundleTraceContext>()

    // retryCount使用AtomicInteger保证线程安全
    private val _retryCount = AtomicInteger(0)
    val retryCount: Int get() = _retryCount.get()

    // Synchronization for completion state
    @Volatile
    private var completed = false
    @Volatile
    private var cachedResult: BundleDownloadResult? = null
    private val completionLock = Any()

    fun getTaskId(): String = taskId

    fun addResultCallback(callback: (BundleDownloadResult) -> Unit) {
        var resultToCallback: BundleDownloadResult? = null
        // This check-and-add shares its lock with notifyAllCallbacks. A callback is therefore
        // either captured in the snapshot or sees the cached result.
        synchronized(completionLock) {
            if (completed) {
                resultToCallback = cachedResult
            } else {
                resultCallbacks.add(callback)
                LogUtils.fi(TAG, "添加回调 - taskId: $taskId, 当前回调数: ${resultCallbacks.size}")
            }
        }
        // 延迟回调：如果任务已完成，直接触发回调（在锁外执行）
        resultToCallback?.let { result ->
            try {
                // Runs outside the lock so a slow or reentrant callback cannot block other threads
                // using this task.
                callback.invoke(result)
            } catch (ex: Exception) {
                LogUtils.fe(TAG, "迟到回调执行异常 - taskId: $taskId, error: ${ex.message}")
            }
        }
    }

    /**
     * 添加Trace observer
     * 线程安全，支持多个观察者观察同一个任务
     * @param context 要添加的trace context，如果traceId为空则不添加
     */
    fun addTraceObserver(context: BundleTraceContext) {
        if (context.traceId.isEmpty()) {
            return
        }
        // addIfAbsent compares by equals, so adding the same context twice keeps only one entry.
        _traceObservers.addIfAbsent(context) // 避免重复添加
        LogUtils.fi(TAG, "添加Trace observer - taskId: $taskId, 当前observer数: ${_traceObservers.size}")
    }

    /**
     * 获取所有观察者
     */
    fun getTraceObservers(): List<BundleTraceContext> {
        return _traceObservers.toList() // 返回副本，防止外部修改
    }

    /**
     * 清空所有观察者
     */
    fun clearTraceObservers() {
        _traceObservers.clear()
    }

    // 重试计数自增，返回自增后的值
    fun incrementRetryCount(): Int {
        return _retryCount.incrementAndGet()
    }

    // 判断当前任务是否属于立即队列（优先级 <= URGENT）
    fun isImmediateQueue(): Boolean {
        // For example, 500 or 1000 is immediate, while Download (1500) is not.
        return this.priority <= DownloadPriority.Urgent.value
    }

    // 判断当前任务是否属于主队列（优先级 > URGENT）
    fun isMainQueue(): Boolean {
        return this.priority > DownloadPriority.Urgent.value
    }

    // 通知所有回调（线程安全）
    fun notifyAllCallbacks(result: BundleDownloadResult) {
        val callbacks: List<(BundleDownloadResult) -> Unit>
        synchronized(completionLock) {
            // 如果已完成则直接返回
            if (completed) {
                LogUtils.fi(TAG, "notifyAllCallbacks 重复调用忽略 - taskId: $taskId")
                // Only the first result counts; later calls invoke nothing, so each callback runs
                // at most once.
                return
            }
            
            completed = true
            cachedResult = result
            callbacks = resultCallbacks.toList() // 创建副本防止并发修改
            // Later registrations use cachedResult directly, so the queued callbacks are no longer
            // needed.
            resultCallbacks.clear() // 立即清空
        }

        LogUtils.fi(TAG, "通知所有回调 - taskId: $taskId, 回调数: ${callbacks.size}, code: ${result.code}")

        // 在锁外执行回调
        callbacks.forEach { callback ->
            try {
                // Each call is guarded, so one throwing callback does not stop the rest from being
                // notified.
                callback.invoke(result)
            } catch (ex: Exception) {
                LogUtils.fe(TAG, "回调执行异常 - taskId: $taskId, error: ${ex.message}")
            }
        }
    }
}
