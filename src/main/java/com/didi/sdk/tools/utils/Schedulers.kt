/*
 * Holds process-wide thread pools and a main-looper Handler, each built lazily on first access and
 * exposed through static getters and helpers callable from Java. The helpers delegate to the
 * extension functions in SchedulersKt, which read the pools back through these getters. Every
 * worker thread gets a fixed name, a priority set through SystemUtils, and an uncaught-exception
 * handler that reports the error tagged with that name.
 */
package com.didi.sdk.tools.utils

import android.os.Handler
import android.os.Looper
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.omega.sdk.Omega
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class Schedulers {

    companion object {
        private val mainThread: Lazy<Handler> = lazy {
            Handler(Looper.getMainLooper())
        }

        /**
         * A single worker thread means blocks passed to executeInSequence run one at a time, in
         * submission order.
         */
        private val sequence: Lazy<ExecutorService> = lazy {
            Executors.newSingleThreadExecutor(ThreadFactory { r ->
                Thread(r, "kf-sequence").apply {
                    SystemUtils.setThreadPriority(this, 5)
                    uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e ->
                        Omega.trackError("kf-sequence", e)
                    }
                }
            })
        }

        private val cpuCount: Int = Runtime.getRuntime().availableProcessors()
        /**
         * Example: with 4 processors, the general pool keeps 5 core threads and can grow to at
         * most 9.
         */
        private val maxPoolSize: Int = (cpuCount shl 1) + 1

        /**
         * Threads beyond the core count start only once the 128-slot queue is full, and idle extra
         * threads exit after one second. When the queue is full and all threads are busy, the
         * rejection handler runs the task on the submitting thread. This slows the caller instead
         * of dropping the work.
         */
        private val executor: Lazy<ThreadPoolExecutor> = lazy {
            ThreadPoolExecutor(cpuCount + 1, maxPoolSize, 1L, TimeUnit.SECONDS, LinkedBlockingQueue(128), ThreadFactory { r ->
                Thread(r, "kf-executor").apply {
                    SystemUtils.setThreadPriority(this, 10)
                    uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e ->
                        Omega.trackError("kf-executor", e)
                    }
                }
            }, RejectedExecutionHandler { r, _ ->
                r.run()
            })
        }

        /**
         * A single thread with a 1024-slot queue; any overflow is handed to the general executor
         * through executeOnBackground instead of being dropped.
         */
        private val diskIoExecutor: Lazy<ThreadPoolExecutor> = lazy {
            ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue(1024), ThreadFactory { r ->
                Thread(r, "kf-io").apply {
                    SystemUtils.setThreadPriority(this, 1)
                    uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e ->
                        Omega.trackError("kf-io", e)
                    }
                }
            }, RejectedExecutionHandler { r, _ ->
                r.executeOnBackground()
            })
        }

        /**
         * The core size equals maxPoolSize, and rejected tasks are forwarded to the general
         * executor.
         */
        private val scheduled: Lazy<ScheduledThreadPoolExecutor> = lazy {
            ScheduledThreadPoolExecutor(maxPoolSize, ThreadFactory { r ->
                Thread(r, "kf-schedule").apply {
                    SystemUtils.setThreadPriority(this, 5)
                    uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e ->
                        Omega.trackError("kf-schedule", e)
                    }
                }
            }, RejectedExecutionHandler { r, _ ->
                r.executeOnBackground()
            })
        }

        @JvmStatic val mainHandler: Handler @JvmName("getMainHandler") get() = mainThread.value

        @JvmStatic val sequenceExecutor: ExecutorService @JvmName("getSequenceExecutor") get() = sequence.value

        @JvmStatic val executors: ThreadPoolExecutor @JvmName("getExecutor") get() = executor.value

        /**
         * executeOnMainThread treats a null delay as zero; the result is the Handler's postDelayed
         * result.
         */
        @JvmStatic fun postToMainThread(block: () -> Unit, millis: Long?): Boolean {
            return block.executeOnMainThread(millis)
        }

        /** Without a delay; also takes a trailing lambda. */
        @JvmStatic fun postToMainThread(block: () -> Unit): Boolean {
            return block.executeOnMainThread(0L)
        }

        @JvmStatic @JvmOverloads fun postDelayed(r: Runnable, millis: Long? = 0L): Boolean? {
            return r.postToMainThreadDelayed(millis)
        }

        /**
         * Removes pending posts of this exact Runnable instance. A lambda passed to
         * postToMainThread cannot be cancelled here, because it is wrapped in a new Runnable.
         */
        @JvmStatic fun removeCallbacks(r: Runnable): Unit? {
            return r.cancelOnMainThread()
        }

        @JvmStatic fun executeInSequence(block: () -> Unit) {
            block.executeSequencely()
        }

        @JvmStatic fun executeRunnable(r: Runnable): Unit? {
            return r.executeOnBackground()
        }

        @JvmStatic fun executeOnBackground(block: () -> Unit) {
            block.execute()
        }
    }

}
