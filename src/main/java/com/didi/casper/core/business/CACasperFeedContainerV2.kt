/*
 * Fetches card data through feedsRequestModel on an IO coroutine scope, turns it into card models
 * with a CACasperManager, and places each card's view inside a CAFeedCardWrapperView in a vertical
 * LinearLayout. allCards holds the rendered models and is refilled under a mutex, after which
 * reloadAllCards rebuilds the view tree from it on the main thread. handleDisplayStateChanged
 * compares each card's visibility with the isShow flag on its wrapper and fires
 * displayStatusDidChange to the manager. Container size changes are debounced before the listener
 * runs, and destoryCasper tears down the scope, the pending callback and the manager.
 */
package com.didi.casper.core.business

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.core.view.children
import com.didi.casper.core.CACasperManager
import com.didi.casper.core.base.protocol.CACasperFeedContainerDelegate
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray

/**
 * CA容器
 *
 * - 该view只用来放卡片，内部没有loading、error、empty等其他view。
 * - 通过feedsRequestModel请求卡片数据。
 */

class CACasperFeedContainerV2 constructor(
    private val context: Context,
    private val httpHandler: CACasperHttpHandlerProtocol? = null,
    config: CACasperManagerConfig = CACasperManagerConfig(),
    private val delegate: CACasperManagerDelegate? = null
) {

    /**
     * Runs reloads and display jobs; once destoryCasper cancels it, later launches are cancelled
     * straight away.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Guards refilling allCards in renderCardsByFeedData against the snapshot taken in
     * handleDisplayStateChanged.
     */
    private val mutex = Mutex()

    /// 卡片配置
    var cardConfigModel: CAFeedCardStyleModel = CAFeedCardStyleModel.roundedCardStyle()

    /// CA容器
    private val feedsContainer = CASizeListenerLinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private val casperManager = CACasperManager(
        context = context,
        config = config,
        delegate = delegate
    ).apply {
        // A bridge call from a card re-requests and re-renders every card.
        registerBridge("reloadXPanel") { _, _ ->
            reloadAllCardsByRequestAgent()
        }

        registerBridge("dismissXPanelCard") { param, _ ->
            val cardId = param?.get("id") as? String
            val ret = removeCard(cardId)
            if (ret) {
                // 移除成功时, 触发一次重新计算派发事件
                handleDisplayStateChanged(true)
            }
        }
    }

    fun destoryCasper() {
        // Drops any pending debounced size callback so it cannot run after teardown.
        mainHandler.removeCallbacks(containerSizeChangedRunnable)
        scope.cancel()
        casperManager.destoryCasper()
    }

    /// 卡片模型数组
    private val allCards : ArrayList<CACasperCardModel> = arrayListOf()

    fun getAllCards(): List<CACasperCardModel> {
        // Returns the live backing list, which is cleared and refilled on each reload.
        return allCards
    }

    fun feedsContentView() : LinearLayout {
        return feedsContainer
    }

    fun getCard(cardId: String?): CAFeedCardWrapperView? {
        if (cardId.isNullOrEmpty()) return null
        // Wrappers are tagged with their card id in reloadAllCards; findViewWithTag matches the
        // tag by equals.
        val target = feedsContainer.findViewWithTag<View>(cardId)
        return target as? CAFeedCardWrapperView
    }

    var feedsRequestModel: CACasperFeedRequestModelV2? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance lets removeCallbacks find and drop the pending post.
     */
    private val containerSizeChangedRunnable = Runnable {
        containerSizeChangedListener?.invoke()
    }
    private var containerSizeChangedListener: (() -> Unit)? = null

    fun setContainerSizeChangedListener(listener: () -> Unit) {
        containerSizeChangedListener = listener
    }

    init {
        // Debounce: each size change drops the pending callback and reposts it for 500 ms later,
        // so changes at 0 and 300 ms give one listener call at 800 ms.
        feedsContainer.setSizeChangedListener { _, _, _, _ ->
            mainHandler.removeCallbacks(containerSizeChangedRunnable)
            mainHandler.postDelayed(containerSizeChangedRunnable, 500)
        }
    }

    @MainThread
    fun reloadAllCards() {
        // Detaches each card view from its old wrapper first, because addView throws if the child
        // still has a parent.
        feedsContainer.children.forEach {
            (it as? ViewGroup)?.removeAllViews()
        }
        feedsContainer.removeAllViews()
        allCards.forEachIndexed { index, cardData ->
            val cardView = cardData.view ?: return@forEachIndexed
            val cardContainerView = CAFeedCardWrapperView(context).apply {
                val marginLayoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams = marginLayoutParams
                val cardIdTag = cardData.id ?: ""
                tag = cardIdTag
                cardId = cardIdTag
                this.cardData = cardData
                this.index = index
                trackModel = cardData.trackModel
            }
            // Keeps the card view's own layout params, falling back to wrap_content in both
            // directions.
            val layoutParams = cardView.layoutParams ?:
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            cardContainerView.addView(cardView, layoutParams)
            // The wrapper copies the card's visibility only at build time.
            cardContainerView.visibility = cardView.visibility
            (cardView as? CACasperRenderViewProtocol)?.setOnViewSizeChanged { view, _, height, _, _ ->
                val container = view.parent as? CAFeedCardWrapperView
                // A render view that reports height 0 has its wrapper removed; the view's parent
                // is that wrapper.
                if (height == 0) removeCard(container?.cardId)
            }
            cardContainerView.cardConfig = cardConfigModel
            feedsContainer.addView(cardContainerView)
        }
    }

    /**
     * The request runs outside the mutex, so overlapping reloads may fetch in parallel but render
     * one at a time, and the last one to take the lock decides the cards.
     */
    fun reloadAllCardsByRequestAgent(completer : (()->Unit)? = null) {
        scope.launch {
            // The timestamp only pairs the start and end log lines.
            val taskId = System.currentTimeMillis()
            onCALogInfo("$this reloadAllCardsByRequestAgent start taskId: ${taskId}")
            //远程请求数据
            val casperArray = feedsRequestModel.feedsRequestV2(httpHandler).getOrNull()

            // Errors while rendering are logged, not thrown; if one happens before the post,
            // completer is never called.
            try {
                mutex.withLock {
                    renderCardsByFeedData(casperArray, completer)
                }
            } catch (e: Throwable) {
                onCALogE(Throwable("$this reloadAllCardsByRequestAgent mutex. error: ${e.message}"))
            }
            onCALogInfo("$this reloadAllCardsByRequestAgent end taskId: ${taskId}")
        }
    }

    /** 根据卡片数据更新UI */
    private suspend fun renderCardsByFeedData(
            feedData : JSONArray?,
            completion:(() -> Unit)?,
    ){
        // If this returns null, allCards stays empty and reloadAllCards empties the container.
        val renderedCards = casperManager.renderViewsByDatas(feedData)
        allCards.clear()
        renderedCards?.filterNotNull()?.let {
            allCards.addAll(it)
        }
        withContext(Dispatchers.Main) {
            reloadAllCards()
            //重新布局完成后回调
            feedsContainer.post {
                completion?.invoke()
            }
        }
    }

    /** 移除cardId对应的卡片 */
    fun removeCard(cardId: String?): Boolean {
        if (cardId.isNullOrEmpty()) return false
        val cardView = getCard(cardId)
        if (cardView == null) {
            onCALogInfo("$this removeCard cardId: $cardId 卡片不存在")
            return false
        }
        // Removes only the views; the model stays in allCards, and display passes skip it because
        // getCard then returns null.
        feedsContainer.removeView(cardView)
        cardView.removeAllViews()
        // Native cards are not destroyed through the manager.
        if (cardView.cardData?.isNativeCard() == true) {
            return true
        }
        cardView.cardData?.let {
            casperManager.destroyCardModel(it)
        }
        return true
    }

    /**
     * 处理卡片显示状态
     */
    private var displayJob: Job? = null

    /**
     * Returns early with no cards. Cancelling the previous job means a run of calls collapses into
     * one pass 200 ms after the last call.
     */
    fun handleDisplayStateChanged(pageDisplay: Boolean = true) {
        if (allCards.isEmpty()) {
            return
        }
        displayJob?.cancel()
        displayJob = scope.launch(Dispatchers.Main) {
            delay(200)
            val rect = Rect()
            // With pageDisplay false the rect stays empty and show stays false, so every card that
            // was shown is reported hidden.
            if (pageDisplay) {
                // 获取父容器可见区域
                feedsContainer.getGlobalVisibleRect(rect)
            }
            try {
                // Works on a copy taken under the mutex, so a concurrent reload clearing allCards
                // cannot disturb the loop.
                val casperCards = mutex.withLock { allCards.toList() }.asSequence().filter {
                    it.view.isNotNull() && it.id.isNotNullOrEmpty()
                }
                for (cardData in casperCards) {
                    // Stops between cards once a newer call has cancelled this job.
                    if (!isActive) {
                        break;
                    }
                    var show = false
                    if (pageDisplay) {
                        // 获取当前卡片可见状态
                        show = cardData.view?.getLocalVisibleRect(rect) ?: false
                    }
                    val cardId = cardData.id ?: ""
                    // 获取card显示状态, 降低触发频率
                    val card = getCard(cardId) ?: continue
                    // Events fire only on a change of state; cards whose wrapper is no longer in
                    // the container are skipped.
                    if (card?.isShow == show) {
                        continue
                    }
                    // 修改card显示状态
                    card?.isShow = show
                    // The event payload carries the new state under the key onDisplay.
                    val properties = mapOf("onDisplay" to show)
                    (delegate as? CACasperFeedContainerDelegate)?.displayDidChange(show)
                    withContext(Dispatchers.Main) {
                        onCALogInfo("${this@CACasperFeedContainerV2::class.java.simpleName} displayStatusDidChange id:${cardData.id} show: $show")
                        casperManager.fireGlobalEvent(cardData, "displayStatusDidChange", properties)
                    }
                }
            } catch (e: Throwable) {
                onCALogE(e)
            }
        }
    }

    fun registerBridge(methodName: String, handler: (Map<String, Any>?, CAResponseCallback?) -> Unit) {
        // Adds to the same manager registry that holds the two bridges registered at construction.
        casperManager.registerBridge(methodName, handler)
    }
}
