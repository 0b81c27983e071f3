package com.didi.travel.sdk.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether the app is in the foreground, from the process lifecycle, and listeners told when it
 * comes to the foreground (state 1) or goes to the background (state 0).
 */
class DTAppLifecycleManager private constructor() {

    fun interface AppStateListener {
        fun onStateChanged(state: Int)
    }

    private val listeners = CopyOnWriteArrayList<AppStateListener>()
    @Volatile
    private var observing = false

    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> notifyState(STATE_FOREGROUND)
            Lifecycle.Event.ON_STOP -> notifyState(STATE_BACKGROUND)
            else -> {}
        }
    }

    fun isAppFront(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    fun registerAppStateListener(listener: AppStateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        startObserving()
    }

    fun unregisterAppStateListener(listener: AppStateListener) {
        listeners.remove(listener)
    }

    private fun startObserving() {
        if (observing) return
        observing = true
        val add = Runnable { ProcessLifecycleOwner.get().lifecycle.addObserver(observer) }
        if (Looper.myLooper() == Looper.getMainLooper()) add.run() else Handler(Looper.getMainLooper()).post(add)
    }

    private fun notifyState(state: Int) {
        listeners.forEach { it.onStateChanged(state) }
    }

    companion object {
        const val STATE_BACKGROUND = 0
        const val STATE_FOREGROUND = 1

        private val INSTANCE by lazy { DTAppLifecycleManager() }

        @JvmStatic
        fun getInstance(): DTAppLifecycleManager = INSTANCE
    }
}
