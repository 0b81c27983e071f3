/*
 * Exposes one entry point for turning card data into Android views and for routing events, bridge
 * handlers, data updates and teardown to a local bridge manager and a render engine manager. Both
 * managers are created here, the render engine manager sharing the same bridge manager, and
 * `destoryCasper` releases both. `renderViewsByDatas` renders cards in parallel under one overall
 * timeout, stores each result on its card, then logs and samples timing. Cards with a template go
 * through the render engine, and cards without one are offered to the delegate.
 */
package com.didi.casper.core

import android.content.Context
import android.view.View
import com.didi.casper.core.base.protocol.CACasperCardProtocol
import com.didi.casper.core.base.protocol.CACasperFeedContainerDelegateV2
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.base.protocol.CAResponseCallback
import com.didi.casper.core.base.protocol.onCALogE
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.protocol.onCASampleEvent
import com.didi.casper.core.base.util.ca_isDebug
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.render.CARenderEngineManagerV2
import com.didi.casper.core.util.createErrorViewV2
import com.kwad.components.ad.splashscreen.monitor.d
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

class CACasperManagerV2(
    val context: Context,
    val config: CACasperManagerConfig = CACasperManagerConfig(),
    val delegate: CACasperManagerDelegate? = null
) {

    /**
     * Handed to the render engine manager below, so bridges registered through this class reach
     * the same instance.
     */
    private val localBridgeManager = CALocalBridgeManager()

    private val renderEngineManager = CARenderEngineManagerV2(config, localBridgeManager)

    fun destoryCasper() {
        localBridgeManager.destoryResource()
        renderEngineManager.destoryResource()
    }

    /**
     * The handler always receives a non-null map, because null params are replaced with an empty
     * map before it is called.
     */
    fun registerBridge(methodName: String, handler: (params: Map<String, Any?>, callback: CAResponseCallback?) -> Unit) {
        localBridgeManager.registerBridge(methodName) { params, callback -> handler(params ?: emptyMap(), callback) }
    }

    fun fireEvent(cardModel: CACasperCardProtocol?, ref: String, methodName: String, params: Map<String, Any?>) {
        renderEngineManager.fireEvent(cardModel = cardModel, ref = ref, methodName = methodName, params = params)
    }

    fun fireGlobalEvent(cardModel: CACasperCardProtocol?, methodName: String, params: Map<String, Any?>?) {
        renderEngineManager.fireGlobalEvent(cardModel = cardModel, methodName = methodName, params = params)
    }

    fun fireRootEvent(cardModel: CACasperCardProtocol?, methodName: String, params: Map<String, Any?>?) {
        renderEngineManager.fireRootEvent(cardModel = cardModel, methodName = methodName, params = params)
    }

    suspend fun destoryInvalidCardModels() {
        withContext(Dispatchers.Main) {
            renderEngineManager.destoryInvalidCardModels()
        }
    }

    /**
     * 销毁一个card
     */
    fun destroyCardModel(cardModel: CACasperCardProtocol?) {
        // A null card is ignored rather than forwarded.
        cardModel?.let {
            renderEngineManager.destroyCardModel(it)
        }
    }

    /**
     * Asks the delegate (if it supports custom rendering) for a view on the main thread; failures are logged.
     */
    private suspend fun getViewByExtensionRender(card: CACasperCardProtocol): View? = withContext(Dispatchers.Main) {
        runCatching {
            (delegate as? CACasperFeedContainerDelegateV2)?.customizedRenderItem(context, card)
        }.onFailure {
            onCALogE(it)
        }.getOrNull()
    }

    /**
     * Renders a single card through the batch path and returns the same instance, which now holds
     * whatever view was stored on it.
     */
    private suspend fun renderViewByData(card: CACasperCardProtocol): CACasperCardProtocol {
        renderViewsByDatas(listOf(card))
        return card
    }

    /**
     * 将数据进行渲染，获取View
     */
    suspend fun renderViewsByDatas(cards: List<CACasperCardProtocol?>?): List<CACasperCardProtocol?>? {
        // Maps each card to the running maximum render cost at the moment its cost was reported.
        // Costs reported as 30, 50, then 20 give entries of 30, 50 and 50.
        val sdkRenderDurationParams = mutableMapOf<CACasperCardProtocol, Long>()
        var maxRenderTime: Long = 0L
        var renderStartTime = 0L
        val startTimeLoading = System.currentTimeMillis()
        onCALogInfo(
            "CACasperManager   V2    ::renderViewsByDatas::%s".format(
                d.e(startTimeLoading, "任务开始")
            )
        )
        onCALogInfo("CACasperManager   V2    ::renderViewsByDatas::%s".format("$startTimeLoading count: ${cards?.size}  card ids: ${cards.joinCardIds { it?.id.toString() }}"))

        // A configured timeout of zero or less falls back to 10000 ms.
        val maxTimeout = if(config.maxTimeOut <= 0L) {
            10000L
        } else config.maxTimeOut

        // Timing out cancels every render still pending inside this block, leaving those cards
        // without a new view. Null is then returned and only an error is logged, so execution
        // continues.
        withTimeoutOrNull(maxTimeout) {
            // Null entries are skipped, and only the first card of each id is rendered. Later
            // duplicates keep whatever view they already had.
            cards?.filterNotNull()
                ?.distinctBy {
                    it.id
                }?.map { card ->
                    async(Dispatchers.IO) {
                        val view = if(card.tpl.isNullOrEmpty().not()) {
                            renderEngineManager.renderView(
                                context, card, delegate,
                                batchCardRenderStartTimeBlock = { _, beginTime ->
                                    if (renderStartTime == 0L) {
                                        // The first card to report a start time fixes the batch
                                        // start, and every later card is given that same value
                                        // back.
                                        renderStartTime = beginTime
                                    }
                                    renderStartTime
                                },
                                batchRenderDurationListener = { cardModel, loadCost ->
                                    maxRenderTime = maxRenderTime.coerceAtLeast(loadCost)
                                    sdkRenderDurationParams[cardModel] = maxRenderTime
                                }
                            )
                        } else {
                            // An empty or null template means the card is rendered only by the
                            // delegate, if at all.
                            getViewByExtensionRender(card)
                        }
                        card.storeView(view)
                    }
                }?.awaitAll()
        }?: run {
            onCALogE(
                Throwable(
                    "CACasperManager   V2    ::renderViewsByDatas::%s".format(
                        d.e(startTimeLoading, " 超时")
                    )
                )
            )
        }
        onCALogInfo(
            "CACasperManager   V2    ::renderViewsByDatas::%s".format(
                d.e(
                    startTimeLoading,
                    "任务结束"
                )
            )
        )
        // `total_time` reports the largest single render cost, not a sum, so `average_time`
        // divides that maximum by the number of cards.
        val all = maxRenderTime
        // Sends one sample per recorded card, each carrying the whole id list and the shared
        // totals. The division above cannot hit zero, because the loop body only runs when the map
        // has entries.
        sdkRenderDurationParams.forEach { (t, u) ->
            onCASampleEvent("tech_casper_monitor_instance_render_time", mapOf(
                "list" to sdkRenderDurationParams.keys.map { it.id ?: "" }.joinToString(","),
                "count" to sdkRenderDurationParams.keys.size,
                "total_time" to all,
                "average_time" to all / sdkRenderDurationParams.keys.size,
                "card_id" to t.id,
                "card_url" to t.tpl,
                "engine_name" to t.engineName
            ))
        }
        onCALogInfo("CACasperManager   V2    ::renderViewsByDatas::%s".format("$startTimeLoading ${cards.joinCardIds { "${it?.id} view is not null: ${it?.view != null}" }}"))

        // In debug builds only, any non-null card still lacking a view, whether from timeout,
        // failure or skipping, gets an error view built on Main.
        if (context.ca_isDebug()) withContext(Dispatchers.Main) {
            cards?.forEach {
                if (it != null && it.view == null) {
                    it.storeView(context.createErrorViewV2(it))
                }
            }
        }
        // Cleanup runs after the views are stored, so the cards rendered in this call already hold
        // their views.
        if (config.isAutoReleaseGarbage) {
            destoryInvalidCardModels()
        }
        // Returns the caller's original list, nulls and duplicates included, not the filtered one.
        return cards
    }

    fun updateViewData(view: View?, params: Map<String, Any?>?) {
        // A null view is only logged and is still passed to the render engine manager.
        if (view == null) {
            onCALogInfo("CACasperManager updateViewData casperView is null. view is not implement CACasperRenderViewDelegate")
        }
        // Params that fail to convert or parse leave `cardModel` null instead of throwing.
        val cardModel = runCatching {
            CACasperCardModel().apply {
                parse(JSONObject(params ?: mapOf<String, Any?>()))
            }
        }.getOrNull()
        renderEngineManager.updateViewData(view, cardModel)
    }

    fun updateViewData(view: View?, params: JSONObject?) {
        if (view == null) {
            onCALogInfo("CACasperManager updateViewData casperView is null. view is not implement CACasperRenderViewDelegate")
        }
        val cardModel = runCatching {
            CACasperCardModel().apply {
                parse(params ?: JSONObject())
            }
        }.getOrNull()
        renderEngineManager.updateViewData(view, cardModel)
    }

    companion object {
        /**
         * A null list gives null, which prints as "null" inside the log templates that use it.
         */
        private fun List<CACasperCardProtocol?>?.joinCardIds(block: (CACasperCardProtocol?) -> String?): String? {
            return this?.asSequence()?.map {
                block(it)
            }?.joinToString(",")
        }
    }
}
