/*
 * Holds one process-wide foreground flag and a thread-safe list of lifecycle observers. The notify
 * methods first set the flag and then call every registered observer in turn. setAppForeground
 * only changes the flag and calls no observer.
 */
package com.didi.drn.download.pkg.download.trigger

import java.util.concurrent.CopyOnWriteArrayList

object AppState {

    private val appLifecycleObservers: CopyOnWriteArrayList<AppLifecycleObserver> =
        CopyOnWriteArrayList()

    private var appForeground: Boolean = false

    fun isAppForeground(): Boolean {
        return appForeground
    }

    fun addAppLifecycleObserver(
        observer: AppLifecycleObserver,
        isExecNowIfFore: Boolean = false
    ) {
        appLifecycleObservers.add(observer)
        // An observer is called at once only when the caller asks for it and the app is already
        // foreground; otherwise it waits for the next notify call.
        if (appForeground && isExecNowIfFore) {
            observer.onAppForegrounded()
        }
    }

    fun removeAppLifecycleObserver(observer: AppLifecycleObserver) {
        appLifecycleObservers.remove(observer)
    }

    fun clearAll() {
        appLifecycleObservers.clear()
    }

    internal fun notifyAppBackgrounded() {
        appForeground = false
        // CopyOnWriteArrayList iterates over a snapshot, so observers added or removed inside a
        // callback do not change the current loop.
        for (appLifecycleObserver in appLifecycleObservers) {
            appLifecycleObserver.onAppBackgrounded()
        }
    }

    internal fun notifyAppForegrounded() {
        appForeground = true
        for (appLifecycleObserver in appLifecycleObservers) {
            appLifecycleObserver.onAppForegrounded()
        }
    }

    /** 用于设置app是否在前台 */
    fun setAppForeground(appForeground: Boolean) {
        this.appForeground = appForeground
    }

    interface AppLifecycleObserver {

        fun onAppBackgrounded()

        fun onAppForegrounded()

    }

}
