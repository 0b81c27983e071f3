/*
 * Renders card views through per-engine renderers, caches each rendered view by card key, and
 * forwards refreshes, events and teardown to the renderer named by the card's engine. renderView
 * checks the cache first. On a miss it runs the engine on the main thread through renderViewEx,
 * which caches the result and moves any replaced entry into invalidModels. Those stale views are
 * only released when destoryInvalidCardModels is called. After a successful render, a delayed
 * white-screen check runs on the IO scope, and destoryResource cancels that scope before it
 * releases cached views and engines.
 */
package com.didi.casper.core.render

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.base.protocol.CALocalBridgeProtocol
import com.didi.casper.core.base.protocol.onCALogE
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.protocol.onCASampleEvent
import com.didi.casper.core.base.util.isNull
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.casper.core.monitor.CAWhiteScreenJudgeResult
import com.didi.casper.core.monitor.CAWhiteScreenJudgeTool
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CARenderEngineManager(val config: CACasperManagerConfig, val localBridge: CALocalBridgeProtocol? = null) {
    /**
     * Holds cache entries replaced by a newer render for the same key; a copy-on-write list lets
     * renders add entries while destoryInvalidCardModels iterates.
     */
    private val invalidModels: CopyOnWriteArrayList<CARenderCacheModel> = CopyOnWriteArrayList()
    private var cacheManager: CARenderCacheManager = CARenderCacheManager()
    /**
     * Used only for white-screen checks; once destoryResource cancels it, later launches in it do
     * not run.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val renderEngines: ConcurrentHashMap<String, CARenderEngineProtocol> = ConcurrentHashMap()

    /**
     * Engines are created lazily, one per name. A null name, or a name the SDK cannot resolve,
     * returns null and stores nothing, so the next call asks the SDK again.
     */
    fun getRenderEngine(engineName: String?): CARenderEngineProtocol? {
        engineName ?: return null

        if (renderEngines[engineName].isNull()) {
            renderEngines[engineName] = CACasperSDKEngine.getRenderEngineInstance(engineName) ?: return null
        }

        return renderEngines[engineName]
    }

    /**
     * 调用渲染器进行渲染，渲染结果进行缓存
     *
     * @param cardModel 数据模型
     * @param renderBlock 执行渲染的代码块
     * @return 渲染后的 View
     */
    private suspend fun renderViewEx(cardModel: CACasperCardModel, renderBlock: (suspend () -> View?)) : View? {
        // The render block runs on the main thread because it builds views; the result comes back
        // to the caller's context.
        val renderView: View? = withContext(Dispatchers.Main) {
            renderBlock()
        }

        // With caching off, or when rendering failed, nothing is cached and no old entry is
        // invalidated.
        if (config.ignoreViewCache || renderView == null) {
            // 没有缓存策略直接 return
            return renderView
        }

        // An older entry under the same key is not destroyed here, since its view may still be
        // shown; it waits in invalidModels.
        val source = cacheManager.cacheForKey(cardModel.key)
        if (source != null) {
            // 存在缓存，直接扔到无效数组里面
            invalidModels.add(source)
        }

        // 添加缓存
        cacheManager.addCache(
            cardModel.key,
            CARenderCacheModel(
                renderView,
                cardModel.rawData,
                cardModel.engineName
            )
        )
        return renderView
    }

    suspend fun renderView(context: Context, cardModel: CACasperCardModel, casperDelegate: CACasperManagerDelegate?, batchCardRenderStartTimeBlock: ((CACasperCardModel, Long) -> Long)? = null, batchRenderDurationListener: ((CACasperCardModel, Long) -> Unit)? = null) : View? {
        // 检查缓存, 存在缓存，直接拿缓存数据
        if (!CACasperSDKEngine.getCACasperConfig().cacheConfig.ignoreViewCache && !config.ignoreViewCache) {
            // The cache is used only when both the SDK-wide and this manager's config allow it. A
            // hit also requires equal rawData, so new data under the same key re-renders.
            val cache = cacheManager.cacheForKey(cardModel.key)
            if (cache != null && cache.rawData == cardModel.rawData) {
                onCASampleEvent(
                    "tech_casper_monitor_instance_render_cache",
                    mutableMapOf<String, Any>("type" to 1).apply(fun MutableMap<String, Any>.() {
                        putAll(cardModel.trackCommonParams())
                    })
                )
                return cache.view
            }
        }
        // A miss (type 0) is also reported when caching is disabled.
        onCASampleEvent(
            "tech_casper_monitor_instance_render_cache",
            mutableMapOf<String, Any>("type" to 0).apply(fun MutableMap<String, Any>.() {
                putAll(cardModel.trackCommonParams())
            })
        )
        val currentRenderEngine = getRenderEngine(cardModel.engineName)
        // With no renderer for the engine name, the error is logged and null is returned without
        // rendering.
        if (currentRenderEngine.isNull()) {
            onCALogE(Throwable("CARenderEngineManager::renderView:: 没有 engineName: ${cardModel.engineName} 类型的渲染器"))
            return null
        }

        return currentRenderEngine?.let { renderEngine ->
            renderViewEx(cardModel) {
                val start = System.currentTimeMillis()
                // The hook may return an earlier batch start: with start 1000, hook 900 and end
                // 1150, the listener gets 250 while the event duration is 150.
                val batchStart = batchCardRenderStartTimeBlock?.invoke(cardModel, start) ?: start

                val renderLocalBridge = localBridge
                // The engine instance is shared per name, so each render re-applies this call's
                // context, config, bridge and delegate before rendering.
                renderEngine.setupContext(context)
                renderEngine.setupConfig(config)
                renderEngine.setupLocalBridge(renderLocalBridge)
                renderEngine.setDelegate(casperDelegate)
                // Success reports timing and schedules the white-screen check; failure reports
                // type 0 and logs. getOrNull then yields null, so a failed render is not cached.
                renderEngine.renderView(cardModel).apply {

                    this.onSuccess {
                        val end = System.currentTimeMillis()
                        val renderTime = end - batchStart
                        batchRenderDurationListener?.invoke(cardModel, renderTime)
                        onCASampleEvent("tech_casper_monitor_instance_render_result", mutableMapOf<String, Any>("type" to 1, "duration" to (end - start)).apply {
                            putAll(cardModel.trackCommonParams())
                        })
                        judgeAndReportWhiteScreen(cardModel)
                    }

                    this.exceptionOrNull()?.let {
                        onCASampleEvent("tech_casper_monitor_instance_render_result", mutableMapOf<String, Any>("type" to 0).apply {
                            putAll(cardModel.trackCommonParams())
                        })
                        onCALogE(it)
                    }
                }.getOrNull()
            }
        }
    }

    private fun judgeAndReportWhiteScreen(cardModel: CACasperCardModel) {
        scope.launch {
            // 渲染完成后，延迟1秒进行白屏检测
            // 异步进行白屏判断
            delay(1000)
            val startTime = System.currentTimeMillis()
            // A card view that is not a ViewGroup is passed as null.
            val judgeResult = CAWhiteScreenJudgeTool.judgeViewIsWhiteScreen(cardModel.view as? ViewGroup)
            // A negative status means no verdict, so nothing is reported.
            if (judgeResult.currentStatus < 0) {
                return@launch
            }

            val duration = System.currentTimeMillis() - startTime
            onCASampleEvent(
                "tech_casper_monitor_instance_white_screen_result",
                mutableMapOf<String, Any>().apply {
                    putAll(cardModel.trackCommonParams())
                    // Type is 1 only for the Success result; judge_result carries the raw status.
                    put("type", if (judgeResult == CAWhiteScreenJudgeResult.CAWhiteScreenJudgeResultSuccess) 1 else 0)
                    put("judge_result", judgeResult.currentStatus)
                    put("duration", duration)
                }
            )
        }
    }

    /**
     * A null view or model is logged and ignored; an unknown engine name makes the refresh a
     * silent no-op.
     */
    fun updateViewData(view: View?, cardModel: CACasperCardModel?) {
        when {
            view == null -> {
                onCALogInfo("CARenderEngineManager updateViewData view is null")
                return
            }
            cardModel == null -> {
                onCALogInfo("CARenderEngineManager updateViewData cardModel is null")
                return
            }
            else -> {
                onCALogInfo("CARenderEngineManager updateViewData ${cardModel.trackCommonParams()}")
                // 通过 engineName 选择渲染器刷新数据
                getRenderEngine(cardModel.engineName)?.refreshData(view, cardModel.rawData)
            }
        }
    }

    /**
     * 释放无效模型资源
     */
    fun destoryInvalidCardModels() {
        onCALogInfo("destoryInvalidCardModels 释放资源")
        // Each stale view is detached from its parent, with removal errors swallowed, then
        // destroyed by its engine; the list is cleared afterwards.
        invalidModels.asSequence().forEach {
            (it.view.parent as? ViewGroup)?.runCatching {
                removeView(it.view)
            }
            getRenderEngine(it.engineName)?.destoryRenderView(it.view)
        }
        invalidModels.clear()
    }

    /**
     * 释放所有资源
     */
    fun destoryResource() {
        // Cancelled first so pending white-screen checks stop before views are destroyed.
        scope.cancel()
        cacheManager.getAllCache().forEach {
            // 遍历所有模型，调用渲染器的 destory 方法
            getRenderEngine(it.engineName)?.destoryRenderView(it.view)
        }
        // A fresh cache manager replaces the old one once its views are destroyed. Engines are
        // cleared last so the destroy steps reuse existing instances rather than creating new
        // ones.
        cacheManager = CARenderCacheManager()
        destoryInvalidCardModels()
        renderEngines.clear()
    }

    fun destroyCardModel(cardModel: CACasperCardModel) {
        // Only the cache entry and this model's view are released; invalidModels is left as it is.
        cacheManager.removeCache(cardModel.key)
        getRenderEngine(cardModel.engineName)?.destoryRenderView(cardModel.view)
    }

    // MARK: - 公共方法

    fun fireEvent(
        cardModel: CACasperCardModel?,
        ref: String,
        methodName: String,
        params: Map<String, Any?>?
    ) {
        // A null card model gives a null engine name, so the event is dropped.
        getRenderEngine(cardModel?.engineName)?.fireEvent(cardModel?.view, ref, methodName, params)
    }


    fun fireGlobalEvent(
        cardModel: CACasperCardModel?,
        methodName: String,
        params: Map<String, Any?>?
    ) {
        // Unlike the other event methods, this one drops null-valued params and hands the engine a
        // non-null map.
        getRenderEngine(cardModel?.engineName)?.fireGlobalEvent(cardModel?.view, methodName, params?.filterValues { it != null }?.mapValues { it.value!! })
    }

    fun fireRootEvent(
        cardModel: CACasperCardModel?,
        methodName: String,
        params: Map<String, Any?>?
    ) {
        getRenderEngine(cardModel?.engineName)?.fireRootEvent(cardModel?.view, methodName, params)
    }
}
