/*
 * Clears the error records kept in ErrorInfoStore. When a promise is supplied, it resolves it with
 * a success response built by buildResponse.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.store.ErrorInfoStore
import com.didi.drn.debugpanel.util.buildResponse
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 调试能力-清除错误记录
 */
@ServiceProvider(ITurboModuleCommand::class)
class ClearErrorRecordsCommand : AbsTurboModuleCommand() {
    /**
     * This is the name the command is identified by. The string is exact and case-sensitive.
     */
    override fun getCommandName(): String = "ClearErrorRecords"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        // The store is cleared before the promise is checked, so a null promise still clears the
        // records but gets no reply.
        ErrorInfoStore.clearErrorInfos()
        promise?.resolve(buildResponse {
            code = DebugPanelStatus.SUCCESS.status
            message = "清除错误记录"
        })
    }
}
