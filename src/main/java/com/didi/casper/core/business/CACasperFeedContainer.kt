/*
 * Builds and maintains a vertical list of feed cards whose views are rendered by a
 * CACasperManager, and keeps the card models behind them in allCards. reloadAllCardsByRequestAgent
 * fetches card data through feedsRequestModel and httpHandler, turns it into card models, then
 * rebuilds the layout on the main thread with reloadAllCards. Each render view is wrapped in a
 * CAFeedCardWrapperView tagged with its card id, and getCard, removeCard and
 * handleDisplayStateChanged all find cards through that tag. handleDisplayStateChanged fires
 * displayStatusDidChange only when a card's visibility flips. destoryResource cancels pending work
 * and tears down the manager.
 */
package com.didi.casper.core.business

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.MainThread
import androidx.core.view.children

import com.didi.casper.core.CACasperManager
import com.didi.casper.core.base.protocol.CACasperFeedCardExposeDelegate
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.base.protocol.CACasperRenderViewProtocol
import com.didi.casper.core.base.protocol.CAResponseCallback
import com.didi.casper.core.base.protocol.onCALogE
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.util.isNotNull
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.business.model.CAFeedCardStyleModel
import com.didi.casper.core.business.view.CAFeedCardWrapperView
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.network.protocol.CACasperHttpHandlerProtocol

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * CACasper流式卡片容器
 */
class CACasperFeedContainer(
    context: Context,
    private val httpHandler: CACasperHttpHandlerProtocol? = null,
    private val config: CACasperManagerConfig = CACasperManagerConfig(),
    private val delegate: CACasperManagerDelegate? = null,
    private val cardExposeDelegate: CACasperFeedCardExposeDelegate? = null
) {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val context: Context = context
    /**
     * Height wraps its content, so the layout grows as cards are added and reports each resize to
     * the debounce below.
     */
    private val contentLayout = CASizeListenerLinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    /**
     * Read only while wrappers are built in reloadAllCards, so a new style reaches existing cards
     * only after the next reload.
     */
    var cardConfigModel = CAFeedCardStyleModel.roundedCardStyle()

    var feedsRequestModel: CACasperFeedRequestModel? = null
    private var containerSizeChangedListener: (() -> Unit)? = null

    private val casperManager = CACasperManager(context, config, delegate)
    private val allCards = ArrayList<CACasperCardModel>()
    /**
     * Kept so that a new display pass can cancel one that is still running.
     */
    private var displayStateJob: Job? = null

    private val containerSizeChangedRunnable = Runnable {
        containerSizeChangedListener?.invoke()
    }

    init {
        // 尺寸变化停止500ms后再通知监听者
        contentLayout.setSizeChangedListener { nW, nH, oldW, oldH ->
            mainHandler.removeCallbacks(containerSizeChangedRunnable)
            // Example: resizes at 0 ms and 300 ms leave one pending callback, so the listener runs
            // once, at 800 ms.
            mainHandler.postDelayed(containerSizeChangedRunnable, 500)
        }
    }

    fun getAllCards(): List<CACasperCardModel> {
        // Returns the backing list itself, so callers see later clears and refills.
        return allCards
    }

    fun setContainerSizeChangedListener(listener: () -> Unit) {
        containerSizeChangedListener = listener
    }

    /**
     * 销毁Casper容器
     */
    fun destoryResource() {
        // Drops any pending size notification so the listener is not called after teardown.
        mainHandler.removeCallbacks(containerSizeChangedRunnable)
        displayStateJob?.cancel()
        casperManager.destoryCasper()
    }

    /**
     * Cards集合视图
     */
    fun feedsContentView(): LinearLayout {
        return contentLayout
    }

    /**
     * 根据cardId获取CAFeedCardWrapperView视图
     * @param cardId 卡片ID
     */
    fun getCard(cardId: String): CAFeedCardWrapperView? {
        // Works because reloadAllCards tags each wrapper with its card id. Cards with a null id
        // share the tag "", and with duplicate tags the first match in the view tree wins.
        return contentLayout.findViewWithTag(cardId) as? CAFeedCardWrapperView
    }

    /**
     * 处理容器应用，里面卡片显示状态改变，
     * 触发卡片displayStatusDidChange事件关联
     */
    suspend fun handleDisplayStateChanged(pageDisplay: Boolean = true) {
        if (allCards.isEmpty()) {
            return
        }

        withContext(Dispatchers.Main) {
            // The earlier pass is cancelled first; the 200 ms wait then runs in the caller's
            // coroutine before the new job starts.
            displayStateJob?.cancel()
            delay(200)
            // withContext waits for this child job, so the suspend call returns only after the
            // pass ends or is cancelled.
            displayStateJob = launch {
                val rect = Rect()
                if (pageDisplay) {
                    // When pageDisplay is false, every card counts as hidden, so each currently
                    // shown card receives onDisplay = false.
                    contentLayout.getGlobalVisibleRect(rect)
                }
                try {
                    allCards.asSequence().filter { it.view.isNotNull() && it.id.isNotNullOrEmpty() }.forEach {
                        var show = false
                        if (pageDisplay) {
                            show = it.view?.getLocalVisibleRect(rect) ?: false
                        }

                        val card = getCard(it.id ?: "") ?: return@forEach

                        // Events fire only on a change. Cards whose wrapper is no longer in the
                        // container are skipped.
                        if (card?.isShow == show) return@forEach
                        card?.isShow = show
                        val params: Map<String, Any?> = mapOf("onDisplay" to show)
                        if (show) {
                            // The expose delegate is told only when a card becomes visible, never
                            // when it hides.
                            cardExposeDelegate?.currentExposeItem(card)
                        }
                        withContext(Dispatchers.Main) {
                            onCALogInfo("${this@CACasperFeedContainer.javaClass.simpleName} displayStatusDidChange id:${it.id} show: $show")
                            casperManager.fireGlobalEvent(it, "displayStatusDidChange", params)
                        }
                    }
                } catch (e: Throwable) {
                    // A failure stops the rest of this pass and is only logged.
                    onCALogE(e)
                }
            }
        }
    }


    /**
     * 注册卡片Bridge方法
     * @param methodName 方法名
     * @param handler 回调Block
     */
    fun registerBridge(methodName: String, handler: (args: Map<String, Any?>, cb: CAResponseCallback?) -> Unit) {
        // Null bridge arguments become an empty map, so handler never receives null.
        casperManager.registerBridge(methodName) { args, cb -> handler(args ?: emptyMap(), cb) }
    }

    /**
     * 根据allCards 刷新 items
     */
    @MainThread
    fun reloadAllCards() {
        // Old wrappers are emptied first so that each render view has no parent when it is added
        // to a new wrapper; Android's addView throws if the child still has one.
        contentLayout.children.forEach {
            (it as? ViewGroup)?.removeAllViews()
        }
        contentLayout.removeAllViews()
        // Cards without a view are skipped, but index stays the position in allCards, so wrapper
        // indexes can have gaps.
        allCards.forEachIndexed { index, card ->
            card.let {
                it.view?.let {renderView ->
                    val wrapperView = CAFeedCardWrapperView(context)
                    wrapperView.layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    wrapperView.tag = it.id ?: ""
                    wrapperView.cardId = it.id ?: ""
                    wrapperView.cardData = it
                    wrapperView.index = index
                    wrapperView.trackModel = it.trackModel
                    // The render view's own layout params are kept; without them it wraps its
                    // content.
                    val layoutParams = renderView.layoutParams ?: ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    wrapperView.addView(renderView, layoutParams)
                    wrapperView.visibility = renderView.visibility
                    (renderView as? CACasperRenderViewProtocol)?.setOnViewSizeChanged {
                        view, _, height, _, _ ->
                        val cardView = view.parent as? CAFeedCardWrapperView
                        // A card whose render view reports a height of 0 is taken out of the
                        // layout. It stays in allCards, so the next reloadAllCards adds it again.
                        if (height == 0 && cardView != null) {
                            removeCard(cardView.cardId)
                        }
                    }
                    renderView?.let {
                        wrapperView.cardConfig = cardConfigModel
                    }
                    contentLayout.addView(wrapperView)
                }
            }
        }
    }

    /**
     * 使用Agent拉取Cards Json数据进行建模
     */
    suspend fun reloadAllCardsByRequestAgent() {
        val models = feedsRequestModel.feedsRequest(httpHandler).getOrNull()
        val cards = casperManager.renderViewsByDatas(models)
        // Previous models are dropped before the new ones are added, and null entries are filtered
        // out.
        allCards.clear()
        cards?.let {
            allCards.addAll(it.asSequence().filterNotNull())
        }
        withContext(Dispatchers.Main) {
            reloadAllCards()
            if (!config.isAutoReleaseGarbage) {
                // Invalid card models are cleaned up here only when automatic release is turned
                // off in the config.
                casperManager.destoryInvalidCardModels()
            }
        }
    }

    fun removeCard(cardId: String) {
        getCard(cardId)?.let {
            // Detaches the render view from the wrapper. The model stays in allCards, and only
            // non-native cards are destroyed.
            it.removeAllViews()
            contentLayout.removeView(it)
            //如果是原生卡片，不进行销毁
            if (!(it.cardData?.isNativeCard() ?: false))
                casperManager.destroyCardModel(it.cardData)
        }
    }
}
