/*
 * Answers whether the error reason page is enabled. It reads isShowErrorReasonPage from
 * DebugPanelStore and resolves the promise with a success response carrying that flag.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.store.DebugPanelStore
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.debugpanel.util.putBoolean
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 获取是否展示错误原因页面
 */
@ServiceProvider(ITurboModuleCommand::class)
class GetFatalErrorReasonReportingCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String = "GetFatalErrorReasonReporting"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?
    ) {
        // The flag is only read here; this command does not change it.
        val isShowErrorReasonPage = DebugPanelStore.isShowErrorReasonPage
        promise?.resolve(buildResponse{
            code = DebugPanelStatus.SUCCESS.status
            message = "成功"
            // This uses the same isOn key as the analytics toggle query, so a caller tells the two
            // replies apart only by command name.
            responseData = "isOn".putBoolean(isShowErrorReasonPage)
        })
    }
}
