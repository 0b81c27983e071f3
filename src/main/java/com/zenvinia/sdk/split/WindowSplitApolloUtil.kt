/*
 * Reads the window_split_control Apollo toggle, treating any failure as off, and reruns a caller's
 * callback whenever Apollo loads its cache or a toggle changes state.
 */
package com.zenvinia.sdk.split

import com.didichuxing.apollo.sdk.Apollo
import kotlin.jvm.JvmStatic

object WindowSplitApolloUtil {

    const val APOLLO_KEY = "window_split_control"

    @JvmStatic
    fun isToggleAllow(): Boolean {
        return try {
            Apollo.getToggle(APOLLO_KEY, false).allow()
        } catch (e: Throwable) {
            false
        }
    }

    @JvmStatic
    fun registerToggleListeners(onChanged: Runnable) {
        try {
            Apollo.addCacheLoadedListener { onChanged.run() }
            Apollo.addToggleStateChangeListener { onChanged.run() }
        } catch (e: Throwable) {
        }
    }
}
