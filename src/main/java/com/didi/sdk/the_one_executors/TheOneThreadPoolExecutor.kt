/*
 * A ThreadPoolExecutor that, when built with trace = true, creates a ThreadPoolTracer and reports
 * each task when it is queued, just before it runs and just after it ends. Queueing goes through
 * execute or submit, which call traceRunnableAdd or traceCallableAdd and then the superclass.
 * Worker threads then call beforeExecute (traceStart) and afterExecute (traceEnd). Each tracer
 * call is wrapped in a catch that logs any Exception, so tracing never stops a task from being
 * scheduled. The inherited submit wraps the task in a FutureTask and passes it to execute. The
 * tracer therefore also sees that wrapper, and traceStart and traceEnd get the wrapper rather than
 * the original task.
 */
package com.didi.sdk.the_one_executors

import com.didi.sdk.the_one_executors.util.LogUtil
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TheOneThreadPoolExecutor : ThreadPoolExecutor {
    /**
     * Null unless trace was true, so every ?. call below is skipped when tracing is off.
     */
    internal var tracer: ThreadPoolTracer? = null

    constructor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        unit: TimeUnit,
        workQueue: BlockingQueue<Runnable>,
        type: Int, trace: Boolean = false
    ) : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue) {
        // The type is passed through to the tracer so its records can be told apart by pool.
        if (trace) {
            tracer = ThreadPoolTracer(this, type, trace)
        }
    }

    constructor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        unit: TimeUnit?,
        workQueue: BlockingQueue<Runnable>?,
        threadFactory: ThreadFactory?,
        type: Int, trace: Boolean = false
    ) : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory) {
        if (trace) {
            tracer = ThreadPoolTracer(this, type, trace)
        }
    }

    constructor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        unit: TimeUnit?,
        workQueue: BlockingQueue<Runnable>?,
        handler: RejectedExecutionHandler?,
        type: Int, trace: Boolean = false
    ) : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler) {
        if (trace) {
            tracer = ThreadPoolTracer(this, type, trace)
        }
    }

    constructor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        unit: TimeUnit?,
        workQueue: BlockingQueue<Runnable>?,
        threadFactory: ThreadFactory?,
        handler: RejectedExecutionHandler?,
        type: Int, trace: Boolean = false
    ) : super(
        corePoolSize,
        maximumPoolSize,
        keepAliveTime,
        unit,
        workQueue,
        threadFactory,
        handler
    ) {
        if (trace) {
            tracer = ThreadPoolTracer(this, type, trace)
        }
    }

    /**
     * Only Exceptions are caught here; an Error from the tracer still propagates and the task is
     * not queued.
     */
    override fun execute(command: Runnable?) {
        try {
            tracer?.traceRunnableAdd(command)
        } catch (e: Exception) {
            LogUtil.e("execute trace err: ${e.message}")
        }
        // Runs after the add is recorded, so the task cannot start before its add trace.
        super.execute(command)
    }

    /**
     * super.submit passes a FutureTask to execute, so this task is traced here and its wrapper is
     * traced again there.
     */
    override fun submit(task: Runnable?): Future<*> {
        try {
            tracer?.traceRunnableAdd(task)
        } catch (e: Exception) {
            LogUtil.e("submit trace err: ${e.message}")
        }
        return super.submit(task)
    }

    override fun <T : Any?> submit(task: Callable<T>?): Future<T> {
        try {
            tracer?.traceCallableAdd(task)
        } catch (e: Exception) {
            LogUtil.e("submit trace err: ${e.message}")
        }
        return super.submit(task)
    }

    override fun <T : Any?> submit(task: Runnable?, result: T): Future<T> {
        try {
            tracer?.traceRunnableAdd(task)
        } catch (e: Exception) {
            LogUtil.e("submit trace err: ${e.message}")
        }
        return super.submit(task, result)
    }

    /**
     * Runs on the worker thread right before r.
     */
    override fun beforeExecute(t: Thread?, r: Runnable?) {
        try {
            tracer?.traceStart(r)
        } catch (e: Exception) {
            LogUtil.e("beforeExecute trace err: ${e.message}")
        }
        super.beforeExecute(t, r)
    }

    /**
     * Runs after r finishes, even if it threw; t holds that throwable or null.
     */
    override fun afterExecute(r: Runnable?, t: Throwable?) {
        try {
            tracer?.traceEnd(r)
        } catch (e: Exception) {
            LogUtil.e("afterExecute trace err: ${e.message}")
        }
        super.afterExecute(r, t)
    }

    /**
     * Returns null when tracing was not enabled.
     */
    fun traceOut() = tracer?.traceOut()
}
