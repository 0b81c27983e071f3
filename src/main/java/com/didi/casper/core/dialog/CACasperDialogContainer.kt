/*
 * Hosts a server-delivered card inside a full-screen dimmed ConstraintLayout that acts as a
 * dialog. The constructor reads the page context, retry mode and retry panel height from the
 * query. showDialog builds the container once, requests the card by card_id on the main scope,
 * merges data on the IO dispatcher and renders it through the CACasperManager. Success shows the
 * card with a close button, and every failure goes through showRenderError. The registered bridges
 * let the card close the dialog, return result data or hide the close button, and closeDialog
 * cancels the scope, so later launches cannot run.
 */
package com.didi.casper.core.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.casper.core.CACasperManager
import com.didi.casper.core.R
import com.didi.casper.core.activity.CACasperPageContextManager
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.protocol.onCAEvent
import com.didi.casper.core.base.protocol.onCASampleEvent
import com.didi.casper.core.base.util.ca_dp2px
import com.didi.casper.core.business.cardRequest
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.fragment.CAPageContext
import com.didi.casper.core.util.CAJSONParserUtils
import com.didi.casper.core.util.CARenderErrorView
import com.didi.casper.core.util.casperGenericTypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class CACasperDialogContainer(
    val context: Context, val query: Map<String, Any?>, val config: CACasperManagerConfig? = null
) {

    var containerLayout: ConstraintLayout? = null
    var errorView: CADialogErrorView? = null
    var cardModel: CACasperCardModel? = null
    /**
     * Set true whenever a render attempt starts and cleared only in showRenderError.
     */
    var rendering = false
    /**
     * Called once per showDialog attempt, with false on any failure and true only after the card
     * has been added.
     */
    var renderCompletion: ((success: Boolean, view: View?) -> Unit)? = null
    var delegate: CACasperDialogDelegate? = null

    private val urlQuery = mutableMapOf<String, Any?>()
    private val scope = MainScope()
    /**
     * Pinned 30dp above the bottom and 15dp from the end, and added only after a successful
     * render.
     */
    private val closeButton: TextView = TextView(context).apply {
        text = "关闭"
        setTextColor(Color.WHITE)
        setPadding(15f.ca_dp2px(), 5f.ca_dp2px(), 15f.ca_dp2px(), 5f.ca_dp2px())

        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            this.bottomMargin = 30f.ca_dp2px()
            this.marginEnd = 15f.ca_dp2px()
        }
        this.setBackgroundResource(R.drawable.ca_default_close_button_bg)
        this.layoutParams = layoutParams
        this.setOnClickListener { closeDialog() }
    }
    var pageContext: CAPageContext? = null
    val pageContextKey: String?
    val retryType: Int
    var halfRetryPercentage: Float
    /**
     * Without a config the manager uses a 5000 ms timeout.
     */
    val manager: CACasperManager = run {
        val config = this.config ?: CACasperManagerConfig(maxTimeOut = 5000L)
        CACasperManager(context, config).apply {
            this.registerBridge("closeDialog") { _, _ ->
                closeDialog()
            }
            this.registerBridge("setResultData") { params, _ ->
                pageContext?.callback?.invoke(params)
            }
            this.registerBridge("hideCloseButton") { _, _ ->
                if (containerLayout?.indexOfChild(closeButton) != -1) {
                    containerLayout?.removeView(closeButton)
                }
            }
        }
    }

    init {
        urlQuery.putAll(query)
        // A CAPageContext object passed under this key is used first; only when a String is stored
        // there is it resolved through CACasperPageContextManager.
        pageContext = urlQuery["CAPageContextKey"] as? CAPageContext
        pageContextKey = query["CAPageContextKey"] as? String
        if (pageContextKey != null && pageContext == null) {
            pageContext = CACasperPageContextManager.getPageContext(pageContextKey)
        }
        val retryTypeStr = urlQuery["casper_retry_type"] as? String
        // A missing or non-numeric value falls back to default (0), which disables the retry
        // panel.
        retryType = retryTypeStr?.toIntOrNull() ?: CACasperDialogRetryType.default.value

        val halfRetryPercentageStr = urlQuery["casper_half_retry_percentage"] as? String
        halfRetryPercentage = halfRetryPercentageStr?.toFloatOrNull() ?: 0.5f
        // For example "0.05" becomes 0.1; there is no upper clamp, and the value becomes the error
        // panel's percent height.
        if (halfRetryPercentage < 0.1f) {
            // 边界处理
            halfRetryPercentage = 0.1f
        }
    }

    /**
     * Common params from the card model are added after card_id, so they overwrite it if they
     * contain the same key; type is 1 for success, 0 for failure.
     */
    private fun getTrackParams(success: Boolean): MutableMap<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        params["card_id"] = this.query["card_id"] as? String
        cardModel?.let { params.putAll(it.trackCommonParams()) }
        params["type"] = if (success) 1 else 0
        return params
    }

    // Merges the page context data with the card's own "data" node
    private fun getRenderJSON(dslRoot: Map<String, Any?>?): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        val dslData = dslRoot?.get("data") as? Map<String, Any?>
        val data = mutableMapOf<String, Any?>()
        pageContext?.data?.let { data.putAll(it) }
        dslData?.let { data.putAll(it) }
        return data
    }

    private fun showRenderError() {
        // Both failure events are sent before the retry check, so they fire even when no retry
        // panel is shown.
        onCASampleEvent("tech_casper_monitor_dialog_v2_render_result", getTrackParams(false))
        onCAEvent("tech_casper_monitor_dialog_v2_render_fail", getTrackParams(false))
        rendering = false
        onCALogInfo("$this retry_type:$retryType")
        if (retryType == CACasperDialogRetryType.default.value) {
            return
        }
        // Built once and reused across failures; 0 by 0 size with start and end constraints makes
        // it span the parent's width, with its height a percentage of the parent, anchored to the
        // bottom.
        if (errorView == null) {
            errorView = CADialogErrorView(context).apply {
                val layoutParams = ConstraintLayout.LayoutParams(
                    0, 0
                ).apply {
                    this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    this.matchConstraintPercentHeight = halfRetryPercentage
                }
                setBackgroundResource(R.drawable.ca_dialog_retry_half_bg)
                this.layoutParams = layoutParams

                // A tap on the panel re-runs the whole request and render.
                setOnClickListener {
                    rendering = true
                    showDialog()
                }

                setCloseDialogViewClickListener { closeDialog() }
            }
        }
        errorView?.let { view ->
            view.showErrView()
            // A repeated failure must not add the same view twice, because Android rejects adding
            // a view that already has a parent.
            if (containerLayout?.indexOfChild(view) != -1) {
                return
            }
            containerLayout?.addView(view)
        }
    }

    fun closeDialog() {
        // Cancelling first keeps an in-flight request from rendering into the removed container.
        scope.cancel()
        CACasperPageContextManager.unRegisterPageContext(pageContextKey)
        containerLayout?.removeAllViews()
        val parent = containerLayout?.parent
        (parent as? ViewGroup)?.let {
            // Any exception from detaching is swallowed so the manager is still destroyed.
            runCatching { it.removeView(containerLayout) }
        }
        manager.destoryCasper()
    }

    fun showDialog() {
        rendering = true
        if (containerLayout == null) {
            // A CACasperDialogContainerViewDelegate may supply its own container; otherwise a
            // plain ConstraintLayout is used.
            containerLayout = ((delegate as? CACasperDialogContainerViewDelegate)?.createDialogContainer() ?: ConstraintLayout(context)).apply {
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                this.setBackgroundColor(Color.parseColor("#44000000"))
                // This empty listener consumes taps on the dimmed area so they do not reach the
                // views underneath.
                this.setOnClickListener {
                    // 拦截事件
                }
                this.layoutParams = layoutParams
            }
            containerLayout?.let {
                // The host receives the container only once, when it is first created.
                pageContext?.viewCallback?.invoke(it)
            }
        }
        val requestCardId = urlQuery["card_id"] as? String
        // A missing or empty card_id fails immediately, without any network request.
        if (requestCardId.isNullOrEmpty()) {
            onCALogInfo("${this} renderDialogContentView request cardId is null or empty")
            showRenderError()
            renderCompletion?.invoke(false, containerLayout)
            return
        }
        scope.launch {
            // 网络请求
            val cardJsonResult = cardRequest(listOf(requestCardId), urlQuery)
            // The result maps card ids to cards; a failed request or an absent entry yields null.
            val cardJson = cardJsonResult.getOrNull()?.get(requestCardId) as JSONObject?
            if (cardJson == null) {
                onCALogInfo("${this@CACasperDialogContainer} renderDialogContentView request card is null. cardId: $requestCardId")
                showRenderError()
                renderCompletion?.invoke(false, containerLayout)
                return@launch
            }

            // Parsing and merging run off the main thread; an exception while merging falls back
            // to an empty JSONObject, which is still passed to the renderer.
            val json = withContext(Dispatchers.IO) {
                val jsonString = cardJson.toString()
                val type = casperGenericTypeToken<Map<String, Any?>>()
                val dslRoot: Map<String, Any?>? = CAJSONParserUtils.convertJsonFromTypeToken(jsonString, type)
                kotlin.runCatching {
                    val data = getRenderJSON(dslRoot)

                    // The final DSL keeps every root key, replaces "data" with the merged map and
                    // adds "query" as the URL query.
                    val dsl = mutableMapOf<String, Any?>()
                    dslRoot?.let { dsl.putAll(it) }
                    dsl["data"] = data
                    dsl["query"] = urlQuery

                    JSONObject(dsl)
                }.getOrNull() ?: JSONObject()
            }

            // 卡片渲染
            cardModel = manager.renderViewByData(json)
            val view = cardModel?.view
            if (view != null && view !is CARenderErrorView) {
                // 渲染成功
                containerLayout?.removeAllViews()
                containerLayout?.addView(closeButton)
                containerLayout?.addView(
                    view, ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                )
                renderCompletion?.invoke(true, containerLayout)
                onCASampleEvent("tech_casper_monitor_dialog_v2_render_result", getTrackParams(true))
            } else {
                // 渲染失败
                onCALogInfo("${this@CACasperDialogContainer} renderDialogContentView render card is null or render error. cardId: $requestCardId")
                showRenderError()
                renderCompletion?.invoke(false, containerLayout)
            }
        }
    }
}
