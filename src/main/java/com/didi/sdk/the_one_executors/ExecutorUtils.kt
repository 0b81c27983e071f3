/*
 * Shared constants for the log tag, the pool types and the stages of a trace session, plus small
 * helpers. The helpers replace invalid numbers with a default and wrap Callables, Runnables and
 * lambdas into Call or Job.
 */
package com.didi.sdk.the_one_executors

import com.didi.sdk.the_one_executors.job.Call
import com.didi.sdk.the_one_executors.job.Job
import java.util.concurrent.Callable

const val TAG = "TheOneExecutors"

const val TYPE_CPU = 1
const val TYPE_IO = 2
const val TYPE_BACKUP = 3

const val TRACE_SESSION_ADD = 1
const val TRACE_SESSION_START = 2
const val TRACE_SESSION_END = 3


/**
 * Returns defaultNum when pre holds and the receiver otherwise, e.g. 5.safeNum({ it > 3 }, 1)
 * gives 1.
 */
internal fun Int.safeNum(pre: (Int) -> Boolean, defaultNum: Int) = if (pre(this)) defaultNum else this

/**
 * E.g. 0.safeNumLargeThan0(4) and (-2).safeNumLargeThan0(4) both give 4, while 3 stays 3.
 */
internal inline fun Int.safeNumLargeThan0(defaultNum: Int) =
    safeNum({ it <= 0 }, defaultNum)

internal inline fun <T> Callable<T>.toCall() = Call(this)
internal inline fun Runnable.toJob() = Job(this)

internal fun Long.safeNum(pre: (Long) -> Boolean, defaultNum: Long) = if (pre(this)) defaultNum else this

/**
 * Same rule for Long: 0L or any negative value becomes defaultNum.
 */
internal inline fun Long.safeNumLargeThan0(defaultNum: Long) =
    safeNum({ it <= 0L }, defaultNum)

internal inline fun <T> (() -> T).toCall() = Call(this)
internal inline fun (() -> Unit).toJob() = Job(this)
