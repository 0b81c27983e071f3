/*
 * Extension functions that route lambdas and Runnables to the Handler and pools owned by
 * Schedulers. The nullable-receiver variants do nothing and return null when the receiver is null,
 * and a null delay counts as zero.
 */
@file:JvmName("SchedulersKt")

package com.didi.sdk.tools.utils

@JvmOverloads fun (() -> Unit).executeOnMainThread(millis: Long? = 0L): Boolean = Schedulers.mainHandler.postDelayed(Runnable { this() }, millis ?: 0L)

@JvmOverloads fun Runnable?.postToMainThreadDelayed(millis: Long? = 0L): Boolean? = this?.let { Schedulers.mainHandler.postDelayed(it, millis ?: 0L) }

fun Runnable?.cancelOnMainThread(): Unit? = this?.let { Schedulers.mainHandler.removeCallbacks(it) }

@JvmOverloads fun Runnable?.rescheduleOnMainThread(millis: Long? = 0L): Boolean? {
    if (this == null) return null
    val mainHandler = Schedulers.mainHandler
    // Cancelling first leaves at most one pending copy, timed by the new delay.
    mainHandler.removeCallbacks(this)
    return mainHandler.postDelayed(this, millis ?: 0L)
}

fun (() -> Unit).executeSequencely() = Schedulers.sequenceExecutor.execute(Runnable { this() })

fun (() -> Unit).execute() = Schedulers.executors.execute(Runnable { this() })

fun Runnable?.executeOnBackground(): Unit? = this?.let { Schedulers.executors.execute(it) }
