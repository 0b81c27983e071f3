/*
 * Routes card models to one of two renderers and exposes lifecycle, event and bridge calls over
 * them. A card whose raw data matches the resource-render RN or DRN format, checked only once
 * DRNEngine is initialized, gets a parsed newModel and goes to CACasperManagerV2. Every other card
 * is loaded as a JS template and rendered by CARenderEngineManager. Both batches run concurrently
 * on Dispatchers.IO under one timeout, and results are written onto the same CACasperCardModel
 * instances rather than returned as new objects. The event methods re-run the RN test on each
 * call, so routing follows the engine's init state at that moment.
 */
package com.didi.casper.core

import android.content.Context
import android.view.View
import com.didi.casper.core.base.protocol.CACasperCardProtocol
import com.didi.casper.core.base.protocol.CACasperFeedContainerDelegate
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.base.protocol.CAResponseCallback
import com.didi.casper.core.base.protocol.onCALogE
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.protocol.onCASampleEvent
import com.didi.casper.core.base.util.ca_isDebug
import com.didi.casper.core.base.util.updateLastAccessTime
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.business.model.CACasperDRNCardModel
import com.didi.casper.core.business.model.CACasperResourceRenderRNCardModel
import com.didi.casper.core.business.model.CADownloadSource
import com.didi.casper.core.business.model.arrayToList
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.loader.CACasperLoaderManagerNew
import com.didi.casper.core.render.CARenderEngineManager
import com.didi.casper.core.util.createErrorView
import com.didi.drn.DRNEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject

class CACasperManager(
    val context: Context,
    private val config: CACasperManagerConfig = CACasperManagerConfig(),
    private val delegate: CACasperManagerDelegate? = null,
) {

    /**
     * Shares this manager's config and delegate, so both render paths see the same timeout and
     * callbacks.
     */
    private val v2Manager = CACasperManagerV2(context, config, delegate)
    private val localBridgeManager = CALocalBridgeManager()
    /**
     * Takes localBridgeManager, so handlers added through registerBridge reach cards on the
     * template path.
     */
    private val renderEngineManager = CARenderEngineManager(config, localBridgeManager)

    /**
     * 渲染卡片
     *
     * @param cardModel sdk内部基于协议约定的卡片model
     * @return 渲染后的卡片model
     */
    suspend fun renderCardModel(cardModel: CACasperCardModel): CACasperCardModel {
        // The batch call fills in view, file and newModel on the same instance, so returning it
        // returns the rendered result.
        renderCardModels(listOf(cardModel))
        return cardModel
    }

    suspend fun renderCardModels(cardModels: List<CACasperCardModel?>?): List<CACasperCardModel?>? {

        val oldCardModels = ArrayList<CACasperCardModel>()
        val newCardModels = ArrayList<CACasperCardModel>()

        cardModels
            ?.filterNotNull()
            ?.forEach { cardModel ->

                if (isRnCardModel(cardModel)) {
                    // Tests run in the same order as isRnCardModel, so data that passes both
                    // checks is parsed as resource-render.
                    cardModel.newModel = if (CACasperResourceRenderRNCardModel.isResourceRenderRNCardData(cardModel.rawData)) {
                        CACasperResourceRenderRNCardModel.parse(cardModel.rawData ?: "")
                    } else if (CACasperDRNCardModel.isDRNCardData(cardModel.rawData)) {
                        CACasperDRNCardModel.parse(cardModel.rawData ?: "")
                    } else {
                        null
                    }
                    newCardModels.add(cardModel)

                } else {
                    oldCardModels.add(cardModel)
                }
            }

        // 默认10秒超时
        val maxTime = if (config.maxTimeOut <= 0L) 10 * 1000L else config.maxTimeOut

        // maxTime falls back to 10000 ms when config.maxTimeOut is zero or negative; for example 0
        // gives 10000 and 3000 gives 3000. On expiry withTimeoutOrNull cancels both jobs and
        // yields null, which is only logged, so cards keep whatever views were set before
        // cancellation.
        withTimeoutOrNull(maxTime) {
            listOf(
                async(Dispatchers.IO) {
                    oldRenderViewByDatas(oldCardModels)
                },
                async(Dispatchers.IO) {
                    newRenderViewByDatas(newCardModels)
                }
            ).awaitAll()

        } ?: onCALogInfo("渲染超时")

        // Returns the caller's list, nulls included, not the filtered copies.
        return cardModels
    }

    private suspend fun oldRenderViewByDatas(oldCardModels: List<CACasperCardModel?>?): List<CACasperCardModel?>? {
        // 最大渲染耗时
        var channelTotalCost = 0L
        // Insertion order decides the order of ids in the reported "list" field.
        val singleSdkCost = LinkedHashMap<CACasperCardModel, Long>()

        val startTime = System.currentTimeMillis()
        val logMessageFormat = "CACasperManager::oldRenderViewByDatas::renderViewsByDatas::%s"
        onCALogInfo(logMessageFormat.format("${startTime}任务开始"))

        onCALogInfo(
            String.format(
                logMessageFormat,
                "$startTime count: ${oldCardModels?.size}  card ids: ${oldCardModels.formatCards { "${it?.id}" }}"
            )
        )

        // 首次上报的渲染开始时间
        var renderStartTime = 0L

        // 默认10秒超时
        val maxTime = if (config.maxTimeOut <= 0L) 10 * 1000L else config.maxTimeOut
        // 并行渲染
        val jobs = withTimeoutOrNull(maxTime) {
            // distinctBy keeps the first card for each id, so later duplicates are never rendered.
            // All cards with a null id share the key null: only the first is kept, and it is then
            // rejected below.
            oldCardModels
                ?.filterNotNull()
                ?.asSequence()
                ?.distinctBy { it.id }
                ?.map { card ->
                    async(Dispatchers.IO) {
                        if (card.id.isNullOrEmpty()) {
                            onCALogE(
                                Throwable(
                                    logMessageFormat.format("卡片无效，无法渲染，卡片数据为 id: ${card.id} tpl:${card.tpl} ")
                                )
                            )
                            // Leaves card.view untouched, so the card can end up with no view.
                            return@async
                        }

                        // 没有tpl 增加扩展渲染
                        if (card.tpl.isNullOrEmpty()) {
                            // A card with an id but no template is handed to the host delegate
                            // instead of the JS engine.
                            val view = getViewByExtensionRender(card)
                            card.view = view
                            return@async
                        }

                        // runCatching turns a load exception into null. card.file is assigned even
                        // when null, which replaces any earlier file.
                        val file = runCatching {
                            val params = LinkedHashMap<String, Any?>()
                            params.putAll(card.trackCommonParams())
                            // Tags the load so tracking can tell render-time downloads from other
                            // download sources.
                            params["download_source"] = CADownloadSource.RenderLoad.loadValue
                            CACasperLoaderManagerNew.loadJs(card.tpl, params)
                        }.getOrNull()

                        card.file = file
                        if (file == null || !file.exists()) {
                            onCALogE(Throwable("load js失败 id: ${card.id} tpl:${card.tpl}"))
                            return@async
                        }

                        // The first callback keeps the earliest reported start time: the first
                        // caller's time is stored and every later caller gets that same value
                        // back. The second keeps channelTotalCost as a running maximum and
                        // records, for each card, the maximum seen so far; costs of 120 then 80
                        // record 120 and 120.
                        card.view = renderEngineManager.renderView(
                            context, card,
                            delegate,
                            { _, time ->
                                if (renderStartTime == 0L) {
                                    renderStartTime = time
                                }
                                renderStartTime
                            },
                            { cardModel, cost ->
                                if (cost > channelTotalCost) {
                                    channelTotalCost = cost
                                }
                                singleSdkCost[cardModel] = channelTotalCost
                            })

                        // 更新文件最后被使用时间
                        if (isActive) {
                            // Skipped when the coroutine was cancelled, for example by the
                            // timeout.
                            file.updateLastAccessTime(System.currentTimeMillis())
                        }

                        onCALogInfo("${this}@CACasperManager cardInfo: ${card.trackCommonParams()} view: ${card.view} ")
                    }
                }
                ?.toList()
                ?.awaitAll()
        }

        // A null result means the inner timeout expired before every card finished.
        if (jobs == null) {
            onCALogE(Throwable(logMessageFormat.format("$startTime 超时")))
        }

        onCALogInfo(logMessageFormat.format("${startTime}任务结束"))

        val totalCost = channelTotalCost
        // Sends one event per card that reported a cost. total_time is the largest single cost,
        // not a sum, and average_time divides it by the card count using integer division: 120
        // over 3 cards gives 40. The loop runs only when the map is non-empty, so the divisor is
        // never zero.
        singleSdkCost.forEach {
            onCASampleEvent(
                "tech_casper_monitor_instance_render_time",
                mutableMapOf(
                    // 卡片ID 集合
                    "list" to singleSdkCost.keys.joinToString(",") { it.id ?: "" },
                    // 当前卡片数量
                    "count" to singleSdkCost.keys.size,
                    "total_time" to totalCost,
                    "average_time" to (totalCost / singleSdkCost.keys.size),
                    "card_id" to it.key.id,
                    "card_url" to it.key.tpl,
                    "engine_name" to it.key.engineName,
                )
            )
        }
        onCALogInfo(
            logMessageFormat.format(
                "$startTime ${oldCardModels.formatCards { "${it?.id} view is not null: ${it?.view != null}" }}"
            )
        )

        // In debug builds, each card left without a view gets an error view built on the main
        // thread.
        if (context.ca_isDebug()) {
            withContext(Dispatchers.Main) {
                oldCardModels?.forEach {
                    if (it != null && it.view == null) {
                        it.view = context.createErrorView(it)
                    }
                }
            }
        }

        // 自动清理
        if (config.isAutoReleaseGarbage) {
            // Runs after every template batch, and only when the config enables it.
            destoryInvalidCardModels()
        }

        return oldCardModels
    }

    private suspend fun newRenderViewByDatas(newCardModels: List<CACasperCardModel?>?): List<CACasperCardModel?>? {
        // 处理列表中的数据 过滤数据只需要新的model数据
        val data = LinkedHashMap<CACasperCardProtocol, CACasperCardModel>()
        // Maps each parsed protocol object back to its wrapper. Wrappers whose newModel is null
        // are dropped here and get no view from V2. If two wrappers carry equal protocol keys, the
        // later one wins.
        newCardModels?.forEach {
            if (it?.newModel != null) {
                data[it.newModel!!] = it
            }
        }
        // 交给V2渲染
        val result = v2Manager.renderViewsByDatas(data.keys.toList())

        // 修正数据中的view
        result?.forEach {
            // V2 returns protocol objects. Each one is matched to its wrapper through the map and
            // its view is copied across; results with no match are ignored.
            if (it == null) return@forEach
            val oldModel = data[it] ?: return@forEach
            oldModel.view = it.view
        }

        return newCardModels
    }

    private suspend fun getViewByExtensionRender(cardModel: CACasperCardModel): View? {
        // Runs on Main because the delegate builds views. Exceptions are logged and produce null,
        // and a delegate of any other type also yields null.
        return withContext(Dispatchers.Main) {
            try {
                (delegate as? CACasperFeedContainerDelegate)?.customizedRenderItem(
                    context,
                    cardModel
                )
            } catch (e: Throwable) {
                onCALogE(e)
                null
            }
        }
    }

    /**
     * 注销casper
     */
    fun destoryCasper() {
        // Tears down the bridge manager, the template engine and V2.
        localBridgeManager.destoryResource()
        renderEngineManager.destoryResource()
        v2Manager.destoryCasper()
    }

    /**
     * 注销标识为无效的view
     */
    suspend fun destoryInvalidCardModels(): Unit = withContext(Dispatchers.Main) {
        // Runs on Main, so the render engine releases the views flagged invalid on the UI thread.
        renderEngineManager.destoryInvalidCardModels()
    }

    /**
     * 注销单个cardModel
     */
    fun destroyCardModel(cardModel: CACasperCardModel?) {
        cardModel?.let {
            // The template engine is always asked to release the card. V2 is also asked when the
            // card has a parsed newModel, whichever path rendered it.
            renderEngineManager.destroyCardModel(cardModel)

            if (cardModel.newModel != null) {
                v2Manager.destroyCardModel(cardModel.newModel!!)
            }
        }
    }

    /**
     * 发送事件
     *
     * @param cardModel
     * @param ref
     * @param methodName
     * @param params
     */
    fun fireEvent(
        cardModel: CACasperCardModel?,
        ref: String,
        methodName: String,
        params: Map<String, Any?>
    ) {
        // RN cards pass their newModel to V2. That value can be null if parsing produced nothing.
        if (isRnCardModel(cardModel)) {
            v2Manager.fireEvent(
                cardModel?.newModel,
                ref,
                methodName,
                params
            )
        } else {
            // Also reached for every card while DRNEngine is not initialized.
            renderEngineManager.fireEvent(cardModel, ref, methodName, params)
        }
    }

    /**
     * 发送全局事件
     *
     * @param cardModel
     * @param methodName
     * @param params
     */
    fun fireGlobalEvent(
        cardModel: CACasperCardModel?,
        methodName: String,
        params: Map<String, Any?>?
    ) {
        // Routed the same way as fireEvent.
        if (isRnCardModel(cardModel)) {
            v2Manager.fireGlobalEvent(
                cardModel?.newModel,
                methodName,
                params
            )
        } else {
            renderEngineManager.fireGlobalEvent(cardModel, methodName, params)
        }
    }

    /**
     * 发送根节点事件
     *
     * @param cardModel
     * @param methodName
     * @param params
     */
    fun fireRootEvent(
        cardModel: CACasperCardModel?,
        methodName: String,
        params: Map<String, Any?>?
    ) {
        // Routed the same way as fireEvent.
        if (isRnCardModel(cardModel)) {
            v2Manager.fireRootEvent(
                cardModel?.newModel,
                methodName,
                params
            )
        } else {
            renderEngineManager.fireRootEvent(cardModel, methodName, params)
        }
    }

    /**
     * 注册JS调用native方法
     *
     * @param methodName
     * @param handler
     */
    fun registerBridge(
        methodName: String,
        handler: (Map<String, Any>?, CAResponseCallback?) -> Unit
    ) {
        localBridgeManager.registerBridge(methodName, handler)
        // V2 hands over nullable values, so entries with null values are dropped to fit the
        // handler's type: {a=1, b=null} arrives as {a=1}.
        v2Manager.registerBridge(methodName) { params, callback ->
            handler(params.filterValues { it != null }.mapValues { it.value!! }, callback)
        }
    }

    /**
     * 更新view容器中的内容参数
     *
     * @param view
     * @param params
     */
    fun updateViewData(view: View?, params: Map<String, Any?>?) {
        // A null view is only logged; the update is still forwarded with that null view.
        if (view == null) {
            onCALogInfo("CACasperManager updateViewData casperView is null. view is not implement CACasperRenderViewDelegate")
        }

        var cardModel: CACasperCardModel? = null
        try {
            // Null params become an empty JSON object. Any parse or conversion error leaves
            // cardModel null, and null is then passed on.
            val json = JSONObject(params ?: mapOf<String, Any?>())
            val model = CACasperCardModel()
            model.parse(json)
            cardModel = model

        } catch (e: Throwable) {
            // 解析失败时传入null
        }
        renderEngineManager.updateViewData(view, cardModel)
    }

    /**
     * 更新view容器中的内容参数
     *
     * @param view
     * @param params
     */
    fun updateViewData(view: View?, params: JSONObject?) {
        if (view == null) {
            onCALogInfo("CACasperManager updateViewData casperView is null. view is not implement CACasperRenderViewDelegate")
        }

        var cardModel: CACasperCardModel? = null
        try {
            // Same flow as the Map overload, but the JSONObject is parsed directly without
            // conversion.
            val json = params ?: JSONObject()
            val model = CACasperCardModel()
            model.parse(json)
            cardModel = model

        } catch (e: Throwable) {
            // 解析失败时传入null
        }
        renderEngineManager.updateViewData(view, cardModel)
    }

    /**
     * 根据数据异步渲染
     */
    suspend fun renderViewByData(jsonObject: JSONObject): CACasperCardModel {
        // Parses the JSON into a fresh model, then renders it through the single-card path.
        val cardModel = CACasperCardModel()
        cardModel.parse(jsonObject)
        return renderCardModel(cardModel)
    }

    /**
     * 批量渲染
     */
    suspend fun renderViewsByDatas(jsonArray: JSONArray?): List<CACasperCardModel?>? {
        // A null array returns null without rendering anything.
        jsonArray ?: return null
        val cardModels = withContext(Dispatchers.IO) {
            // Converts the array on IO before the batch render splits the cards by path.
            jsonArray.arrayToList()
        }
        return renderCardModels(cardModels)
    }

    private fun isRnCardModel(cardModel: CACasperCardModel?): Boolean {
        cardModel ?: return false
        // 过滤出没有初始化的
        if (!DRNEngine.isEngineInit()) {
            return false
        }
        return if (CACasperResourceRenderRNCardModel.isResourceRenderRNCardData(cardModel.rawData)) {
            true
        } else if (CACasperDRNCardModel.isDRNCardData(cardModel.rawData)) {
            true
        } else {
            false
        }
    }

    /**
     * Returns null for a null list. Each item becomes the block's result, and a null result joins
     * as the text "null".
     */
    fun List<CACasperCardModel?>?.formatCards(itemContentBlock: ((CACasperCardModel?) -> String?)): String? {
        return this?.asSequence()?.map {
            return@map itemContentBlock(it)
        }?.joinToString(",")
    }
}
