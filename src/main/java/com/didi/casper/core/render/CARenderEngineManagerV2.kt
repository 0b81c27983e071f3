/*
 * Routes card rendering, events, data refreshes and teardown to render engines that are created on
 * first use and cached by engine name. renderView logs a cache sample event and resolves the
 * engine. It then switches to the main thread to give the engine its context, config, local bridge
 * and delegate, and renders. A successful render reports timing and schedules a delayed
 * white-screen check on an IO scope; a failure logs the exception and reports a failed result.
 * Event, refresh and destroy calls use the same cache, and destoryResource cancels the scope and
 * empties the cache.
 */
package com.didi.casper.core.render

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.didi.casper.core.base.protocol.CACasperCardProtocol
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.base.protocol.CALocalBridgeProtocol
import com.didi.casper.core.base.protocol.onCALogE
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.protocol.onCASampleEvent
import com.didi.casper.core.base.util.isNull
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.engine.CAHandlerFactory
import com.didi.casper.core.monitor.CAWhiteScreenJudgeResult
import com.didi.casper.core.monitor.CAWhiteScreenJudgeTool
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CARenderEngineManagerV2(
    val config: CACasperManagerConfig,
    val localBridge: CALocalBridgeProtocol? = null,
) {
    /**
     * One engine instance per engine name is shared by every card with that name, so each render
     * overwrites the context and delegate set by the previous card.
     */
    private val engineCache = ConcurrentHashMap<String, CARenderEngineProtocolV2>()

    /**
     * Used only for white-screen checks; once destoryResource cancels it, launches on it no longer
     * run.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * A null name returns null without touching the cache, and a failed instantiation stores
     * nothing, so the next call tries to create the engine again.
     */
    private fun getOrCreateEngine(engineName: String?): CARenderEngineProtocolV2? {
        if (engineName == null) return null
        if(engineCache[engineName].isNull()) {
            var cachedRenderCls = CAHandlerFactory.classForEngineName(engineName)
            val engine = cachedRenderCls.newRenderEngineV2Instance()
            if (engine != null) {
                engineCache[engineName] = engine
            }
        }
        return engineCache[engineName]
    }
    /**
     * Runs the block on the main dispatcher and returns its value to the caller's context.
     */
    private suspend fun <T> renderOnMain(renderBlock: suspend () -> T): T {
        return withContext(Dispatchers.Main) { renderBlock() }
    }
    private fun judgeAndReportWhiteScreen(cardModel: CACasperCardProtocol) {
        scope.launch {
            // The check starts one second after a successful render and runs on the IO dispatcher,
            // not the main thread.
            delay(1000L)
            val judgeStartTime = System.currentTimeMillis()
            // A view that is not a ViewGroup is passed as null.
            val judgeResult = CAWhiteScreenJudgeTool.judgeViewIsWhiteScreen(cardModel.view as? ViewGroup)
            // Only non-negative statuses are reported; type is 1 only for the success result, and
            // duration covers the judge call alone, not the delay.
            if (judgeResult.currentStatus >= 0) {
                val judgeEndTime = System.currentTimeMillis()
                val duration = judgeEndTime - judgeStartTime
                val params = LinkedHashMap<String, Any>().apply {
                    putAll(cardModel.trackCommonParams())
                    put("type", if(judgeResult != CAWhiteScreenJudgeResult.CAWhiteScreenJudgeResultSuccess){0}
                                else{1})
                    put("judge_result",judgeResult.currentStatus)
                    put("duration", duration)
                }
                onCASampleEvent("tech_casper_monitor_instance_white_screen_result", params)
            }
        }
    }
    suspend fun renderView(
        context: Context,
        cardModel: CACasperCardProtocol,
        casperDelegate: CACasperManagerDelegate?,
        batchCardRenderStartTimeBlock: ((CACasperCardProtocol, Long) -> Long)? = null,
        batchRenderDurationListener: ((CACasperCardProtocol, Long) -> Unit)? = null
    ):View? {
        // Sent with type 0 on every call, before the engine lookup, even when no engine is found.
        val params = mutableMapOf<String, Any>()
        params.put("type", 0)
        params.putAll(cardModel.trackCommonParams())
        onCASampleEvent("tech_casper_monitor_instance_render_cache", params)

        val engine = getOrCreateEngine(cardModel.engineName)
        if(engine.isNull()){
            onCALogE(Throwable("CARenderEngineManager::renderView:: 没有 engineName: ${cardModel.engineName} 类型的渲染器"))
            return null
        }
        engine?.let { engine ->
            return renderOnMain {
                val renderStartTime = System.currentTimeMillis()
                // The batch callback may supply an earlier start time. If it returns 1000, the
                // render starts at 1200 and ends at 1500, the listener gets 500 while the result
                // event's duration is 300.
                val startTime = batchCardRenderStartTimeBlock?.invoke(cardModel, renderStartTime)
                    ?: renderStartTime

                // Setup repeats before each render because the cached engine is shared across
                // cards.
                engine.setupContext(context)
                engine.setupConfig(config)
                engine.setupLocalBridge(localBridge)
                engine.setDelegate(casperDelegate)
                val result = engine.renderView(cardModel)
                if (result.isSuccess) {
                    val endTime = System.currentTimeMillis()
                    val renderDuration = endTime - startTime
                    batchRenderDurationListener?.invoke(cardModel, renderDuration)
                    val params = mutableMapOf<String, Any>()
                    params.put("type", 1)
                    params.put("duration",endTime - renderStartTime)
                    params.putAll(cardModel.trackCommonParams())
                    onCASampleEvent("tech_casper_monitor_instance_render_result", params)
                    judgeAndReportWhiteScreen(cardModel)
                }
                // A failure reports type 0 with no duration field.
                if (result.isFailure) {
                    result.exceptionOrNull()?.let { exception ->
                        onCALogE(exception)
                        val params = mutableMapOf<String, Any>()
                        params.put("type", 0)
                        params.putAll(cardModel.trackCommonParams())
                        onCASampleEvent("tech_casper_monitor_instance_render_result", params)
                    }
                }
                // The rendered view on success, otherwise null.
                result.getOrNull()
            }
        }
        return null
    }

    fun fireEvent(cardModel: CACasperCardProtocol?, ref: String, methodName: String, params:Map<String, Any?>?) {
        // Does nothing when the card model or its engine name is null, or when no engine can be
        // created.
        getOrCreateEngine(cardModel?.engineName)?.fireEvent(cardModel?.view, ref, methodName, params)

    }

    fun fireGlobalEvent(cardModel: CACasperCardProtocol?, methodName: String, params:Map<String, Any?>?) {
        // Unlike fireEvent and fireRootEvent, entries with null values are dropped before the
        // params reach the engine.
        getOrCreateEngine(cardModel?.engineName)?.fireGlobalEvent(cardModel?.view, methodName, params?.filterValues { it != null }?.mapValues { it.value!! })
    }

    fun fireRootEvent(cardModel: CACasperCardProtocol?, methodName: String, params:Map<String, Any?>?) {
        getOrCreateEngine(cardModel?.engineName)?.fireRootEvent(cardModel?.view, methodName, params)
    }

    /**
     * Only writes a log line and releases nothing itself.
     */
    fun destoryInvalidCardModels() {
        onCALogInfo("destoryInvalidCardModels 释放资源")
    }

    fun destoryResource() {
        // Pending white-screen checks are cancelled first. After the cache is cleared, later calls
        // create fresh engines on demand.
        scope.cancel()
        destoryInvalidCardModels()
        engineCache.clear()
    }

    fun destroyCardModel(cardModel: CACasperCardProtocol) {
       // Because lookup goes through getOrCreateEngine, this can instantiate a new engine after
       // the cache has been cleared.
       getOrCreateEngine(cardModel.engineName)?.destoryRenderView(cardModel.view)
    }

    /**
     * Passes the card's raw data to its engine to refresh an existing view; a null view or model
     * is logged and ignored.
     */
    fun updateViewData(view: View?, cardModel: CACasperCardProtocol?) {
        if(view == null) {
            onCALogInfo("CARenderEngineManager updateViewData view is null")
            return
        }
        if(cardModel == null) {
            onCALogInfo("CARenderEngineManager updateViewData cardModel is null")
            return
        }
        onCALogInfo("CARenderEngineManager updateViewData ${cardModel.trackCommonParams()}")

        val engine = getOrCreateEngine(cardModel.engineName)
        engine?.refreshData(view, cardModel.rawData)
    }

}
