/*
 * Hosts a card rendered by CACasperManager as a full page. onCreateView rebuilds the manager with
 * a fresh config, reads page parameters from the navigation handler, resolves the page context and
 * registers bridges for navigation, the bar and results, then starts the progress bar and requests
 * the card. requestCardInfoAndRender either swaps the card view into contentView and drives
 * CACasperLifeCycle, or calls showRenderError, which shows an error view that retries on tap and
 * clears the template caches. Fragment callbacks and app foreground/background changes go to
 * lifeCycle, which calls back through didCallLifeCycle to fire root events on the current card.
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
import com.didi.casper.core.activity.CACasperPageContextManager
import com.didi.casper.core.base.protocol.appInfo
import com.didi.casper.core.base.protocol.appStateChangedHandler
import com.didi.casper.core.base.protocol.experimentEnable
import com.didi.casper.core.base.protocol.onCAEvent
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.protocol.onCASampleEvent
import com.didi.casper.core.base.util.ca_getContentTop
import com.didi.casper.core.base.util.ca_getStatusBarHeight
import com.didi.casper.core.base.util.ca_isHiddenNavigation
import com.didi.casper.core.base.util.ca_px2dp
import com.didi.casper.core.base.util.getWindowHeight
import com.didi.casper.core.base.util.getWindowWidth
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.casper.core.business.cardRequest
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.loader.cache.CALoaderCache
import com.didi.casper.core.monitor.CAWhiteScreenJudgeTool
import com.didi.casper.core.util.CARenderErrorView
import com.didi.sdk.apm.SystemUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * @description 作为卡片承载处使用
 *
 * 自己作为独立页面和Activity作用一样
 */
open class CACasperFragment : Fragment(), CACasperLifeCycleDelegate {

    /**
     * 页面承载视图信息永久保存，页面的参数和回调会变
     */
    var fragmentInfo: Map<String, Any?> = mapOf()

    /**
     * 没有 card_id 时用于渲染的卡片数据
     */
    var cardData: JSONObject? = null

    /**
     * Set only when fragmentInfo["CAPageContextKey"] is a String, and passed to
     * CACasperPageContextManager.unRegisterPageContext in onDestroy.
     */
    private var pageContextKey: String? = null

    /**
     * 如果有值，以这个为准
     */
    private var pageContext: CAPageContext? = null

    /**
     * Read once when the fragment is built; every push, pop, query and status bar call goes
     * through it and is skipped when it is null.
     */
    private val navigationHandler = casperNavigation
    /**
     * Launches run on the main dispatcher unless told otherwise; onDestroy cancels the scope,
     * which stops pending render, refresh and progress jobs.
     */
    private val scope = MainScope()
    /**
     * Holds the same instance passed to casperManager, so changing wrapContainer or
     * ignoreViewCache here changes that manager; it stays null until onCreateView has a context.
     */
    private var managerConfig: CACasperManagerConfig? = null

    /**
     * The card now on screen, or null while the error view shows; the old model is destroyed
     * before it is replaced.
     */
    private var cardModel: CACasperCardModel? = null
    private var casperManager: CACasperManager? = null

    /**
     * 当前卡片的模板名，渲染失败时用于清除缓存
     */
    private var tplName: String? = null
    /**
     * The delayed white-screen check from onHiddenChanged; any later hidden change cancels it.
     */
    private var refreshJob: Job? = null

    private var navigationView: CANavigationView? = null
    private var contentView: FrameLayout? = null
    private var errorView: CAPageErrorView? = null
    private var progressBar: ProgressBar? = null

    private var progressJob: Job? = null

    /**
     * Kept as one function instance so the unregister calls in onCreateView and onDestroy remove
     * the same listener that was registered; a hidden or detached page reports nothing.
     */
    private val appStateChangedBlock = fun(isForeground: Boolean) {
        if (isDetached || isHidden) return
        if (!isForeground) {
            lifeCycle.onDidEnterBackground()
        } else {
            lifeCycle.onDidEnterForeground()
        }
    }

    /**
     * Its events come back through didCallLifeCycle because the delegate is this fragment.
     */
    private val lifeCycle = CACasperLifeCycle().apply {
        delegate = this@CACasperFragment
    }

    companion object {
        const val ENGINE_NAME = "engine"
        const val CARD_TPL = "tpl"
    }


    /**
     * Inverts the flag: true gives wrapContainer = false. Before onCreateView creates
     * managerConfig, the call does nothing.
     */
    fun setContentViewFullPage(fullPage: Boolean) {
        managerConfig?.wrapContainer = !fullPage
    }

    /**
     * Hook for subclasses; onCreateView uses it only when cardData is still null, so a value set
     * directly on cardData wins.
     */
    open fun setCardData(): JSONObject? {
        return null
    }

    /**
     * Cancels any earlier run and resets the bar to 0, then adds 10 every 200 ms for 50 steps,
     * about 10 seconds in all; the bar's max caps the value. The bar is hidden by the render path,
     * not here.
     */
    private fun beginProgress() {
        progressJob?.cancel()
        progressBar?.progress = 0
        progressBar?.visibility = View.VISIBLE

        progressJob = scope.launch(Dispatchers.IO) {
            var i = 0
            while (i < 50) {
                progressBar?.progress = (progressBar?.progress ?: 0) + 10
                delay(200)
                i++
            }
        }
    }


    /**
     * Keys are added in order: card_id, then the card's common params (which can overwrite
     * card_id), then type last, so type always matches isSuccess (false gives 0).
     */
    private fun getTrackParams(isSuccess: Boolean): LinkedHashMap<String, Any?> {
        val result = linkedMapOf<String, Any?>()
        result["card_id"] = fragmentInfo["card_id"] as? String
        cardModel?.let { result.putAll(it.trackCommonParams()) }
        result["type"] = if (isSuccess) 1 else 0
        return result
    }

    /**
     * A non-empty card_id wins over cardData: the card is fetched and cardData is ignored. If both
     * are missing, the error view shows at once.
     */
    private fun requestCardInfoAndRender() {
        val cardId = fragmentInfo["card_id"] as? String

        if (cardId.isNullOrEmpty() && cardData == null) {
            showRenderError()
            return
        }

        scope.launch {
            var data = cardData

            if (cardId.isNotNullOrEmpty()) {
                val id = cardId!!
                // A failed request becomes null through getOrNull, and the null case below handles
                // it.
                data = cardRequest(listOf(id), fragmentInfo).getOrNull()?.get(id) as JSONObject?
            }

            if (data == null) {
                onCALogInfo("CACasperFragment card 信息请求数据为空 cardId: $cardId")
                showRenderError()
                return@launch
            }

            // The query is fragmentInfo plus lang, so lang overrides any lang already in
            // fragmentInfo; runCatching lets rendering go on without query if the put throws.
            val newQuery = mutableMapOf<String, Any?>()
            newQuery.putAll(fragmentInfo)
            newQuery["lang"] = appInfo.currentLanguage
            kotlin.runCatching {
                data.put("query", JSONObject(newQuery))
            }


            // A null manager gives a null model, which falls through to the error branch.
            val cardModel = casperManager?.renderViewByData(data)
            // Set before the success check so the failure branch can clear the caches of the
            // template that failed.
            tplName = cardModel?.tpl
            progressBar?.visibility = View.GONE
            // A returned CARenderErrorView counts as failure, like a missing view.
            if (cardModel?.view != null && cardModel.view !is CARenderErrorView) {
                //销毁之前的卡片
                casperManager?.destroyCardModel(this@CACasperFragment.cardModel)
                this@CACasperFragment.cardModel = cardModel

                // The model is set before onViewDidLoad so that event reaches the new card through
                // didCallLifeCycle.
                lifeCycle.setupCardModel(cardModel)
                lifeCycle.onViewDidLoad()
                contentView?.removeAllViews()
                lifeCycle.popAllObjects()
                cardModel.view?.let {
                    contentView?.addView(it, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                }
                onCASampleEvent("tech_casper_monitor_page_render_result",
                        getTrackParams(true))
            } else {
                // Shows the error first, then drops the disk and memory caches for this template
                // so a retry from the error view loads it again; an empty name is skipped.
                showRenderError()
                //降级处理，清空缓存
                tplName?.run {
                    if (this.isNotEmpty()) {
                        CALoaderCache.removeDiskCache(this)
                        // 内存缓存也需要清除
                        CALoaderCache.removeMemoryCache(this)
                    }
                }
            }
        }
    }

    /**
     * Called by lifeCycle for each lifecycle event; fires it on the current card's root, with a
     * null model while the error view shows.
     */
    override fun didCallLifeCycle(eventName: String) {
        casperManager?.fireRootEvent(cardModel, eventName, null)
    }

    /**
     * Destroys the card and passes null to lifeCycle so later lifecycle events do not target it.
     * It then replaces the content with errorView and reports failure both as a sampled event and
     * as a full event, each with type 0.
     */
    private fun showRenderError() {
        casperManager?.destroyCardModel(cardModel)
        cardModel = null
        lifeCycle.setupCardModel(cardModel)

        progressBar?.visibility = View.GONE
        contentView?.removeAllViews()
        contentView?.addView(errorView)


        onCASampleEvent("tech_casper_monitor_page_render_result", getTrackParams(false))
        onCAEvent("tech_casper_monitor_page_render_fail", getTrackParams(false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCALogInfo("CACasperFragment onCreate")
        lifeCycle.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        onCALogInfo("CACasperFragment onCreateView")
        val view = inflater.inflate(R.layout.ca_fragment_casper, container, false)
        view.setOnClickListener { /* consumes taps on the page background */ }
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        navigationView = view.findViewById<CANavigationView>(R.id.navigation_view)
        contentView = view.findViewById<FrameLayout>(R.id.content_view)
        // The first render uses a config with ignoreViewCache = true; a tap sets it to false, then
        // restarts progress and the request.
        errorView = CAPageErrorView(context!!).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            gravity = Gravity.CENTER_HORIZONTAL
            setOnClickListener {
                managerConfig?.ignoreViewCache = false
                beginProgress()
                requestCardInfoAndRender()
            }
        }

        navigationView?.setBackClickListener {
            navigationHandler?.pop(null, null)
        }

        // Unregistering first keeps a repeated onCreateView from adding the same listener twice.
        appStateChangedHandler?.unRegisterAppStateChangedListener(appStateChangedBlock)
        appStateChangedHandler?.registerAppStateChangedListener(appStateChangedBlock)

        // Runs only with a context: the old card and manager are destroyed before a new manager
        // and config replace them.
        context?.let {
            casperManager?.destroyCardModel(cardModel)
            cardModel = null
            casperManager?.destoryCasper()
            val config = CACasperManagerConfig()
            config.ignoreViewCache = true
            casperManager = CACasperManager(it, config)
            managerConfig = config
        }

        // fragmentInfo is replaced only when the handler returns a map; otherwise the earlier
        // value stays.
        navigationHandler?.queryInfoForFragment(this@CACasperFragment)?.apply {
            fragmentInfo = this
        }
        // CAPageContextKey may hold the context itself or a String key; the object wins, and the
        // key is looked up only when no object was given.
        pageContext = fragmentInfo["CAPageContextKey"] as? CAPageContext
        val key = fragmentInfo["CAPageContextKey"] as? String
        this.pageContextKey = key
        if (pageContext == null && key != null) {
            pageContext = CACasperPageContextManager.getPageContext(key)
        }

        if (cardData == null) {
            cardData = setCardData()
        }

        // The tab-scene flag also gates the white-screen refresh in onHiddenChanged.
        if (fragmentInfo["_is_tab_scene"] == "1") {
            navigationView?.visibility = View.GONE
        }


        // Bridges are registered on the newly built manager, so each onCreateView registers them
        // again.
        casperManager?.run {
            registerBridge("push") { args, callback ->
                navigationHandler?.push(args, callback)
            }

            registerBridge("pop") { args, callback ->
                navigationHandler?.pop(args, callback)
            }

            registerBridge("popToRoot") { args, callback ->
                navigationHandler?.popToRoot(args, callback)
            }

            // Passes the card's args to the page context's callback, if there is one.
            registerBridge("setResultData") { args, _ ->
                pageContext?.callback?.invoke(args)
            }

            registerBridge("setNavigationBarHidden") { args, _ ->
                val hidden = args?.get("hidden") as? Boolean ?: false
                navigationView?.visibility = if (hidden) View.GONE else View.VISIBLE
            }

            registerBridge("setTitle") { args, _ ->
                navigationView?.setTitleOptions(args)
            }

            registerBridge("setNavigationBarBackgroundColor") { args, _ ->
                val color = args?.get("backgroundColor") as? String
                navigationView?.setNavigationBarBackgroundColor(color)
            }

            registerBridge("setSeparatorSingleLineHidden") { args, _ ->
                val hidden = args?.get("hidden") as? Boolean ?: false
                navigationView?.setSeparatorSingleLineHidden(hidden)
            }

            // Answers only while an activity is attached and not destroyed; otherwise the callback
            // never gets a response.
            registerBridge("fetchRootPageInfo") { _, callback ->
                activity?.let { activity ->
                    if (!activity.isDestroyed) {
                        val hasHiddenNavigation = activity.ca_isHiddenNavigation()

                        // 导航高度顶部compensating navBarHeight
                        val contentTopDp = activity.ca_getContentTop().ca_px2dp()
                        // Before Android P, or with no cutout, every inset is 0. These insets are
                        // converted with ca_px2dp like the other sizes.
                        val safeArea =
                            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                activity.window?.decorView?.rootWindowInsets?.displayCutout?.run {
                                    Insets.of(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom)
                                }
                            } else null) ?: Insets.of(0, 0, 0, 0)

                        // Sizes go through ca_px2dp, and the navigation bar height is contentTopDp
                        // plus 44; for example, a contentTopDp of 24 reports 68.
                        val result = mapOf(
                            "statusBar" to mapOf(
                                "unit" to "wx",
                                "height" to  activity.ca_getStatusBarHeight().ca_px2dp(),
                                "overflow" to hasHiddenNavigation
                            ),
                            "container" to mapOf(
                                "unit" to "wx",
                                "width" to activity.getWindowWidth().ca_px2dp(),
                                "height" to activity.getWindowHeight().ca_px2dp(),
                            ),
                            "navigationBar" to mapOf(
                                "unit" to "wx",
                                "height" to contentTopDp + 44
                            ),
                            "safeArea" to mapOf(
                                "left" to safeArea.left.ca_px2dp(),
                                "top" to safeArea.top.ca_px2dp(),
                                "right" to safeArea.right.ca_px2dp(),
                                "bottom" to safeArea.bottom.ca_px2dp()
                            )
                        )
                        callback?.response(result)
                    }
                }
            }

            registerBridge("setStatusBarStyle") { args, _ ->
                val style = args?.get("style") as? String
                navigationHandler?.setStatusBarStyle(style)
            }
        }


        // Progress starts before the request so the render path can hide the bar when it finishes.
        beginProgress()
        requestCardInfoAndRender()

        return view
    }

    /**
     * The scope is cancelled before destoryCasper so no pending render or refresh uses the manager
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        onCALogInfo("CACasperFragment onDestroy")
        CACasperPageContextManager.unRegisterPageContext(pageContextKey)
        appStateChangedHandler?.unRegisterAppStateChangedListener(appStateChangedBlock)
        casperManager?.destroyCardModel(cardModel)
        scope.cancel()
        casperManager?.destoryCasper()
    }

    /**
     * The manager and card outlive the view and are released in onDestroy; here only lifeCycle
     * gets onBackPage and then onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lifeCycle.onBackPage()
        lifeCycle.onDestroy()
    }

    /**
     * Cancels any pending refresh first, so quick hide/show toggles leave at most one check.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onCALogInfo("CACasperFragment onHiddenChanged hidden: $hidden")
        refreshJob?.cancel()
        if (hidden) {
            lifeCycle.onViewDidDisappear()
        } else {
            lifeCycle.onViewDidAppear()
            // The refresh runs only when a card rendered, the page is a tab scene and the
            // casper_home_page_config experiment is on.
            if (cardModel == null) return
            if (fragmentInfo["_is_tab_scene"] != "1") return
            if (!experimentEnable("casper_home_page_config")) return
            // After 2 s, if the card's view is judged a white screen, lifeCycle is cleared and
            // onViewDidAppear replayed, the template caches are dropped and the card is requested
            // again.
            refreshJob = scope.launch {
                delay(2000)
                if (!CAWhiteScreenJudgeTool.judgeWhiteScreenBySubviewInView(cardModel?.view as? ViewGroup)) return@launch
                onCALogInfo("CACasperFragment onHiddenChanged. refresh")
                lifeCycle.clear()
                lifeCycle.onViewDidAppear()
                tplName?.run {
                    if (this.isNotEmpty()) {
                        CALoaderCache.removeDiskCache(this)
                        CALoaderCache.removeMemoryCache(this)
                    }
                }
                beginProgress()
                requestCardInfoAndRender()
            }
        }
    }

    /**
     * Pairs with onResume, which reports appear only when the fragment is not hidden, matching
     * onHiddenChanged.
     */
    override fun onPause() {
        super.onPause()
        onCALogInfo("CACasperFragment onPause")
        lifeCycle.onViewDidDisappear()
    }

    override fun onResume() {
        super.onResume()
        onCALogInfo("CACasperFragment onResume")
        if (isHidden.not()) lifeCycle.onViewDidAppear()
    }

    override fun onStart() {
        super.onStart()
        onCALogInfo("CACasperFragment onStart")
    }

    /**
     * Hides the soft keyboard of the focused view so it does not stay open after the page stops.
     */
    override fun onStop() {
        super.onStop()
        onCALogInfo("CACasperFragment onStop")
        val currentFocus = activity?.currentFocus
        if (currentFocus != null) {
            (activity?.let { SystemUtils.getSystemService(it, Context.INPUT_METHOD_SERVICE) } as? InputMethodManager)?.hideSoftInputFromWindow(
                currentFocus.windowToken,
                0
            )
        }
    }

    /**
     * Only logs; the views are set up in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCALogInfo("CACasperFragment onViewCreated")
    }
}
