/*
 * Ties batch polling to lifecycle events. On pause it stops the batch fetch polling in
 * BatchProcessor, and on resume it calls BatchProcessor.backToForeground. The annotated methods
 * run only after an instance is added as an observer to a Lifecycle.
 */
package com.draberio.bundle.manager.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.draberio.bundle.manager.core.batch.BatchProcessor
import com.draberio.bundle.manager.util.LogUtils

/**
 * drn-manager生命周期监听类
 */
internal class BundleLifecycleObserver : LifecycleObserver {

    /**
     * App进入后台时执行的方法
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppBackgrounded() {
        LogUtils.fi("onAppBackgrounded drn-bundle-manager")
        BatchProcessor.stopPollingBatchFetch()
    }

    /**
     * App进入前台时执行的方法
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppForegrounded() {
        LogUtils.fi("onAppForegrounded drn-bundle-manager")
        BatchProcessor.backToForeground()
    }

}
