/*
 * Logs and then runs the supplied action when Apollo reports that its cache is already loaded.
 */
package com.didiglobal.lolly

import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didiglobal.lolly.utils.Logger

internal class InitCacheListener(private val action: () -> Unit) : OnCacheLoadedListener {
    override fun onCacheAlreadyLoaded() {
        Logger.i("manager-Lolly", "Apollo changed--cache")
        action()
    }

}
