/*
 * Prefetches preview cards: a throttled request fetches a card list from the configured host, and
 * the JS templates those cards need are downloaded in parallel.
 * prefetchJSTemplateResourceWithParams drives the flow. isCanExecute gates it through a persisted
 * timestamp, fetchCardData calls the HTTP handler and parses data.cards, and downloadCards loads
 * each missing, distinct template on the IO dispatcher. Both the config and the HTTP handler can
 * be set on this object, and each falls back to the instance held by CACasperSDKEngine whenever it
 * is null.
 */
package com.didi.casper.core.business

import android.annotation.SuppressLint
import com.didi.casper.core.base.protocol.onCALogE
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.protocol.onCASampleEvent
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.business.model.CADownloadSource
import com.didi.casper.core.business.model.arrayToList
import com.didi.casper.core.config.CACasperConfig
import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.casper.core.loader.CACasperLoaderManagerNew
import com.didi.casper.core.loader.cache.CALoaderCache
import com.didi.casper.core.network.CARequest
import com.didi.casper.core.network.protocol.CACasperHttpHandlerProtocol
import com.didi.casper.core.util.CAPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object CACasperPreviewManager {

    @SuppressLint("StaticFieldLeak")
    var config: CACasperConfig? = null
    /**
     * Resolved on every read, so setting config to null later switches back to the engine's
     * config.
     */
    val casperConfig: CACasperConfig
        get() {
            return config ?: CACasperSDKEngine.cACasperConfig
        }

    // http adapter
    var httpHandler: CACasperHttpHandlerProtocol? = null

    // Falls back to the handler registered at the SDK engine
    private val netAdapter: CACasperHttpHandlerProtocol?
        get() {
            return httpHandler ?: CACasperSDKEngine
                .handlerForProtocol(CACasperHttpHandlerProtocol::class.java) as? CACasperHttpHandlerProtocol
        }

    /**
     * Returns null when the body is not valid JSON, which is logged, or when data or data.cards is
     * absent.
     */
    private fun getCardJSONArray(body: String): JSONArray? {
        return runCatching {
            val root = JSONObject(body)
            root.optJSONObject("data")?.optJSONArray("cards")
        }.onFailure {
            onCALogE(it)
        }.getOrNull()
    }

    suspend fun downloadCards(cards: List<CACasperCardModel>) {
        onCALogInfo("CACasperPreviewManager::download 开始下载卡片")

        if (cards.isEmpty()) {
            return
        }

        runCatching {
            withContext(Dispatchers.IO) {
                // Cards whose template file already exists in the loader cache are skipped, and
                // duplicates by id are dropped before any load starts.
                cards.asSequence().filter {
                    it.isValidCard() && !CALoaderCache.isJSFileExist(it.tpl ?: "")
                }.distinctBy {
                    it.id
                }.map {
                    // Every remaining card gets its own async load, and awaitAll waits for all of
                    // them; a thrown error is only logged.
                    async(Dispatchers.IO) {
                        val params = mutableMapOf<String, Any?>()
                        params.putAll(it.trackCommonParams())
                        // Marks these loads as preload downloads in the tracking parameters passed
                        // to loadJs.
                        params["download_source"] = CADownloadSource.PreLoad.loadValue
                        CACasperLoaderManagerNew.loadJs(it.tpl, params)
                    }
                }.toList().awaitAll()
            }
        }.onFailure {
            onCALogE(it)
        }
    }

    suspend fun downloadPreviewCard(card: CACasperCardModel) {
        downloadCards(listOf(card))
    }

    private suspend fun fetchCardData(
        request: CARequest
    ): Result<List<CACasperCardModel>> {
        return withContext(Dispatchers.IO) {
            val handler = netAdapter

            if (handler == null) {
                return@withContext Result.failure(Throwable("当前没有CAIHttpAdapter实例"))
            }

            handler.request(request).mapCatching { response ->
                onCALogInfo("preview feeds data: ${response.data}")
                // A non-successful response is logged and turned into an empty list rather than a
                // failure, so the caller still reports success and then downloads nothing.
                val cardsData = if (!response.isSuccessful) {
                    onCALogInfo("request preview feeds error! statusCode: ${response.statusCode} errorCode: ${response.errorCode} errorMsg: ${response.errorMsg}")
                    emptyList<CACasperCardModel>()
                } else {
                    getCardJSONArray(response.data)?.arrayToList() ?: emptyList()
                }
                cardsData
            }
        }
    }

    // Throttles prefetching by the configured preview interval; disabled when it is not positive
    private suspend fun isCanExecute(): Boolean {
        // With an interval of 60000 ms and a stored time of 1000000, a call at 1030000 returns
        // false, while a call at 1070000 returns true and stores 1070000.
        if (casperConfig.netConfig.previewInterval <= 0L) {
            return false
        }

        return withContext(Dispatchers.Main) {
            val ts = CAPreferences.instance.getLongValue("feeds_prefetch_last_time", 0)
            val currentTime = System.currentTimeMillis()
            if (currentTime - ts < casperConfig.netConfig.previewInterval) {
                return@withContext false
            } else {
                // The time is written before the request runs, so a request that then fails still
                // uses up the interval.
                CAPreferences.instance.setLongValue("feeds_prefetch_last_time", currentTime)
                return@withContext true
            }
        }
    }

    suspend fun prefetchJSTemplateResourceWithParams(requestParams: () -> CACasperPreviewRequestModel) {
        if (!isCanExecute()) {
            return
        }

        // The request model is built only after the throttle passes, so skipped calls never invoke
        // the lambda.
        val params = requestParams().toMap()

        val startTime = System.currentTimeMillis()
        fetchCardData(CARequest().apply {
            url = casperConfig.netConfig.casperHost + casperConfig.netConfig.agentPreviewPath
            query.putAll(params)
        }).onFailure {
            onCALogE(it)
            onCASampleEvent(
                "tech_casper_monitor_preview_request_result",
                mapOf("type" to 0, "error_message" to it.message)
            )
        }.getOrNull()?.let {
            // Duration covers only the network fetch and parse, not the later template downloads.
            val duration = System.currentTimeMillis() - startTime
            onCASampleEvent(
                "tech_casper_monitor_preview_request_result",
                mapOf(
                    "duration" to duration,
                    "type" to 1,
                    "params" to it.asSequence().map { it.id }.joinToString(",")
                ))
            downloadCards(it)
        }
    }

}
