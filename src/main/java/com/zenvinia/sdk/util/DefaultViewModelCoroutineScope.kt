/*
 * A ViewModel that is also a coroutine scope on the Default dispatcher and cancels every coroutine
 * it holds once the ViewModel is cleared.
 */
package com.zenvinia.sdk.util

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class DefaultViewModelCoroutineScope : ViewModel(), CoroutineScope {

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the scope itself.
     */
    @JvmField
    val scopeContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    public override fun onCleared() {
        coroutineContext.cancel()
    }
}
