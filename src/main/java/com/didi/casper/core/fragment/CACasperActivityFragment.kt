/*
 * Hosts one remotely described card inside a page that has a navigation bar, a progress bar and a
 * tap-to-retry error view. onCreateView builds the views and a fresh CACasperManager, then reads
 * page query parameters from the navigation handler. It also builds a debug card description from
 * the "tpl" argument and registers the bridges the card can call, then starts loading. renderCard
 * fetches the card data, adds the query and language, renders it, and shows either the card view
 * or the error view. Fragment visibility and app foreground or background changes go to
 * CACasperLifeCycle, which reports each event back through didCallLifeCycle as a root event on the
 * rendered card.
 */
package com.didi.casper.core.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.graphics.Insets
import androidx.fragment.app.Fragment
import com.didi.casper.core.CACasperManager
import com.didi.casper.core.R
import com.didi.casper.core.activity.CACasperActivityNavigationHandlerProtocol
import com.didi.casper.core.activity.CACasperPageContextManager
import com.didi.casper.core.activity.casperActivityNavigation
import com.didi.casper.core.base.protocol.appInfo
import com.didi.casper.core.base.protocol.appStateChangedHandler
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.util.ca_getContentTop
import com.didi.casper.core.base.util.ca_getStatusBarHeight
import com.didi.casper.core.base.util.ca_isHiddenNavigation
import com.didi.casper.core.base.util.ca_px2dp
import com.didi.casper.core.base.util.getURLQueryParams
import com.didi.casper.core.base.util.getWindowHeight
import com.didi.casper.core.base.util.getWindowWidth
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.casper.core.business.cardRequest
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.util.CACasperUtils
import com.didi.casper.core.util.CARenderErrorView
import com.didi.sdk.apm.SystemUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.URLDecoder

/**
 * Implements CACasperLifeCycleDelegate so that the owned lifeCycle can call back into
 * didCallLifeCycle.
 */
class CACasperActivityFragment : Fragment(), CACasperLifeCycleDelegate {

    companion object {
        /**
         * Key of the fragment argument holding a URL-encoded template, and also the key under
         * which the decoded template is stored in debugInfo.
         */
        const val CARD_TPL = "tpl"
        /**
         * A value under this key in the template's query map switches rendering to the debug card
         * when no card_id is given.
         */
        const val ENGINE_NAME = "engine_name"
    }

    private var progressBar: ProgressBar? = null
    private var navigationView: CANavigationView? = null
    private var contentView: FrameLayout? = null
    private var errorView: CAPageErrorView? = null

    /**
     * Replaced on every onCreateView, and the previous instance is destroyed first, so bridges are
     * only registered on the current manager.
     */
    private var casperManager: CACasperManager? = null

    /**
     * Read from the "CAPageContextKey" query parameter, used to look up pageContext, and
     * unregistered in onDestroy.
     */
    private var pageContextKey: String? = null
    private var pageContext: CAPageContext? = null

    /**
     * Taken once when the fragment is constructed and may be null, so every navigation bridge and
     * the back button do nothing without it.
     */
    private val navigationHandler: CACasperActivityNavigationHandlerProtocol? = casperActivityNavigation

    private var cardModel: CACasperCardModel? = null

    /**
     * renderCard's coroutine runs on the main dispatcher of this scope, and onDestroy cancels the
     * scope, which also stops the progress job.
     */
    private val scope = MainScope()

    private var progressJob: Job? = null

    private val lifeCycle: CACasperLifeCycle = CACasperLifeCycle().apply {
        delegate = this@CACasperActivityFragment
    }

    /**
     * Cancels any running progress job first so a retry does not run two loops at once. The loop
     * adds 10 every 200 ms for 50 steps, about 10 seconds and 500 units in total, unless the scope
     * is cancelled first.
     */
    private fun startProgress() {
        progressJob?.cancel()
        progressBar?.progress = 0
        progressBar?.visibility = View.VISIBLE
        progressJob = scope.launch(Dispatchers.IO) {
            for (i in 0 until 50) {
                progressBar?.progress = (progressBar?.progress ?: 0) + 10
                delay(200)
            }
        }
    }

    /**
     * Non-null only when the template carries an engine name, which lets renderCard proceed
     * without a card_id.
     */
    private var debugInfo: JSONObject? = null
    /**
     * Empty until the navigation handler returns info for the activity; card_id and
     * CAPageContextKey are read from it.
     */
    private var queryParams: Map<String, Any> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifeCycle.onCreate()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing and hiding through a fragment transaction does not call onStart or onStop, so it
        // is mapped to the same appear and disappear events here.
        if (hidden) {
            lifeCycle.onViewDidDisappear()
        } else {
            lifeCycle.onViewDidAppear()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView =
            inflater.inflate(R.layout.ca_fragment_casper, container, false)
        //防止穿透到底部
        fragmentView.setOnClickListener { }
        progressBar = fragmentView.findViewById(R.id.progress_bar)
        navigationView = fragmentView.findViewById(R.id.navigation_view)
        contentView = fragmentView.findViewById(R.id.content_view)

        context?.let {
            // Created once per view. A tap retries the whole load, and isFastDoubleClick drops
            // rapid repeat taps so two renders are not started together.
            errorView = CAPageErrorView(it).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                gravity = Gravity.CENTER_HORIZONTAL
                setOnClickListener {
                    if (CACasperUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // The lifecycle is cleared and marked as appeared again before the new render,
                    // so the retried card gets its load and appear events again.
                    lifeCycle.clear()
                    lifeCycle.onViewDidAppear()
                    startProgress()
                    renderCard()
                }
            }
        }

        navigationView?.setBackClickListener {
            navigationHandler?.pop(activity, null)
        }

        // Removes the listener before adding it, so a re-created view does not leave the same
        // listener registered twice.
        appStateChangedHandler?.unRegisterAppStateChangedListener(appStateListener)
        appStateChangedHandler?.registerAppStateChangedListener(appStateListener)

        context?.let {
            casperManager?.destoryCasper()
            casperManager = CACasperManager(it, CACasperManagerConfig())
        }
        navigationHandler?.let {
            // queryParams keeps its previous value when the handler returns null.
            it.queryInfoForActivity(activity)?.let { info ->
                queryParams = info
            }
        }

        pageContextKey = queryParams["CAPageContextKey"] as? String
        pageContext = CACasperPageContextManager.getPageContext(pageContextKey)

        // Reset on every view creation so a re-created view does not reuse an old debug card.
        debugInfo = null
        arguments?.getString(CARD_TPL)?.let {
            // If decoding throws, tpl stays empty and its parsed map is what decides whether
            // debugInfo is built.
            var tpl = ""
            try {
                tpl = URLDecoder.decode(it, "utf-8")
            } catch (e: Throwable) {
                //ignore
            }
            tpl.getURLQueryParams()?.let { map ->
                val engineName = map[ENGINE_NAME]
                // For example, a parsed map {engine_name=x, a=1} gives debugInfo with id
                // na_debug_remote_scanner, engine_name x, the decoded tpl, template
                // debug_remote_scanner and query {engine_name:x, a:1}.
                if (engineName != null) {
                    debugInfo = JSONObject().apply {
                        try {
                            put("id", "na_debug_remote_scanner")
                            put(ENGINE_NAME, engineName)
                            put(CARD_TPL, tpl)
                            put("template", "debug_remote_scanner")
                            put("query", JSONObject(map))
                        } catch (e: Throwable) {
                            // ignore
                        }
                    }

                }
            }
        }

        // Each bridge name is callable from the card, and its handler receives the card's
        // parameters and an optional callback. The navigation bridges pass the current activity to
        // the navigation handler.
        casperManager?.registerBridge("push") { parameters, callback ->
            navigationHandler?.push(activity, parameters, callback)
        }

        casperManager?.registerBridge("pop") { parameters, callback ->
            navigationHandler?.pop(activity, parameters, callback)
        }

        casperManager?.registerBridge("popToRoot") { parameters, callback ->
            navigationHandler?.popToRoot(activity, parameters, callback)
        }

        // Hands the card's parameters to the callback held by the page context that was looked up
        // by pageContextKey; nothing happens when there is no context.
        casperManager?.registerBridge("setResultData") { parameters, _ ->
            pageContext?.callback?.invoke(parameters)
        }

        casperManager?.registerBridge("setNavigationBarHidden") { parameters, _ ->
            val hideNavigation = parameters?.get("hidden") as? Boolean ?: false
            navigationView?.visibility = if (hideNavigation) View.GONE else View.VISIBLE
        }

        casperManager?.registerBridge("setTitle") { parameters, _ ->
            navigationView?.setTitleOptions(parameters)
        }

        casperManager?.registerBridge("setNavigationBarBackgroundColor") { parameters, _ ->
            navigationView?.setNavigationBarBackgroundColor(parameters?.get("backgroundColor") as? String)
        }

        casperManager?.registerBridge("setSeparatorSingleLineHidden") { parameters, _ ->
            val hideSeparator = parameters?.get("hidden") as? Boolean ?: false
            navigationView?.setSeparatorSingleLineHidden(hideSeparator)
        }

        // Replies with layout sizes converted by ca_px2dp into "wx" units. No reply is sent when
        // the activity is null or already destroyed.
        casperManager?.registerBridge("fetchRootPageInfo") { _, callback ->
            activity?.let { activity ->
                if (activity.isDestroyed) {
                    return@registerBridge
                }
                val isHiddenNavigation = activity.ca_isHiddenNavigation()
                val contentTop = activity.ca_getContentTop().ca_px2dp()
                val deviceInsets =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        activity.window?.decorView?.rootWindowInsets?.displayCutout?.run {
                            Insets.of(
                                safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom
                            )
                        }
                    } else {
                        Insets.NONE
                    }
                val insets = deviceInsets ?: Insets.NONE
                // The navigation bar height is the content top plus 44. For example, a content top
                // of 24 after conversion reports 68.
                val data = mapOf(
                    "statusBar" to mapOf(
                        "unit" to "wx",
                        "height" to activity.ca_getStatusBarHeight().ca_px2dp(),
                        "overflow" to isHiddenNavigation
                    ),
                    "container" to mapOf(
                        "unit" to "wx",
                        "width" to activity.getWindowWidth().ca_px2dp(),
                        "height" to activity.getWindowHeight().ca_px2dp()
                    ),
                    "navigationBar" to mapOf(
                        "unit" to "wx",
                        "height" to (contentTop + 44)
                    ),
                    "safeArea" to mapOf(
                        "left" to insets.left.ca_px2dp(),
                        "top" to insets.top.ca_px2dp(),
                        "right" to insets.right.ca_px2dp(),
                        "bottom" to insets.bottom.ca_px2dp()
                    )
                )
                callback?.response(data)
            }
        }

        casperManager?.registerBridge("setStatusBarStyle") { parameters, _ ->
            val sytle = parameters?.get("style") as? String
            navigationHandler?.setStatusBarStyle(activity, sytle)
        }

        // The first load. The error view's click handler repeats these same two calls for retries.
        startProgress()
        renderCard()
        return fragmentView
    }

    private fun renderCard() {
        val cardId = queryParams["card_id"] as? String

        // With neither a card id nor debug info there is nothing to request, so the error view is
        // shown at once.
        if (cardId.isNullOrEmpty() && debugInfo == null) {
            progressBar?.visibility = View.GONE
            contentView?.removeAllViews()
            contentView?.addView(errorView)
            return
        }
        scope.launch {
            // With a card id, a failed request or a result missing that id gives null. The debug
            // description is used only when card_id is empty.
            val cardInfo = if (cardId.isNotNullOrEmpty()) {
                cardRequest(listOf(cardId!!), queryParams).getOrNull()
                    ?.let {
                        it[cardId]
                    }
            } else {
                debugInfo
            }

            if (cardInfo == null) {
                onCALogInfo("CACasperFragment card 信息请求数据为空 cardId: $cardId")
                progressBar?.visibility = View.GONE
                contentView?.removeAllViews()
                contentView?.addView(errorView)
                return@launch
            }
            // Copies the page query and adds the current language. This replaces any "query"
            // already in cardInfo, including the parsed template query stored in debugInfo.
            val query: MutableMap<String, Any> = mutableMapOf()
            query.putAll(queryParams)
            query["lang"] = appInfo.currentLanguage
            try {
                cardInfo.put("query", JSONObject(query))
            } catch (e: Throwable) {
                // ignore
            }

            // A null manager gives a null model, which falls through to the error view below.
            cardModel = casperManager?.renderViewByData(cardInfo)

            progressBar?.visibility = View.GONE

            // The model is given to the lifecycle and the load event fires before the view is
            // attached, so lifecycle events after this reach the new card.
            lifeCycle.setupCardModel(cardModel)

            lifeCycle.onViewDidLoad()

            val cardView = cardModel?.view
            if (cardView != null) {
                // A CARenderErrorView means the render failed, so the page's own retryable error
                // view is shown instead.
                if (cardView is CARenderErrorView) {
                    progressBar?.visibility = View.GONE
                    contentView?.removeAllViews()
                    contentView?.addView(errorView)
                } else {
                    contentView?.removeAllViews()
                    lifeCycle.popAllObjects()

                    // -1 is MATCH_PARENT, so the card fills the content area.
                    contentView?.addView(cardView, FrameLayout.LayoutParams(-1, -1))
                }
            } else {
                progressBar?.visibility = View.GONE
                contentView?.removeAllViews()
                contentView?.addView(errorView)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        lifeCycle.onViewDidAppear()
    }

    override fun onStop() {
        super.onStop()
        // Before stopping, hides the soft keyboard of the focused view. With no focused view or no
        // input service, nothing is done.
        val inputMethodManager = activity?.currentFocus?.let {
            activity?.let { context ->
                SystemUtils.getSystemService(
                    context,
                    Context.INPUT_METHOD_SERVICE
                ) as? InputMethodManager
            }
        }
        if (inputMethodManager != null) {
            activity?.currentFocus?.let {
                inputMethodManager.hideSoftInputFromWindow(
                    it.windowToken,
                    0
                )
            }
        }
        lifeCycle.onViewDidDisappear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup happens here rather than in onDestroyView, so the page context, the listener and
        // the manager outlive view re-creation.
        CACasperPageContextManager.unRegisterPageContext(pageContextKey)
        appStateChangedHandler?.unRegisterAppStateChangedListener(appStateListener)
        scope.cancel()
        casperManager?.let {
            it.destoryCasper()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sends the back-page and destroy events while the manager still exists, because
        // onDestroyView runs before onDestroy.
        lifeCycle.onBackPage()
        lifeCycle.onDestroy()
    }

    /**
     * Forwards only while attached and not hidden. true means the app came to the foreground and
     * false means it went to the background.
     */
    private val appStateListener: (Boolean) -> Unit = {
        if (!isDetached && !isHidden) {
            if (!it) {
                lifeCycle.onDidEnterBackground()
            } else {
                lifeCycle.onDidEnterForeground()
            }
        }
    }

    /**
     * Before a render has produced a model, cardModel is null and that null is what gets passed to
     * fireRootEvent.
     */
    override fun didCallLifeCycle(eventName: String) {
        casperManager?.fireRootEvent(cardModel, eventName, null)
    }
}
