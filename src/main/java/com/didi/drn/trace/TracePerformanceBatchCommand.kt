/*
 * Handles the tracePerformanceBatch command: resolves the React host for the calling context,
 * picks its attached container whose trace id equals trace_id, and records each entry of events on
 * it with source "JS". Every path resolves the promise with code 0 and an empty message, so the
 * caller gets the same reply whether or not anything was recorded.
 */
package com.didi.drn.trace

import com.didi.drn.DRNEngine
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

/**
 * 批量上报jsbundle执行过程中的性能数据
 * 参数：
 * {
 *      trace_id,
 *      events: [
 *          { name, ts, type, attrs }
 *      ]
 * }
 * ReactNative Native层批量处理PerformanceEvent数据
 */
@ServiceProvider(ITurboModuleCommand::class)
class TracePerformanceBatchCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String {
        return "tracePerformanceBatch"
    }

    override fun executeCommand(reactContext: ReactApplicationContext, params: ReadableMap?, promise: Promise?) {
        val host = DRNEngine.sReactHostPool.resolveReactHost(reactContext)
        val traceId = params?.getString("trace_id") ?: ""
        // Takes the first attached container with a matching trace id; the result is null when the
        // host can't be resolved or no container matches.
        val reactContainer = host?.attachedContainers?.firstOrNull {
            (it as DRNContainer).getFTraceId() == traceId
        } as DRNContainer?

        if (reactContainer == null || params == null) {
            promise?.resolve(buildResponse {
                code = 0
                message = ""
            })
            return
        }
        // A missing events array ends the call with the same reply and records nothing.
        val events = params.getArray("events") ?: run {
            promise?.resolve(buildResponse {
                code = 0
                message = ""
            })
            return
        }
        for (index in 0 until events.size()) {
            // Null entries are skipped, and the events after them are still recorded.
            val event = events.getMap(index) ?: continue
            val name = event.getString("name") ?: ""
            val values = event.getString("attrs") ?: ""
            val type = event.getString("type") ?: ""
            // ts is read as a double and truncated toward zero, so 1712.9 becomes 1712.
            val ts = event.getDouble("ts").toLong()
            reactContainer.putPerformanceEvent(name, ts, "JS", type, values)
        }
        promise?.resolve(buildResponse {
            code = 0
            message = ""
        })
    }
}
