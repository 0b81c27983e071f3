/*
 * Keeps a foreground or background state that starts as foreground, plus a list of change
 * listeners; initialize attaches an observer to the process-wide lifecycle.
 */
package com.didichuxing.pkg.download.core

import androidx.lifecycle.ProcessLifecycleOwner

object AppStateTracker {

    const val STATE_FOREGROUND: Int = 0
    const val STATE_BACKGROUND: Int = 1

    var listeners: MutableList<AppStateChangeListener> = ArrayList()

    var currentState: Int = STATE_FOREGROUND // 默认状态为前台

    /**
     * Each call adds a new observer instance, so calling this twice registers two observers.
     */
    fun initialize() {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycle.addObserver(MyLifecycleObserver())
    }

    /**
     * Appends with no duplicate check.
     */
    fun registerListener(listener: AppStateChangeListener) {
        listeners.add(listener)
    }

    interface AppStateChangeListener {
        /**
         * 前台
         */
        fun onForeground()

        /**
         * 后台
         */
        fun onBackGround()
    }
}
