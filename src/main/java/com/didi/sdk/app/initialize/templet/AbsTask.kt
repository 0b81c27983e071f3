/*
 * Runs one startup initialization task in three steps: beforeInitSdk turns the application into an
 * OUT value, initSdk turns that into IN, and afterInitSdk turns IN into a Boolean. executeInit
 * calls the steps in that order and catches any Throwable. On failure it logs the error and adds a
 * failure record to InitTrack, so one failing task does not stop its caller. async runs
 * executeInit on a dispatcher chosen from a ThreadMode, while sync runs it on the calling thread.
 * The nested AbsKey holds scheduling data for a task: its instance, created lazily, a weight that
 * sorts higher keys first, and a thread mode.
 */
package com.didi.sdk.app.initialize.templet

import android.app.Application
import android.content.Context

import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.shuffler.Shuffer.ThreadMode
import com.didi.sdk.app.initialize.track.DEFAULT_PRIORITY
import com.didi.sdk.app.initialize.track.InitTrack
import com.didichuxing.omega.sdk.common.utils.CommonUtil

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Task extension
 * Three steps to complete the task initialization,
 * it is just a template method pattern
 */
abstract class AbsTask<OUT, IN> : ITask<OUT, IN> {

    abstract class AbsKey<TASK : AbsTask<*, *>> : IKey<TASK>, Comparable<AbsKey<*>> {

        /**
         * The task is built by instance() on first access, and the same key returns that object on
         * every later access.
         */
        val taskObj: TASK by lazy {
            instance()
        }

        /**
         * Starts at DEFAULT_PRIORITY (0), so a key set to HIGH_PRIORITY (40) sorts ahead of
         * untouched keys.
         */
        var weight: Int = DEFAULT_PRIORITY

        var threadMode: ThreadMode = ThreadMode.IO

        /**
         * Subtracting this weight from the other weight sorts in descending order: comparing
         * weight 40 with weight 0 gives 0 - 40 = -40, so the 40 key comes first.
         */
        override fun compareTo(other: AbsKey<*>): Int = other.weight - this.weight
    }

    interface IKey<T : AbsTask<*, *>> {

        fun instance(): T
    }

    /**
     * The class simple name is read once per task object and reused by every log line and time
     * node.
     */
    private val taskNameLazy: Lazy<String> = lazy {
        this::class.java.simpleName
    }

    val taskName: String
        get() {
            return taskNameLazy.value
        }

    override fun beforeInit(context: Context): OUT {
        LogPrinter.fi("--> Task name: $taskName, beforeInit.")
        // The cast expects the application context to be an Application; when called through
        // executeInit, a failed cast is caught there like any other task failure.
        return beforeInitSdk(context.applicationContext as Application)
    }

    @Throws(ClassNotFoundException::class)
    override fun init(application: OUT): IN {
        LogPrinter.fi("--> Task name: $taskName, init.")
        // Only initSdk is timed, using wall-clock milliseconds, and the cost is recorded under the
        // current thread's name.
        val start: Long = System.currentTimeMillis()
        val outBeforeInit: IN = initSdk(application)
        val cost: Long = System.currentTimeMillis() - start
        LogPrinter.addTimeNode(taskName, cost, Thread.currentThread().name)
        return outBeforeInit
    }

    override fun afterInit(t: IN): Boolean {
        LogPrinter.fi("--> Task name: $taskName, afterInit.")
        return afterInitSdk(t)
    }

    abstract fun beforeInitSdk(application: Application): OUT

    /**
     * init sdk
     *
     * @param application
     * @return IN
     */
    @Throws(ClassNotFoundException::class)
    abstract fun initSdk(application: OUT): IN

    /**
     * After initialize sdk
     */
    abstract fun afterInitSdk(t: IN): Boolean

    /**
     * Returns the Boolean from afterInit on success, or Unit when any step throws, which is why
     * the return type is Any.
     */
    fun executeInit(context: Application): Any {
        return try {
            val before: OUT = beforeInit(context)
            val t: IN = init(before)
            afterInit(t)
        } catch (e: Throwable) {
            LogPrinter.fe("--> 当前${taskName} init fail!! ${Unit}")
            InitTrack.recordExp {
                it.position = 1
                it.taskName = taskName
                it.message = e.message
                // The trace stays empty if CommonUtil.getTraceInfo throws, so recording a failure
                // cannot itself throw out of this catch block.
                var trace = ""
                try {
                    trace = CommonUtil.getTraceInfo(e)
                } catch (ignored: Exception) {
                }
                it.stackTrace = trace
            }
            Unit
        }
    }

    fun async(application: Application, scope: CoroutineScope, threadMode: ThreadMode): Deferred<Any?> {
        // UI maps to Dispatchers.Unconfined, which starts on the caller's thread rather than
        // switching to the main thread; IO maps to Dispatchers.IO; any other mode uses
        // Dispatchers.Default.
        val ctx: CoroutineDispatcher = when (threadMode) {
            ThreadMode.UI -> Dispatchers.Unconfined
            ThreadMode.IO -> Dispatchers.IO
            else -> Dispatchers.Default
        }
        // The new SupervisorJob replaces the scope's Job in the context, so this coroutine is not
        // a child of the scope's job, and cancelling the scope does not cancel it.
        return scope.async(scope.coroutineContext + ctx + SupervisorJob()) {
            LogPrinter.fi("--> async curTask:$taskName," + " 当前线程：${Thread.currentThread().name}")
            executeInit(application)
        }
    }

    /**
     * Runs on the calling thread and returns the constant "1" whatever the outcome, because
     * executeInit already absorbs failures.
     */
    fun sync(application: Application, scope: CoroutineScope, context: ThreadMode?): String {
        LogPrinter.fi("--> sync curTask:$taskName, 当前线程：${Thread.currentThread().name}")
        executeInit(application)
        return "1"
    }
}
