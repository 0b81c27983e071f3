/*
 * Runs DNS work on one shared background thread and turns any failure there into a lasting error
 * flag plus a report.
 */
@file:JvmName("HttpDnsManagerKt")

package com.didiglobal.lolly

import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.OmgUtl
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A single-thread executor, created on first use, runs submitted tasks one at a time in submission
 * order.
 */
private val dnsExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

fun runOnDnsThread(run: () -> Unit) {
    dnsExecutor.submit(Runnable {
        try {
            run()
        } catch (e: Throwable) {
            with(HttpDnsManager) {
                // The manager is marked as failed before reporting, so it stays disabled even if
                // the report itself fails.
                dnsError = true
                try {
                    Logger.e("manager-Lolly", "thread error", e)
                    val map = HashMap<String, Any?>()
                    map["thread_error"] = e.message
                    map["after_init"] = System.currentTimeMillis() - HttpDnsManager.initTime
                    OmgUtl().track(
                        1.0,
                        "tech_lolly_dns_thread_error",
                        map
                    )
                } catch (ignore: Throwable) {
                    // reporting must not break the executor
                }
            }
        }
    })
}
