/*
 * Renders a JSON list of cards into a vertical LinearLayout of wrapper views and reports when each
 * card becomes visible or hidden. renderStreamByList flattens each card on an IO coroutine and has
 * CACasperManager build the views under a mutex. On the main thread it then replaces allCards and
 * rebuilds the container through reloadAllCards. handleDisplayStateChanged is debounced and fires
 * displayStatusDidChange for cards whose visibility flipped. Cards are found by the id stored as
 * their wrapper's tag, and bridges let the page reload the stream or dismiss a card.
 */
package com.didi.casper.core.business

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.core.view.children
import com.didi.casper.core.CACasperManager
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.base.protocol.CACasperRenderViewProtocol
import com.didi.casper.core.base.protocol.CACasperStreamContainerDelegate
import com.didi.casper.core.base.protocol.CAResponseCallback
import com.didi.casper.core.base.protocol.onCALogE
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.util.isNotNull
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.casper.core.base.util.jsonObjForEachObj
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.business.model.CAFeedCardStyleModel
import com.didi.casper.core.business.view.CAFeedCardWrapperView
import com.didi.casper.core.config.CACasperManagerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * 根据列表数据流渲染view
 */
class CACasperStreamContainer(private val context: Context, config: CACasperManagerConfig = CACasperManagerConfig(true), private val delegate: CACasperManagerDelegate? = null) {

    /**
     * Work launched here runs on IO unless the launch overrides it, as handleDisplayStateChanged
     * does with Main; after destoryCasper cancels the scope, new launches do not run.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Applied to each wrapper only inside reloadAllCards, so a change takes effect on the next
     * reload.
     */
    var cardConfigModel: CAFeedCardStyleModel = CAFeedCardStyleModel.roundedCardStyle()

    //当前想要展示的所有卡片数据
    private val allCards: ArrayList<CACasperCardModel> = arrayListOf()

    private val casperManager = CACasperManager(context, config, delegate).apply {
        registerBridge("reloadXPanel") { argument, _ ->
            (delegate as? CACasperStreamContainerDelegate)?.reloadStream(argument)
        }
        // A missing or non-String id becomes null, so removeCard returns false and visibility is
        // not recomputed.
        registerBridge("dismissXPanelCard") { argument, _ ->
            val id = argument?.get("id") as? String
            if (this@CACasperStreamContainer.removeCard(id)) {
                // 移除卡片后重新计算卡片的显示状态
                this@CACasperStreamContainer.handleDisplayStateChanged()
            }
        }
    }

    /** 把 casper_content 中的数据平级展开到卡片数据中 */
    private fun convertToStandardJSONArray(oldCardjsonArray: JSONArray?): JSONArray {
        // Each input index yields exactly one output object. For example,
        // {"id":"a","casper_content":{"x":1}} becomes {"id":"a","x":1}, and a null input gives an
        // empty array.
        val newCardArray = JSONArray()
        oldCardjsonArray?.let { cardArray ->
            for (i in 0 until cardArray.length()) {
                val cardObj = JSONObject()
                // A non-object entry or a thrown error is not skipped: the empty or partly filled
                // cardObj is still added below, which keeps the positions aligned.
                cardArray.optJSONObject(i)?.runCatching {
                    this.jsonObjForEachObj { key, value ->
                        if (key == "casper_content") {
                            (value as? JSONObject).jsonObjForEachObj { key, value ->
                                cardObj.put(key, value) // 解析 casper_content
                            }
                        } else {
                            cardObj.put(key, value)
                        }
                    }
                }?.exceptionOrNull()?.let { e ->
                    onCALogE(Throwable("$this ${this::convertToStandardJSONArray.name}. error: ${e.message}"))
                }
                newCardArray.put(cardObj)
            }
        }
        return newCardArray
    }

    fun destoryCasper() {
        scope.cancel()
        casperManager.destoryCasper()
    }

    /** casper卡片容器 */
    private val contentView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun feedsContentView(): LinearLayout = contentView

    /**
     * Returns the live list itself, so callers see the clear and refill done by later renders.
     */
    fun getAllCards(): List<CACasperCardModel> = allCards

    fun registerBridge(methodName: String, handler: (Map<String, Any>?, CAResponseCallback?) -> Unit) {
        casperManager.registerBridge(methodName, handler)
    }

    //同步渲染操作
    private val renderMutex: Mutex = Mutex()

    private var displayJob: Job? = null

    /**
     * Conversion runs before the lock, and only the manager render and swap of allCards are
     * serialized. completer receives the number of non-null card models, including any without a
     * view that never reach the container.
     */
    fun renderStreamByList(list: JSONArray?, completer: ((Int) -> Unit)? = null) {
        scope.launch {
            val rightCardList = convertToStandardJSONArray(list)
            try { //protectd by mutex
                // Two overlapping calls therefore cannot interleave their clear, addAll and
                // reload. Any error, cancellation included, is logged by the outer catch rather
                // than thrown.
                renderMutex.lock()
                try {
                    val cacherds = casperManager.renderViewsByDatas(rightCardList)
                    withContext(Dispatchers.Main) {
                        // Done on Main because reloadAllCards and handleDisplayStateChanged read
                        // allCards there.
                        allCards.clear()
                        cacherds?.let {
                            allCards.addAll(it.filterNotNull())
                        }
                        reloadAllCards()
                        contentView.post {
                            // 全量加载完成后回调卡片数量
                            completer?.invoke(allCards.size)
                        }
                    }
                } finally {
                    renderMutex.unlock()
                }
            } catch (throwable: Throwable) {
                onCALogE(Throwable("${this@CACasperStreamContainer} ${this@CACasperStreamContainer::renderStreamByList.name} mutex. error: ${throwable.message}"))
            }
        }
    }

    /**
     * 使用主动查询的方式计算卡片的显示状态
     * @param pageDisplay 本身的显示状态
     */
    fun handleDisplayStateChanged(pageDisplay: Boolean = true) {
        // Returns without cancelling a pending job, so a check already scheduled still runs.
        if (allCards.isEmpty()) {
            return
        }
        // Debounce: each call cancels the pending one, so three calls 50 ms apart give one check
        // about 200 ms after the last.
        displayJob?.cancel()
        displayJob = scope.launch(Dispatchers.Main) {
            //防抖处理，防止频繁调用
            delay(200)
            val containerRect = Rect()
            //这里在主线程使用contentView获取容器的可见矩形
            if (pageDisplay) {
                contentView.getGlobalVisibleRect(containerRect)
            }
            try {
                for (cardModel in allCards.asSequence().filter { it.view.isNotNull() && it.id.isNotNullOrEmpty() }) {
                    if (!isActive) {
                        return@launch // 取消
                    }
                    val cardView = cardModel.view
                    // With pageDisplay true, isShow is the Boolean result of getLocalVisibleRect,
                    // which also writes the card's visible area into containerRect.
                    val isShow = pageDisplay && cardView?.getLocalVisibleRect(containerRect) ?: false
                    val cardId = cardModel.id ?: ""
                    val wrapView = getCard(cardId) ?: continue
                    // Only changes fire events. Cards whose wrapper is no longer in the container
                    // are skipped.
                    if (wrapView?.isShow != isShow) {
                        // Stored on the wrapper so later runs with an unchanged state fire
                        // nothing.
                        wrapView?.isShow = isShow
                        val arguments = mapOf(
                            "onDisplay" to isShow
                        )
                        (delegate as? CACasperStreamContainerDelegate)?.displayDidChange(isShow = isShow)
                        withContext(Dispatchers.Main) {
                            onCALogInfo("${this@CACasperStreamContainer::class.java.simpleName} displayStatusDidChange id:${cardModel.id} show: $isShow")
                            casperManager.fireGlobalEvent(
                                cardModel, "displayStatusDidChange", arguments
                            )
                        }
                    }
                }
            } catch (throwable: Throwable) {
                onCALogE(throwable)
            }
        }
    }

    //重新加载所有的视图，请在主线程调用
    @MainThread
    fun reloadAllCards() {
        // Card views are detached from their old wrappers first, because addView throws if a child
        // still has a parent.
        for (subView in contentView.children) {
            (subView as? ViewGroup)?.removeAllViews()
        }
        contentView.removeAllViews()
        // index is the position in allCards, counting cards skipped for a null view. For example,
        // [a, b without view, c] gives wrappers with index 0 and 2.
        allCards.forEachIndexed { index, cardModel ->
            val cardView = cardModel.view
            if (cardView != null) {
                val cacherdView = CAFeedCardWrapperView(context)
                cacherdView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // getCard finds wrappers by this tag. With duplicate ids only the first match in
                // the view tree is found, and cards without an id share the same tag.
                cacherdView.tag = cardModel.id ?: ""
                cacherdView.cardId = cardModel.id ?: ""
                cacherdView.cardData = cardModel
                cacherdView.index = index
                cacherdView.trackModel = cardModel.trackModel
                cacherdView.addView(cardView, cardView.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // Visibility is copied once at build time; later changes on the card view are not
                // mirrored.
                cacherdView.visibility = cardView.visibility
                //可添加粗略的卡片变化监听
                (cardView as? CACasperRenderViewProtocol)?.setOnViewSizeChanged { view, _, newViewSize, _, _ ->
                    val parent = view.parent as? CAFeedCardWrapperView
                    // A card that shrinks to zero size is removed from the container, but it stays
                    // in allCards, so the next reloadAllCards adds it again.
                    if (newViewSize == 0) {
                        removeCard(parent?.cardId)
                    }
                }
                //如果有统一设置的卡片样式
                cacherdView.cardConfig = cardConfigModel
                contentView.addView(cacherdView)
            }
        }
    }

    /**
     * Only the view is removed; allCards is left as it is. Returns true whenever a wrapper was
     * found, and only non-native cards are handed to destroyCardModel.
     */
    fun removeCard(cardId: String?): Boolean {
        if (cardId.isNullOrEmpty()) {
            return false
        }
        val wrapView = getCard(cardId)
        if (wrapView == null) {
            onCALogInfo("$this ${this::removeCard.name} cardId: $cardId" + " 卡片不存在")
            return false
        }
        contentView.removeView(wrapView)
        wrapView.removeAllViews()
        val nativeCard = wrapView.cardData
        if (nativeCard != null && nativeCard.isNativeCard()) {
            // 原生卡片
            return true
        }
        wrapView.cardData?.let {
            casperManager.destroyCardModel(it)
        }
        return true
    }

    fun getCard(cardId: String?) : CAFeedCardWrapperView? {
        if (cardId.isNullOrEmpty()) {
            return null
        }
        // Searches contentView and its descendants for a tag equal to cardId.
        return contentView.findViewWithTag<View?>(cardId) as? CAFeedCardWrapperView
    }
}
