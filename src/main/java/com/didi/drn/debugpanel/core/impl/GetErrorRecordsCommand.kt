/*
 * Returns the error records held by ErrorInfoStore, converted with toWritableArray, in a success
 * response. ClearErrorRecordsCommand empties the same store.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.store.ErrorInfoStore
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.debugpanel.util.putArray
import com.didi.drn.debugpanel.util.toWritableArray
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 调试能力-获取错误记录
 */
@ServiceProvider(ITurboModuleCommand::class)
class GetErrorRecordsCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String = "GetErrorRecords"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        // The store is read before the promise is checked, so it is queried even when no promise
        // is given.
        val errorInfos = ErrorInfoStore.getErrorInfos()
        promise?.resolve(buildResponse {
            code = DebugPanelStatus.SUCCESS.status
            message = "成功"
            // The records go under the key records, and the code is SUCCESS however many there
            // are.
            responseData = "records".putArray(errorInfos.toWritableArray())
        })
    }
}
