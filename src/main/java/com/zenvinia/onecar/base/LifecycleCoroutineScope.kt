/*
 * Registers itself on the owner's lifecycle when constructed, and onDestroy cancels the whole
 * context, so every coroutine launched in this scope is stopped with the owner.
 */
package com.zenvinia.onecar.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 在 LifecycleOwner 销毁时自动取消的协程作用域
 */
class LifecycleCoroutineScope(
    lifecycleOwner: LifecycleOwner,
    dispatcher: CoroutineDispatcher,
) : DefaultLifecycleObserver, CoroutineScope {
    override fun onDestroy(owner: LifecycleOwner) {
        coroutineContext.cancel()
    }

    /**
     * SupervisorJob keeps one child's failure from cancelling its siblings; once cancelled, new
     * launches here are cancelled at once.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
