/*
 * Contract for a single-thread work queue, plus helpers: dsl configures a dispatcher in place and
 * returns it, runDsl runs a block through the dispatcher's run, and mainThread is a lazily made
 * Handler on the main looper.
 */
package com.didichuxing.bigdata.dp.locsdk.common.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

interface IThreadDispatcher {

    fun run(runnable: Runnable?)

    fun post(runnable: Runnable?)

    fun postDelayed(runnable: Runnable?, delayMillis: Long)

    fun postDelayed(what: Int, runnable: Runnable?, delayMillis: Long)

    fun start()

    fun stop()

    fun removeCallbacks(runnable: Runnable?)

    fun removeCallbacks(what: Int)

    val handler: Handler?

    val looper: Looper?

    fun isCurrentThread(): Boolean

    fun isAlive(): Boolean
    val thread: HandlerThread?
    fun onUncaughtExceptionHandler(e: (Thread, Throwable) -> Unit)
}


fun IThreadDispatcher.dsl(block: IThreadDispatcher.() -> Unit): IThreadDispatcher {
    block.invoke(this)
    return this
}

fun IThreadDispatcher.runDsl(block: IThreadDispatcher.() -> Unit) {
    run(Runnable {
        block.invoke(this)
    })
}

val mainThread: Handler by lazy {
    // Both branches bind the handler to the main looper, whichever thread reads it first.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Handler()
    } else {
        Handler(Looper.getMainLooper())
    }
}
