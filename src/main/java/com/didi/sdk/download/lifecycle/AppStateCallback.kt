/*
 * Listener that LifecycleManager notifies on app background and foreground transitions.
 */
package com.didi.sdk.download.lifecycle

interface AppStateCallback {
    fun onBackground()
    fun onForeground()
}
