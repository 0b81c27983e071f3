/*
 * Holds process-wide foreground state and two listener lists: app-state listeners, guarded by a
 * lock and notified by onActive and onBackground, and container listeners, notified by onAppear
 * and onDisAppear. App listeners are notified from a snapshot taken under the lock, so a listener
 * may add or remove listeners during its callback. An exception from any listener is swallowed,
 * which also ends that notification pass for the listeners after it.
 */
package com.didi.drn.lifecycle

object DRNState {
    private val appObservers = mutableListOf<DRNAppStateListener>()
    private val containerObservers = mutableListOf<DRNContainerStateListener>()
    private val lock = Any()
    /**
     * Starts true, so isForeground reports foreground before any pause event arrives; volatile so
     * other threads read the latest value.
     */
    @Volatile private var foreground = true

    interface DRNAppStateListener {
        fun onActive()

        fun onBackground()
    }


    fun addDRNContainerObserver(listener: DRNContainerStateListener) {
        containerObservers.add(listener)
    }

    fun onAppear() {
        try {
            containerObservers.forEach { it.onAppear() }
        } catch (_: Exception) {
        }

    }

    fun onDisAppear() {
        try {
            containerObservers.forEach { it.onDisAppear() }
        } catch (_: Exception) {
        }
    }

    fun addAppObserver(listener: DRNAppStateListener) {
        synchronized(lock) {
            appObservers += listener
        }
    }

    fun removeAppObservers(listener: DRNAppStateListener) {
        synchronized(lock) {
            appObservers -= listener
        }
    }

    fun clearAppObservers() {
        synchronized(lock) {
            appObservers.clear()
        }
    }

    fun onActive() {
        // Set before notifying, so a listener that calls isForeground inside its callback already
        // sees the new state.
        foreground = true
        try {
            synchronized(lock) { appObservers.toList() }.forEach { it.onActive() }
        } catch (_: Exception) {
        }
    }

    fun onBackground() {
        // Same ordering as onActive: the flag flips to false before any listener runs.
        foreground = false
        try {
            synchronized(lock) { appObservers.toList() }.forEach { it.onBackground() }
        } catch (_: Exception) {
        }
    }

    fun isForeground(): Boolean {
        return foreground
    }

    interface DRNContainerStateListener {
        fun onAppear()

        fun onDisAppear()
    }


}
