/*
 * Turns process lifecycle events into AppState updates. ON_PAUSE marks the app background.
 * ON_RESUME marks it foreground, notifies observers, and then asks the transfer trigger to start
 * any staged downloads.
 */
package com.didi.drn.download.pkg.download.trigger

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.utils.LogUtils

internal class BundleDownloadLifecycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppBackgrounded() {
        LogUtils.fi("onAppBackgrounded")
        AppState.notifyAppBackgrounded()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppForegrounded() {
        LogUtils.fi("onAppForegrounded")
        AppState.notifyAppForegrounded()
        // This runs after the flag is set to foreground, so the foreground check in
        // tryStartDownload passes.
        BundleDownloadManager.downloadTransferTrigger.tryStartDownload()
    }

}
