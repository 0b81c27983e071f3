package com.didi.onehybrid.business.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.didi.onehybrid.business.assemble.WebAssembler

/**
 * Follows the host's lifecycle: the assembled web view resumes, pauses and is destroyed with it.
 */
class FusionLifeCycleObserver(private val assembler: WebAssembler) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val webView = assembler.webView ?: return
        when (event) {
            Lifecycle.Event.ON_RESUME -> webView.onResume()
            Lifecycle.Event.ON_PAUSE -> webView.onPause()
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                webView.onDestroy()
            }
            else -> {}
        }
    }
}
