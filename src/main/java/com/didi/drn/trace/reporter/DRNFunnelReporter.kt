/*
 * Delivers allowlisted trace events to DRNTraceReporter.traceFn off the caller's thread.
 * reportIfNeeded filters by bundle name and offers each event to a bounded queue without blocking.
 * A single daemon worker takes items in FIFO order and reports them one by one. FlushCommand
 * objects share that queue, so a command's latch is released only after every item queued before
 * it has been handled. The worker starts when the object initializes and is respawned whenever it
 * is found dead.
 */
package com.didi.drn.trace.reporter

import androidx.annotation.VisibleForTesting
import com.didi.drn.trace.assembler.DRNTraceEvent
import com.didi.drn.util.Logger
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 漏斗端上报器。
 *
 * 单 worker 线程串行消费队列中的事件与命令对象（[FlushCommand]）。
 */
internal object DRNFunnelReporter {

    private val queue = ArrayBlockingQueue<Any>(256)
    private val lock = Any()
    /**
     * Volatile so the unlocked isAlive check sees a replacement thread that another caller
     * published.
     */
    @Volatile private var worker: Thread = spawnWorker()

    class FlushCommand(val latch: CountDownLatch)

    /** 仅测试使用 —— 生产代码禁止调用 */
    @VisibleForTesting
    internal object TestSupport {
        /**
         * 同步 flush worker：投递 FlushCommand，等待已入队任务完成后返回（或超时）。
         * worker 未运行时，会先补起 worker 再投递 FlushCommand。
         */
        fun flush(timeoutMs: Long = 3_000) {
            ensureWorkerStarted()
            val cmd = FlushCommand(CountDownLatch(1))
            // If the command cannot be queued in time, return without waiting; the latch wait can
            // also time out, so returning does not prove the queue drained.
            if (!queue.offer(cmd, timeoutMs, TimeUnit.MILLISECONDS)) return
            cmd.latch.await(timeoutMs, TimeUnit.MILLISECONDS)
        }
        // Any FlushCommand cleared here is never counted down, so its waiter blocks until its
        // timeout.
        fun reset() { queue.clear() }
    }

    /**
     * Takes queued items one at a time: an event is reported, a [FlushCommand] releases its waiter.
     * Runs until the thread is interrupted.
     */
    private class FunnelWorker : Runnable {
        override fun run() {
            while (!Thread.currentThread().isInterrupted) {
                val item = try {
                    queue.take()
                } catch (e: InterruptedException) {
                    // Interruption ends this worker; the next ensureWorkerStarted call spawns a
                    // new one.
                    return
                }
                // Items of any other type are taken and silently dropped.
                when (item) {
                    is DRNTraceEvent -> reportOnWorker(item)
                    is FlushCommand -> item.latch.countDown()
                }
            }
        }
    }

    private fun spawnWorker(): Thread =
        Thread(FunnelWorker(), "drn-trace-funnel").apply {
            // Daemon, so a blocked worker never keeps the process alive.
            isDaemon = true
            start()
        }

    private fun ensureWorkerStarted() {
        // Fast path without the lock, then a re-check under it, so concurrent callers spawn only
        // one replacement.
        if (worker.isAlive) return
        synchronized(lock) {
            if (!worker.isAlive) worker = spawnWorker()
        }
    }

    /**
     * 在 worker 线程上把事件属性交给 traceFn 上报，并打印日志。
     */
    private fun reportOnWorker(event: DRNTraceEvent) {
        // Catching here keeps one bad event from killing the worker loop.
        try {
            val attrs = event.toAttrsMap()
            DRNTraceReporter.traceFn("tech_drn_render_trace", attrs)
            logMessage("tech_drn_render_trace : $attrs")
        } catch (e: Throwable) {
            logMessage("reportOnWorker failed: ${e.message}")
        }
    }

    /**
     * 流图：reportOnWorker ──► Logger.log(TAG, msg)
     */
    private fun logMessage(msg: String) {
        try {
            Logger.log("DRNFunnelReporter", msg)
        } catch (e: Throwable) { /* no-op */ }
    }

    /**
     * 命中 funnel 页面白名单的事件投递到 worker 队列。
     */
    fun reportIfNeeded(event: DRNTraceEvent) {
        try {
            if (DRNTraceReportConfig.funnelPageAllowlist.isEmpty()) return
            if (event.drnBundleName !in DRNTraceReportConfig.funnelPageAllowlist) return
            ensureWorkerStarted()
            // offer fails at the capacity of 256 and the event is dropped, not retried.
            if (!queue.offer(event)) {
                Logger.log("DRNFunnelReporter", "funnel queue full traceId=${event.drnTraceId}")
            }
        } catch (e: Throwable) {
            Logger.log("DRNFunnelReporter", "reportIfNeeded failed: ${e.message}")
        }
    }
}
