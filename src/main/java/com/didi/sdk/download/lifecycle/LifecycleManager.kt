/*
 * Tracks whether any of the app's activities is started by counting activity start and stop
 * events, and notifies registered AppStateCallback listeners when the app enters or leaves the
 * foreground. init must be called before any events are seen; it registers the lifecycle listener
 * once and ignores later calls until release. release unregisters the listener and drops all
 * callbacks.
 */
package com.didi.sdk.download.lifecycle

import android.app.Activity
import android.app.Application

object LifecycleManager {

    const val STATE_BACKGROUND = 0
    const val STATE_FOREGROUND = 1

    @Volatile
    var currState = STATE_BACKGROUND
        private set
    /**
     * Number of activities that have started but not yet stopped. For example, A started, B
     * started, then A stopped leaves 1, so the app is still in the foreground.
     */
    private var startCount = 0

    private var isInitialized = false
    private lateinit var application: Application
    private val callbacks = ArrayList<AppStateCallback>()

    /**
     * Global listener of Activity Lifecycle.
     */
    private val delegateLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks by noOpDelegate() {

        override fun onActivityStarted(activity: Activity?) {
            startCount += 1
            if (startCount == 1) {
                currState = STATE_FOREGROUND
                // Listeners are copied under the lock and called outside it. A callback can
                // therefore add or remove listeners without changing the list being iterated.
                synchronized(callbacks) { callbacks.toList() }.forEach { it.onForeground() }
            }
        }

        override fun onActivityStopped(activity: Activity?) {
            startCount -= 1
            if (startCount == 0) {
                currState = STATE_BACKGROUND
                synchronized(callbacks) { callbacks.toList() }.forEach { it.onBackground() }
            }
        }
    }

    fun init(application: Application) {
        synchronized(LifecycleManager::class.java) {
            if (!isInitialized) {
                this.application = application
                application.registerActivityLifecycleCallbacks(delegateLifecycleCallbacks)
                isInitialized = true
            }
        }
    }

    fun release() {
        synchronized(LifecycleManager::class.java) {
            if (isInitialized) {
                application.unregisterActivityLifecycleCallbacks(delegateLifecycleCallbacks)
                synchronized(callbacks) { callbacks.clear() }
                isInitialized = false
            }
        }
    }

    fun addAppStateCallback(callback: AppStateCallback) {
        synchronized(callbacks) {
            callbacks.add(callback)
        }
    }

    fun removeAppStateCallback(callback: AppStateCallback) {
        synchronized(callbacks) {
            callbacks.remove(callback)
        }
    }
}
