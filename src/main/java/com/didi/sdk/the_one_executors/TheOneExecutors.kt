package com.didi.sdk.the_one_executors

import com.didi.sdk.the_one_executors.config.ConfigManager
import com.didi.sdk.the_one_executors.job.Call
import com.didi.sdk.the_one_executors.job.Job
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit

/**
 * Stands in for the app's shared thread pools: one CPU pool sized to the cores and one IO pool that
 * grows up to the configured maximum; jobs (Runnable) and calls (with a result) run on them.
 */
object TheOneExecutors {
    private val config = ConfigManager.getDefaultConfig()
    private val cores = Runtime.getRuntime().availableProcessors().coerceAtLeast(1)

    private val cpuPool: TheOneThreadPoolExecutor by lazy {
        TheOneThreadPoolExecutor(
            cores, cores, config.keepAliveTime, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(config.cpuCacheSize.coerceAtLeast(1)),
            TheOneThreadFactory("the-one-cpu"), 0, config.trace
        ).apply { allowCoreThreadTimeOut(true) }
    }

    private val ioPool: TheOneThreadPoolExecutor by lazy {
        TheOneThreadPoolExecutor(
            0, config.ioMaxSize.coerceAtLeast(1), config.keepAliveTime, TimeUnit.MILLISECONDS,
            SynchronousQueue(), TheOneThreadFactory("the-one-io"), 1, config.trace
        )
    }

    @JvmStatic
    fun executeIOJob(job: Job) {
        ioPool.execute { job.realRun() }
    }

    @JvmStatic
    fun executeCpuJob(job: Job) {
        cpuPool.execute { job.realRun() }
    }

    @JvmStatic
    fun submitIOJob(job: Job): Future<*> = ioPool.submit { job.realRun() }

    @JvmStatic
    fun submitCpuJob(job: Job): Future<*> = cpuPool.submit { job.realRun() }

    @JvmStatic
    fun <T> submitIOCall(call: Call<T>): Future<T?> = ioPool.submit<T?> { call.realCall() }

    @JvmStatic
    fun <T> submitCpuCall(call: Call<T>): Future<T?> = cpuPool.submit<T?> { call.realCall() }
}
