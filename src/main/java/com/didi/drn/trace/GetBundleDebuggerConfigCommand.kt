/*
 * Debug-panel command, registered as an ITurboModuleCommand named getBundleDebuggerConfig. It
 * finds the React host for the calling context, takes its bundle name and looks up that bundle's
 * debugger config. On success it resolves with code 0, message Success, and responseData holding
 * bundleName, session and wsUrl. It rejects with -10001 when there is no host or bundle key, and
 * with -10000 when no config exists for the bundle.
 */
package com.didi.drn.trace

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.JSONArguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import org.json.JSONObject

@ServiceProvider(ITurboModuleCommand::class)
class GetBundleDebuggerConfigCommand : AbsTurboModuleCommand() {
    private val logTag = "GetBundleDebuggerConfigCommand"

    override fun getCommandName() = "getBundleDebuggerConfig"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val host = DRNEngine.sReactHostPool.resolveReactHost(reactContext)
        val result = JSONObject()
        // A missing host and a host without a bundle key both skip the block below and end in the
        // -10001 rejection.
        val bundleKey = host?.getBundleKey()
        if (bundleKey != null) {
            val debuggerConfig = DRNEngine.getBundleDebuggerConfig(bundleKey.bundleName)
            if (debuggerConfig != null) {
                result.put("code", 0)
                result.put("message", "Success")
                val responseData = JSONObject()
                responseData.put("bundleName", bundleKey.bundleName)
                responseData.put("session", debuggerConfig.session)
                responseData.put("wsUrl", debuggerConfig.wsUrl)
                result.put("responseData", responseData)
                val logstr = "executeCommand() called bundleName:${bundleKey.bundleName} " +
                    ",session:${debuggerConfig.session}," +
                    "wsUrl:${debuggerConfig.wsUrl}"
                // Logs the bundle name, session and wsUrl on each successful lookup.
                Logger.log(logTag, logstr)
                // The promise is nullable; when it is null, the lookup still runs but no reply is
                // sent.
                promise?.resolve(JSONArguments.fromJSONObject(result))
                // Returning here keeps the final -10001 rejection from firing after a resolve.
                return
            } else {
                promise?.reject("-10000", "BundleDebuggerConfig is empty")
                return
            }
        }
        promise?.reject("-10001", "bundleName is empty")
    }
}
