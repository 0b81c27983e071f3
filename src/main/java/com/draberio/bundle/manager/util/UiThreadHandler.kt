/*
 * Posts runnables to a single Handler bound to the main Looper, so every one of them runs on the
 * UI thread.
 */
package com.draberio.bundle.manager.util

import android.os.Handler
import android.os.Looper

object UiThreadHandler {
    private val uiHandler = Handler(Looper.getMainLooper())

    fun getsUiHandler(): Handler {
        return uiHandler
    }

    fun post(r: Runnable): Boolean {
        return uiHandler.post(r)
    }

    fun postDelayed(r:Runnable, delayMillis: Long): Boolean {
        return uiHandler.postDelayed(r, delayMillis)
    }

    fun postOnceDelayed(r:Runnable, delayMillis: Long): Boolean {
        // Removing the runnable first drops any pending post of the same instance, so only the
        // latest delay stays scheduled.
        uiHandler.removeCallbacks(r)
        return uiHandler.postDelayed(r, delayMillis)
    }
    
    fun removeCallbacks(runnable: Runnable) {
        uiHandler.removeCallbacks(runnable)
    }

}
