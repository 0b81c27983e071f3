/*
 * Logs and then runs the supplied action whenever Apollo reports a toggle state change.
 */
package com.didiglobal.lolly

import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didiglobal.lolly.utils.Logger

internal class InitToggleListener(private val action: () -> Unit) : OnToggleStateChangeListener {
    override fun onStateChanged() {
        Logger.i("manager-Lolly", "Apollo changed--toggle")
        action()
    }
}
