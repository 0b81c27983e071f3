/*
 * Routes named local events from a JSON request to handler functions registered per root view tag.
 * Handlers are registered as a whole map per tag, replacing any earlier map for that tag, and
 * removed by tag. invokeLocalEvent parses the request, looks up the tag and then the event name,
 * and returns either the handler's result or an error object with errCode -1 and a message.
 */
package com.didi.drn.localevent

import com.didi.drn.api.DRNFunction
import com.didi.drn.api.DRNFunctionCallback
import com.didi.drn.util.Logger
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object LocalEventModule {

    fun invokeLocalEvent(params: String, callback: DRNFunctionCallback): JSONObject {
        Logger.log("LocalEvent", "invokeLocalEvent() called with: param = $params")
        // Malformed JSON makes the JSONObject constructor throw, and the exception leaves this
        // method.
        val json = JSONObject(params)
        // A missing or non-integer rootViewTag becomes -1, which the check below rejects; an
        // absent localEvent becomes an empty string and is rejected the same way.
        val rootViewTag = json.optInt("rootViewTag", -1)
        val localEvent = json.optString("localEvent", "")
        // Null when eventParam is absent or not an object; it is handed to the handler unchanged.
        val eventParam = json.optJSONObject("eventParam")
        val resultValue = JSONObject()
        if (rootViewTag == -1 || localEvent.isEmpty()) {
            resultValue.put("errCode", -1)
            resultValue.put("errMsg", "rootViewTag or localEvent is illegal")
        } else {
            val functionMap = eventsByRootViewTag[rootViewTag]
            if (functionMap != null) {
                val function = functionMap[localEvent]
                if (function != null) {
                    // A null handler result is replaced by an empty JSONObject, so this method
                    // never returns null.
                    return function.invoke(eventParam, callback) ?: JSONObject()
                } else {
                    Logger.log("LocalEvent", "invokeLocalEvent can not find localEvent")
                    resultValue.put("errCode", -1)
                    resultValue.put("errMsg", "can not find localEvent")
                }
            } else {
                Logger.log("LocalEvent", "invokeLocalEvent can not find rootViewTag")
                resultValue.put("errCode", -1)
                resultValue.put("errMsg", "can not find rootViewTag")
            }
        }
        return resultValue
    }

    /**
     * Each value is the complete event-name-to-function map for one root view tag.
     */
    private val eventsByRootViewTag = ConcurrentHashMap<Int, Map<String, DRNFunction>>()

    fun registerLocalEvent(rootViewTag: Int, functionMap: Map<String, DRNFunction>) {
        eventsByRootViewTag[rootViewTag] = functionMap
    }

    fun unRegisterLocalEvent(rootViewTag: Int) {
        eventsByRootViewTag.remove(rootViewTag)
    }

}
