/*
 * A ViewModel that is also a main-thread coroutine scope; its coroutines live until the ViewModel
 * is cleared.
 */
package com.zenvinia.sdk.util

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 主线程协程作用域
 */
class MainViewModelCoroutineScope : ViewModel(), CoroutineScope {

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings, and Main.immediate runs
     * at once when already on the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate

    /**
     * Cancels the job and every running child, so launches made after clearing are cancelled at
     * once.
     */
    override fun onCleared() {
        coroutineContext.cancel()
    }
}
