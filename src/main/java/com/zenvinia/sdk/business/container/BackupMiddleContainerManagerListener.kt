/*
 * Re-applies the rain scene on the given manager each time the Apollo toggle state changes.
 */
package com.zenvinia.sdk.business.container

import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener

internal class BackupMiddleContainerManagerListener(private val manager: BackupMiddleContainerManager) : OnToggleStateChangeListener {
    override fun onStateChanged() {
        manager.updateRainScene()
    }
}
