/*
 * Inline extension helpers: one runs a block only on a non-empty list, the other defers a listener
 * block to the UI thread.
 */
package com.sdk.od.utils

import com.didi.sdk.util.UiThreadHandler
import com.sdk.od.listener.IPoiModelListener
import com.sdk.poibase.PoiBaseBamaiLog

/**
 * 描述: kt写的扩展方法或拓展函数
 */

internal inline fun <T, R> List<T>?.runIfNotNullOrEmpty(block: List<T>.() -> R): R? {
    return if (this != null && this.size > 0) {
        this.block()
    } else {
        null
    }
}

internal inline fun IPoiModelListener.runOnUiThread(crossinline block: IPoiModelListener.() -> Unit) {
    PoiBaseBamaiLog.i("MapODManager", "runOnUiThread 1")
    // The block runs inside the posted task, after the first log line, not inline in the caller.
    UiThreadHandler.post {
        PoiBaseBamaiLog.i("MapODManager", "runOnUiThread 2")
        block.invoke(this)
    }
}
