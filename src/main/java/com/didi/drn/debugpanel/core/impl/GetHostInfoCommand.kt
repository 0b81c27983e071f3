/*
 * Reports what the host supports: a fixed API version and the names of the commands returned by
 * the service loader. Both go into one map that becomes the data of a success response.
 */
package com.didi.drn.debugpanel.core.impl

import com.didi.common.map.model.AppStateListener
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.debugpanel.util.toWritableArray
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider(ITurboModuleCommand::class)
class GetHostInfoCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "GetHostInfo"
    }

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val data = Arguments.createMap()
        // The version is the constant 3 and is not read from anywhere.
        data.putInt("drnApiVersion", 3)
        // Loads the ITurboModuleCommand implementations again on each call and keeps only their
        // getCommandName strings. The commands here are marked @ServiceProvider for that
        // interface, so a changed name changes this list.
        data.putArray("supportedRoutes", ServiceLoader.load(ITurboModuleCommand::class.java).map { it.getCommandName() }.toWritableArray())
        promise?.resolve(
            buildResponse {
                AppStateListener.fill(DebugPanelStatus.SUCCESS, this, "GetHostInfo成功")
                responseData = (data)
            }
        )
    }
}
