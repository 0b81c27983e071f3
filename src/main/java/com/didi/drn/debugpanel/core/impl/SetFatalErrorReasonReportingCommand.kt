/*
 * Handles a command that switches fatal-error-reason reporting on or off from a boolean "isOn"
 * parameter. It saves the value with DebugPanelStore.saveErrorReasonStateSp and answers through
 * the promise with a status built by buildResponse. Validation runs before the save, so a call
 * missing the key leaves the stored value untouched.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.store.DebugPanelStore
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class SetFatalErrorReasonReportingCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "SetFatalErrorReasonReporting"
    }

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // The key check runs only for a non-null map. A missing key resolves the promise with
        // MISSING_PARAMETERS instead of rejecting it.
        if (params != null && !params.hasKey("isOn")) {
            promise?.resolve(buildResponse {
                DebugPanelStatus.MISSING_PARAMETERS to "缺少isOn"
            })
            Logger.loge("DRN-turbo-module", "缺少isOn")
            return
        }
        // With null params this is null == true, which is false, so the setting is saved as off
        // and SUCCESS is still reported.
        val isOn = params?.getBoolean("isOn") == true

        DebugPanelStore.saveErrorReasonStateSp(isOn)
        promise?.resolve(buildResponse {
            DebugPanelStatus.SUCCESS to "设置错误原因页状态成功"
        })
    }
}
