/*
 * Debug-panel command getPerformanceData. It matches the trace_id parameter against the trace ids
 * of the containers attached to the caller's React host. It then resolves with the matching
 * container's performance event, converted to a React map through buildResponse. It rejects, with
 * the command name as the error code, when no container matches.
 */
package com.didi.drn.trace

import com.didi.drn.DRNEngine
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.util.ConversionUtil
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import org.json.JSONException

@ServiceProvider(ITurboModuleCommand::class)
class GetPerformanceDataCommand : AbsTurboModuleCommand() {

    private val logTag = "GetPerformanceDataCommand"

    override fun getCommandName() = "getPerformanceData"

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val host = DRNEngine.sReactHostPool.resolveReactHost(reactContext)
        // A missing params map or trace_id becomes an empty string, which is still matched
        // literally against the container trace ids.
        val traceId = params?.getString("trace_id") ?: ""
        // find returns the first match. Every attached container must be a DRNContainer, or the
        // cast throws ClassCastException.
        val container = host?.attachedContainers?.find { container ->
            (container as DRNContainer).getFTraceId() == traceId
        } as DRNContainer?
        if (container == null) {
            promise?.reject(getCommandName(), "No container matches trace_id: $traceId")
            return
        }

        // A null event still resolves with code 0 and a null responseData.
        val performanceEvent = container.getPerformanceEvent(traceId)
        promise?.resolve(buildResponse {
            code = 0
            message = "success"
            responseData = performanceEvent?.let {
                try {
                    ConversionUtil.jsonToReact(it)
                } catch (e: JSONException) {
                    // A conversion failure is only logged. The promise still resolves as success,
                    // with responseData set to null.
                    Logger.log(logTag, "Failed to convert JSONObject to WritableMap: ${e.message}")
                    null
                }
            }
        })
    }
}
