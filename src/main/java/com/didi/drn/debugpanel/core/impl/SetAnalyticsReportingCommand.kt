/*
 * Handles BMSetAnalyticsReporting. It reads the boolean isOn from params, saves it with
 * DebugPanelStore.setTrackForceReportToggle and answers success. If params are null or lack isOn,
 * it answers MISSING_PARAMETERS instead.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.AppStateListener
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

/**
 * 功能: 设置打开或者关闭埋点上报开关
 */
@ServiceProvider(ITurboModuleCommand::class)
class SetAnalyticsReportingCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "BMSetAnalyticsReporting"
    }

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        // hasKey guards getBoolean, so the store is written only when isOn was sent. For example,
        // {isOn: false} stores false, while {} stores nothing and gets MISSING_PARAMETERS.
        if (params != null && params.hasKey("isOn")) {
            val isOn = params.getBoolean("isOn")
            DebugPanelStore.setTrackForceReportToggle(isOn)
            promise?.resolve(buildResponse { AppStateListener.fill(DebugPanelStatus.SUCCESS, this, "成功") })
        } else {
            promise?.resolve(buildResponse { AppStateListener.fill(DebugPanelStatus.MISSING_PARAMETERS, this, "缺少参数isOn") })
        }
        // Runs on both branches, after the promise has been resolved.
        Logger.log("DRN-turbo-module", "获取埋点上报的开关状态完成")
    }
}
