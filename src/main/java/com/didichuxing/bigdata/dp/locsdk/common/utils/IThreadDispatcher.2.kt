package com.didichuxing.bigdata.dp.locsdk.common.utils

import android.os.Handler
import android.os.Looper

fun IThreadDispatcher.dsl(block: IThreadDispatcher.() -> Unit): IThreadDispatcher {
    block.invoke(this)
    return this
}

fun IThreadDispatcher.runDsl(block: IThreadDispatcher.() -> Unit) {
    run(Runnable {
        block.invoke(this)
    })
}

/**
 * Either branch binds to the main looper, so the first access may come from any thread.
 */
val mainThread: Handler by lazy {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Handler()
    } else {
        Handler(Looper.getMainLooper())
    }
}
