package com.didi.flp.v3

import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper
import com.didichuxing.bigdata.dp.locsdk.common.utils.DLocationThreadDispatcher
import com.didichuxing.bigdata.dp.locsdk.common.utils.DLocationThreadDispatcherManager
import com.didichuxing.bigdata.dp.locsdk.common.utils.IThreadDispatcher

val eskfWorkThreadDispatcher: IThreadDispatcher by lazy {
    // 管理 Thread
    // Looked up or created under the manager lock, so every caller shares one "VDR"
    // dispatcher.
    DLocationThreadDispatcherManager.getOrCreateDispatcher<DLocationThreadDispatcher>("VDR").apply {
        onUncaughtExceptionHandler {
            _: Thread, e: Throwable ->
            LogHelper.writeException(e)
            // Set from the failing worker thread; nothing here ever resets it.
            isESKFThreadException = true
        }
    }
}

var isESKFThreadException = false
