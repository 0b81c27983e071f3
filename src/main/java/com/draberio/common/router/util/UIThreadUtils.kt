/*
 * Runs code on the main looper through one shared Handler: one helper blocks the caller until the
 * result is ready, the other posts and returns at once.
 */
package com.draberio.common.router.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch

/**
 * UI线程工具类
 */

// 主线程Handler，避免重复创建
val mainHandler = Handler(Looper.getMainLooper())

/**
 * 在主线程同步执行操作并返回结果
 * 如果当前已在主线程，直接执行；否则通过Handler切换到主线程
 *
 * @param action 要执行的操作
 * @return 操作结果
 */
inline fun <T> runOnMainThread(crossinline action: () -> T): T {
    return if (Looper.myLooper() == Looper.getMainLooper()) {
        action()
    } else {
        var result: T? = null
        // The calling thread waits on this latch until the posted action has run.
        val latch = CountDownLatch(1)
        mainHandler.post {
            try {
                result = action()
            } finally {
                // Counted down in finally so the waiting thread wakes even when the action throws.
                latch.countDown()
            }
        }
        latch.await()
        result!!
    }
}

/**
 * 在主线程异步执行操作，不等待结果
 *
 * @param action 要执行的操作
 */
inline fun <T> runOnMainThreadAsync(crossinline action: () -> T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action()
    } else {
        mainHandler.post { action() }
    }
}
