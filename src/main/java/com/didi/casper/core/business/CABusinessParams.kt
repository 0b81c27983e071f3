/*
 * Sends the Casper card and feed HTTP requests and turns the responses into JSON. Each public
 * suspend function builds a CARequest from the engine's network config and picks a handler: the
 * one passed in, or else the one registered in CAHandlerFactory. It runs the call on
 * Dispatchers.IO and parses the body inside mapCatching, so a parse exception becomes a failed
 * Result. The two feed functions follow the same flow: missing input returns early, a failure
 * emits a type 0 sample event, and a success emits a type 1 event with the elapsed time and the
 * joined card ids.
 */
package com.didi.casper.core.business

import com.didi.casper.core.base.protocol.appInfo
import com.didi.casper.core.base.protocol.onCALogE
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.protocol.onCASampleEvent
import com.didi.casper.core.base.util.jsonObjForEachObj
import com.didi.casper.core.business.model.arrayToList
import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.casper.core.engine.CAHandlerFactory
import com.didi.casper.core.network.CARequest
import com.didi.casper.core.network.protocol.CACasperHttpHandlerProtocol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * In the success map, each key under data maps to its value when that value is a JSONObject, and
 * to null otherwise.
 */
suspend fun cardRequest(
    cardids: List<String>,
    extensionParams: Map<String, Any?>? = null,
    httpHandler: CACasperHttpHandlerProtocol? = null
): Result<Map<String, JSONObject?>> {
    // An empty id list sends no request and returns an empty map as success.
    if (cardids.isEmpty()) {
        return Result.success(emptyMap())
    }
    val casperHost = CACasperSDKEngine.getCACasperConfig().netConfig.casperHost
    val agentCardPath = CACasperSDKEngine.getCACasperConfig().netConfig.agentCardPath

    val req = CARequest().apply {
        url = "$casperHost$agentCardPath"
        query["access_key_id"] = appInfo.accessKeyId
        query["appversion"] = appInfo.appVersionName
        // The ids go out as one comma-joined value, so ["a","b"] becomes "a,b".
        query["card_ids"] = cardids.joinToString(",")
        // Extension entries are added after the fixed keys, so an entry named appversion here
        // replaces the default value.
        extensionParams?.let {
            query.putAll(it)
        }
    }

    return withContext(Dispatchers.IO) {
        // A handler passed by the caller takes priority over the factory one. If neither exists,
        // the call returns a failure instead of throwing.
        val handler = httpHandler
            ?: (CAHandlerFactory.handlerForProtocol(CACasperHttpHandlerProtocol::class.java) as? CACasperHttpHandlerProtocol)
            ?: return@withContext Result.failure(Throwable("没有CAIHttpAdapter 实例"))

        handler.request(req).mapCatching { resp ->
            val resultMap = mutableMapOf<String, JSONObject?>()

            // A body without a data object gives an empty map. A body that is not valid JSON
            // throws, and mapCatching turns that into a failure.
            JSONObject(resp.data).optJSONObject("data")?.let { it ->
                it.jsonObjForEachObj { key, value ->
                    resultMap[key] = value as? JSONObject
                }
            }
            resultMap
        }
    }
}

// Extracts data.<dimensions>.cards from the feed response; parse errors are logged and yield null.
private fun getFeedRenderCards(data: String, dimensions: String): JSONArray? {
    onCALogInfo(data)
    return runCatching {
        JSONObject(data).optJSONObject("data")?.optJSONObject(dimensions)
            ?.optJSONArray("cards")
    }.onFailure {
        onCALogE(it)
    }.getOrNull()
}

suspend fun CACasperFeedRequestModel?.feedsRequest(httpHandler: CACasperHttpHandlerProtocol? = null): Result<JSONArray> {
    // A null model, or a missing or empty dimensions value, returns an empty array as success with
    // no request and no sample event.
    val model = this ?: return Result.success(JSONArray())
    val modelMap = model.toMap()
    // The dimensions value is sent in the query and also used as the key under data from which the
    // cards array is read.
    val dimensions = modelMap["dimensions"] as? String
    if (dimensions.isNullOrEmpty()) {
        return Result.success(JSONArray())
    }

    val casperHost = CACasperSDKEngine.getCACasperConfig().netConfig.casperHost
    val feedsPath = CACasperSDKEngine.getCACasperConfig().netConfig.agentFeedsPath

    val req = CARequest().apply {
        url = "$casperHost$feedsPath"
        query.putAll(modelMap)
    }
    val startTime = System.currentTimeMillis()
    val resultRes = withContext(Dispatchers.IO) {
        val handler = httpHandler
            ?: (CAHandlerFactory.handlerForProtocol(CACasperHttpHandlerProtocol::class.java) as? CACasperHttpHandlerProtocol)
            ?: return@withContext Result.failure(Throwable("没有CAIHttpAdapter 实例"))

        // A missing cards path or a parse error inside getFeedRenderCards gives an empty array as
        // success, not a failure.
        handler.request(req).mapCatching { resp ->
            getFeedRenderCards(resp.data, dimensions) ?: JSONArray()
        }
    }

    resultRes.exceptionOrNull()?.let { throwable ->
        onCASampleEvent(
            "tech_casper_monitor_feed_request_result",
            mapOf(
                "type" to 0,
                "error_message" to throwable.message
            )
        )
    }
    // A failure is returned unchanged, right after its type 0 event.
    if (resultRes.isFailure) {
        return resultRes
    }
    val cards = resultRes.getOrThrow()
    // The cards are converted to models only to collect their ids for the event; the function
    // still returns the raw JSON array.
    val cardDetailModels = withContext(Dispatchers.IO) {
        cards.arrayToList()
    }
    // Ids are joined with commas, so cards with ids 3 and 7 give the params value "3,7".
    val params = cardDetailModels.asSequence().map { it.id }.joinToString(",")
    onCASampleEvent(
        "tech_casper_monitor_feed_request_result",
        mapOf(
            "duration" to System.currentTimeMillis() - startTime,
            "type" to 1,
            "params" to params
        )
    )
    return resultRes
}

suspend fun CACasperFeedRequestModelV2?.feedsRequestV2(httpHandler: CACasperHttpHandlerProtocol? = null): Result<JSONArray> {
    val model = this ?: return Result.success(JSONArray())
    val modelMap = model.toMap()
    val resourceNames = modelMap["resource_names"] as? String
    if (resourceNames.isNullOrEmpty()) {
        // Unlike the first feed function, a missing resource_names value returns a failure rather
        // than an empty success.
        return Result.failure(Throwable("resource_names is null or empty"))
    }

    // This version takes its host and path from their own netConfig fields instead of casperHost.
    val casperHost = CACasperSDKEngine.getCACasperConfig().netConfig.agentFeedsV2Host
    val feedsPath = CACasperSDKEngine.getCACasperConfig().netConfig.agentFeedsV2Path

    val req = CARequest().apply {
        url = "$casperHost$feedsPath"
        query.putAll(modelMap)
    }
    val startTime = System.currentTimeMillis()
    val resultRes = withContext(Dispatchers.IO) {
        val handler = httpHandler
            ?: (CAHandlerFactory.handlerForProtocol(CACasperHttpHandlerProtocol::class.java) as? CACasperHttpHandlerProtocol)
            ?: return@withContext Result.failure(Throwable("没有CAIHttpAdapter 实例"))

        handler.request(req).mapCatching { resp ->
            JSONObject(resp.data).optJSONObject("data")?.optJSONArray(resourceNames) ?: JSONArray()
        }
    }

    resultRes.exceptionOrNull()?.let { throwable ->
        onCASampleEvent(
            "tech_casper_monitor_feed_request_result",
            mapOf(
                "type" to 0,
                "error_message" to throwable.message
            )
        )
    }
    if (resultRes.isFailure) {
        return resultRes
    }
    val cards = resultRes.getOrThrow()
    val cardDetailModels = withContext(Dispatchers.IO) {
        cards.arrayToList()
    }
    val params = cardDetailModels.asSequence().map { it.id }.joinToString(",")
    // The duration counts from before the request, so it covers both the network call and the
    // model conversion.
    onCASampleEvent(
        "tech_casper_monitor_feed_request_result",
        mapOf(
            "duration" to System.currentTimeMillis() - startTime,
            "type" to 1,
            "params" to params
        )
    )
    return resultRes
}
