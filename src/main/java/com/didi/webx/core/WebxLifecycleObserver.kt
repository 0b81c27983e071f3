/*
 * Tracks process background and foreground changes for ArgsStore. On stop it records the time,
 * clears isForeground and calls trackDataLink. On a later start it sets isForeground and clears
 * public data when isAllowDeleteData accepts the recorded time.
 */
package com.didi.webx.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isAllowDeleteData
import com.didi.webx.util.trackDataLink

class WebxLifecycleObserver : LifecycleObserver {

    private var isFirstStart = true

    private var backgroundTime: Long = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        LogUtils.fi("LifecycleObserver, 应用回到后台")
        backgroundTime = System.currentTimeMillis()
        ArgsStore.isForeground = false
        trackDataLink()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // A newly added observer receives ON_START at once, so that first event is skipped.
        if (isFirstStart) {
            isFirstStart = false
            return
        }
        LogUtils.fi("LifecycleObserver, 应用回到前台")
        ArgsStore.isForeground = true
        if (isAllowDeleteData(backgroundTime)) {
            ArgsStore.clearPublicData()
        } else {
            LogUtils.fi("不需要webx清空数据")
        }
    }

}
