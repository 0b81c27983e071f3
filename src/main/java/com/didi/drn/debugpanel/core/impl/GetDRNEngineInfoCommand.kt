/*
 * Returns the active engines to the caller. It asks DRNEngine.debugPanel for the engine infos,
 * converts them with toWritableArray and resolves a success response listing them.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.debugpanel.util.putArray
import com.didi.drn.debugpanel.util.toWritableArray
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/***
 * 调试能力-获取引擎信息
 */

@ServiceProvider(ITurboModuleCommand::class)
class GetDRNEngineInfoCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String = "GetDRNEngineInfo"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        params: ReadableMap?,
        promise: Promise?,
    ) {

        // The engine infos are fetched on every call; nothing is cached here.
        val engineInfos = DRNEngine.debugPanel.getEngineInfos();

        promise?.resolve(buildResponse {
            code = DebugPanelStatus.SUCCESS.status
            message = "获取引擎信息成功"
            // The list is wrapped under the key activeEngines, and the code is SUCCESS however
            // many engines come back.
            responseData = "activeEngines".putArray(engineInfos.toWritableArray())
        })
    }
}
