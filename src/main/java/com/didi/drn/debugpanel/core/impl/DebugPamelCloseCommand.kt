/*
 * Closes the debug panel when executed, handing all the work to DebugPanelManager.closeDebugPanel
 * without reading params.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 关闭调试面板
 */
@ServiceProvider(ITurboModuleCommand::class)
class DebugPamelCloseCommand : AbsTurboModuleCommand() {
    /**
     * The command name differs from the class name, so searching for the class name will not find
     * this string.
     */
    override fun getCommandName(): String = "DismissDebugPanelOverlay"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        DebugPanelManager.closeDebugPanel();
    }
}
