/*
 * Builds one hybrid web page container from a fluent Builder. The constructor fills in defaults
 * for every unset option, resolves a progress color and an indicator, and exports the page bridge
 * modules. Only when a WebView factory was given does it go further. It creates the WebView
 * through the initializer, adds JavaScript interfaces, the user agent and the bridge, and links a
 * chain of function items whose head is bound to both the view client and the chrome client. It
 * can then wrap the WebView and indicator in a FrameLayout inside the caller's parent and observe
 * a lifecycle owner, while writing assembly timings into the shared runtime info.
 */
package com.didi.onehybrid.business.assemble

import android.app.Activity
import android.content.MutableContextWrapper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.didi.onehybrid.BaseHybridModule
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.IWebIndicator
import com.didi.onehybrid.api.core.IWebChromeClient
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.core.IWebViewClient
import com.didi.onehybrid.api.factory.IWebViewFactory
import com.didi.onehybrid.business.core.MixWebChromeClient
import com.didi.onehybrid.business.core.MixWebViewClient
import com.didi.onehybrid.business.defaultimpl.DefaultUpdateUIHandler
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.function.OthersItem
import com.didi.onehybrid.business.function.cache.resourceintercept.ResourceInterceptItem
import com.didi.onehybrid.business.function.error.ErrorViewItem
import com.didi.onehybrid.business.function.jsbridge.BridgeItem
import com.didi.onehybrid.business.function.safety.SafetyCheckItem
import com.didi.onehybrid.business.function.scheme.SchemeItem
import com.didi.onehybrid.business.indicator.DefaultWebIndicator
import com.didi.onehybrid.business.lifecycle.FusionLifeCycleObserver
import com.didi.onehybrid.business.preload.PreLoadRateModule
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.business.setting.RegionBridgeSetting
import com.didi.onehybrid.business.setting.RegionBusinessSetting
import com.didi.onehybrid.business.setting.RegionOfflineBundleSetting
import com.didi.onehybrid.business.setting.RegionResourceSetting
import com.didi.onehybrid.container.UpdateUIHandler
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.internalmodules.PerformanceModule
import com.didi.onehybrid.internalmodules.WhiteModule
import com.didi.onehybrid.jsbridge.BridgeModuleController
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge
import com.didi.onehybrid.util.appendUA
import com.didi.onehybrid.util.WhiteCheckUtil
import com.didi.onehybrid.util.log.FusionLog

/**
 * 混合工程入口封装
 */
class WebAssembler(builder: Builder) {
    /**
     * Runtime info shared with WhiteModule, PerformanceModule, BridgeItem, ErrorViewItem,
     * OthersItem and ResourceInterceptItem; the constructor writes its render timings into it.
     */
    val fusionRuntimeInfo: FusionRuntimeInfo
    val activity: Activity
    /**
     * Stays null when no factory was given or the initializer returned null; only the constructor
     * assigns it.
     */
    var webView: IWebView? = null
        private set
    /**
     * Optional container; when null, the FrameLayout built in init is left unattached until
     * addWebParentLayout is called.
     */
    val webParent: ViewGroup?
    val lifecycleOwner: LifecycleOwner?
    val webLayoutParam: ViewGroup.LayoutParams

    /**
     * Decides whether any WebView setup runs in init: when null, no WebView, function chain,
     * parent layout or lifecycle observer is created.
     */
    val webViewFactory: IWebViewFactory?
    val mUiHandler: UpdateUIHandler

    /**
     * These region settings are handed as they are to FusionSettingSupervisor, which the function
     * items and JavaScript modules query.
     */
    val offlineBundleSetting: RegionOfflineBundleSetting?
    val resourceSetting: RegionResourceSetting?
    val fusionBusinessSetting: RegionBusinessSetting?
    val bridgeSetting: RegionBridgeSetting?
    val closeInterceptRemind: Boolean

    /**
     * Declared nullable, but init always assigns it, falling back to a WebViewInitializer for the
     * activity.
     */
    val webInitializer: WebViewInitializer?
    val webChromeClient: IWebChromeClient
    /**
     * When a factory is set, this must be a MixWebViewClient or init throws; the same holds for
     * webChromeClient and MixWebChromeClient.
     */
    val webViewClient: IWebViewClient
    val progressBarColor: Int
    /**
     * Never null after init: it is the builder's indicator, else a pooled DefaultWebIndicator,
     * else a newly created one, in that order.
     */
    val webIndicator: IWebIndicator

    val fusionSettingSupervisor: FusionSettingSupervisor
    /**
     * Only created when a factory is set and removeParentViewGroup is false.
     */
    private var parentLayout: FrameLayout? = null // 容纳Webview和Indicator的父布局

    /**
     * 以Scheme功能开始的功能链
     */
    var headerFunctionItem: FunctionItem? = null
        /**
         * Set to the SchemeItem head only after both clients are bound; stays null without a
         * factory.
         */
        private set

    init {
        // A fresh FusionRuntimeInfo is used when none was supplied, so the timings are then
        // reachable only through this field.
        fusionRuntimeInfo = builder.fusionRuntimeInfo ?: FusionRuntimeInfo()
        activity = builder.activity
        webParent = builder.webParent
        lifecycleOwner = builder.lifecycleOwner
        // Applies to the wrapping FrameLayout inside webParent, not to the WebView, which is
        // always added as MATCH_PARENT.
        webLayoutParam = builder.webLayoutParam ?: (ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        webViewFactory = builder.webViewFactory
        mUiHandler = builder.mUiHandler

        // region setting相关
        offlineBundleSetting = builder.offlineBundleSetting
        resourceSetting = builder.resourceSetting
        fusionBusinessSetting = builder.fusionBusinessSetting
        bridgeSetting = builder.bridgeSetting
        // endregion
        closeInterceptRemind = builder.closeInterceptRemind

        // region 页内jsbridge扩展
        val addPageModules = builder.hybridModules
        // endregion

        // 计算Webview初始化时间
        val assemblerStart = SystemClock.uptimeMillis()
        // Wall-clock start kept alongside the uptime-based durations; uptimeMillis is used for
        // durations because it does not jump when the wall clock is changed.
        val initializerStartStamp = System.currentTimeMillis()

        webInitializer = builder.webSettingInitializer ?: WebViewInitializer(activity)
        webChromeClient = builder.webChromeClient ?: MixWebChromeClient()
        webViewClient = builder.webViewClient ?: MixWebViewClient()
        val progressBarColorAttr = FusionEngine.getAttr("progressbar_color")
        // The builder's color wins unless it still equals the builder's initial value. Only then,
        // and only if the engine attribute "progressbar_color" is an Int, is that attribute used.
        // For example, a caller who set 0xFF000000 gets exactly that, while a caller who set
        // nothing gets the attribute when present, else the initial value. Setting exactly the
        // initial value by hand behaves the same as setting nothing.
        progressBarColor = if (builder.progressBarColor == 0xFFFC9153.toInt()
                && progressBarColorAttr != null
                && progressBarColorAttr is Int
        ) {
            progressBarColorAttr
        } else {
            builder.progressBarColor
        }

        var webIndicatorLocal: IWebIndicator? = builder.webIndicator
        if (webIndicatorLocal == null) {
            // acquire() returns null when the pool has nothing; a reused indicator is initialised
            // again with the resolved color.
            DefaultWebIndicator.indicatorPool.acquire()?.also {
                it.init(progressBarColor)
                webIndicatorLocal = it
            }
        }
        if (webIndicatorLocal == null) {
            // The context is a MutableContextWrapper around the activity, whose base context can
            // be replaced through setBaseContext.
            DefaultWebIndicator(
                MutableContextWrapper(activity),
                null,
                android.R.attr.progressBarStyleHorizontal
            )
                .apply {
                    init(progressBarColor)
                    webIndicatorLocal = this
                }
        }
        // Cannot be null here, because the branch above assigns a new indicator whenever the pool
        // gave none.
        webIndicator = webIndicatorLocal!!

        // region setting管理
        fusionSettingSupervisor = FusionSettingSupervisor(
            resourceSetting,
            fusionBusinessSetting,
            offlineBundleSetting,
            bridgeSetting
        )

        // endregion

        // region Jsbridge相关
        if (addPageModules.isNotEmpty()) {
            // Modules are exported through the global BridgeModuleController before any WebView
            // exists, and even when no factory is given. Keys are simple class names, so of two
            // classes with the same simple name only the last one added is kept.
            addPageModules.forEach { (s, clazz) ->
                BridgeModuleController.exportPageModule(s, clazz)
            }
        }

        // endregion

        fusionSettingSupervisor.closeInterceptRemind = closeInterceptRemind
        if (webViewFactory != null) {
            // region 初始化Webview
            val webviewCreateStamp = SystemClock.uptimeMillis()
            // The initializer receives the clients and indicator to wire into the WebView it
            // builds from the factory. A null result leaves webView null, but the rest of this
            // block still runs through null-safe calls.
            val webviewLocal: IWebView? = webInitializer.init(webViewFactory, webViewClient, webChromeClient, webIndicator)
            webView = webviewLocal
            webviewLocal?.also {
                it.addJavascriptInterface(WhiteModule(it, fusionRuntimeInfo), "whiteCheck")
                // Stores this assembler and a fresh WhiteCheckUtil on the WebView. At this point
                // headerFunctionItem and parentLayout are not yet assigned, so code that reads the
                // assembler from the WebView during init sees them as null.
                it.setExtraData("webAssembler", this)
                it.setExtraData("whiteChecker", WhiteCheckUtil())
            }
            // Covers the initializer call plus the three registrations above.
            fusionRuntimeInfo.renderInfo.webviewCreateTime = SystemClock.uptimeMillis() - webviewCreateStamp
            // endregion

            // region 注册部分扩展能力
            // jsbridge的base能力
            val bridge = WebViewJavascriptBridge(this)

            // The same bridge instance becomes the WebView's bridgeInvoker and is passed to
            // BridgeItem, so JavaScript calls and the chain share it.
            webView?.updateUIHandler = mUiHandler
            webView?.bridgeInvoker = bridge
            // Business UA from the settings plus a fixed FusionKit tag, appended to the WebView's
            // existing user agent.
            val ua = fusionSettingSupervisor.getBusinessUA() + " FusionKit/2.0.0"
            webView?.appendUA(ua)
            // Pages reach these objects under the names passed here, so renaming them changes what
            // page scripts must call.
            webView?.addJavascriptInterface(
                PerformanceModule(
                    fusionRuntimeInfo,
                    fusionSettingSupervisor
                ), "FKConfig"
            )
            webView?.addJavascriptInterface(PreLoadRateModule(), "PreLoadRateEvent")

            // endregion

            // region 注册功能链
            val scheme: FunctionItem = SchemeItem()
            val safety: FunctionItem =
                SafetyCheckItem(fusionSettingSupervisor)
            val bridgeItem: FunctionItem =
                BridgeItem(bridge, fusionSettingSupervisor, fusionRuntimeInfo)
            // Receives webView, which is null here if the initializer returned null.
            val errorItem: FunctionItem =
                ErrorViewItem(
                    webView,
                    webIndicator,
                    fusionRuntimeInfo
                )
            val others: FunctionItem = OthersItem(
                fusionSettingSupervisor, fusionRuntimeInfo
            )
            // Called on each assembly that has a factory, before the chain that holds
            // ResourceInterceptItem is linked.
            FusionEngine.getSettingEngine().openResourceIntercept()
            // The chain runs scheme, safety, bridge, resource intercept, error view, then others.
            // Each next link is set once here, and only the head is bound to the clients.
            scheme.next(safety)
            safety.next(bridgeItem)
            val resourceInterceptItem: FunctionItem =
                ResourceInterceptItem(fusionSettingSupervisor, fusionRuntimeInfo)
            bridgeItem.next(resourceInterceptItem)
            resourceInterceptItem.next(errorItem)
            errorItem.next(others)
            // This check runs after the WebView was created and registered, so a wrong client type
            // throws from the constructor with those steps already done.
            if (webViewClient is MixWebViewClient) {
                (webViewClient as MixWebViewClient).bind(scheme)
            } else {
                throw RuntimeException("you set WebViewClient is not subclass of MixWebViewClient !!!")
            }
            if (webChromeClient is MixWebChromeClient) {
                (webChromeClient as MixWebChromeClient).bind(scheme)
            } else {
                throw RuntimeException("you set WebChromeClient is not subclass of MixWebChromeClient !!!")
            }
            headerFunctionItem = scheme
            // endregion

            // region 添加父布局
            if (builder.removeParentViewGroup) {
                // 不需要给Webview添加父布局，需要调用方自己处理
                FusionLog.log("WebAssembler", "\u4e0d\u9700\u8981\u7ed9Webview\u6dfb\u52a0\u7236\u5e03\u5c40")
            } else {
                // 限定Webview的LayoutParams为match_parent
                parentLayout = FrameLayout(activity).also { layout ->
                    webView?.also {
                        // The WebView is added first and the indicator second, so the indicator is
                        // drawn above it; the indicator starts hidden.
                        layout.addView(
                            it.view,
                            ViewGroup.LayoutParams(
                                MATCH_PARENT,
                                MATCH_PARENT
                            )
                        )
                        layout.addView(webIndicator.view, webIndicator.viewLayoutParam)
                        webIndicator.visibility = View.GONE
                    }
                }
                // With no webParent, the layout is built but not attached.
                webParent?.addView(parentLayout, webLayoutParam)
            }

            // endregion

            // region 管理fusionkit生命周期
            lifecycleOwner?.lifecycle?.addObserver(FusionLifeCycleObserver(this))
            // endregion
        }

        // Measured from assemblerStart, so it includes indicator setup, module export and, with a
        // factory, all the WebView work above.
        fusionRuntimeInfo.renderInfo.assemblerInitTime = SystemClock.uptimeMillis() - assemblerStart
        fusionRuntimeInfo.renderInfo.initializerStartTimeStamp = initializerStartStamp
    }

    /**
     * Registers an observer only when the builder gave no lifecycle owner. The argument is not
     * stored, so each such call adds another FusionLifeCycleObserver, and no check is made that a
     * WebView exists.
     */
    fun addLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        // 管理fusionkit生命周期
        this@WebAssembler.lifecycleOwner ?: run {
            lifecycleOwner.lifecycle.addObserver(FusionLifeCycleObserver(this))
        }
    }

    /**
     * 延时添加父布局
     * @param webParent [ViewGroup]
     * @param webLayoutParam [ViewGroup.LayoutParams]
     */
    fun addWebParentLayout(
        webParent: ViewGroup,
        webLayoutParam: ViewGroup.LayoutParams
    ) {
        // Does nothing unless the FrameLayout was built. Android's addView throws
        // IllegalStateException when the layout already has a parent, as it does when the builder
        // also received a webParent.
        parentLayout?.also {
            webParent.addView(it, webLayoutParam)
        }
    }

    /**
     * Does nothing when no WebView was created.
     */
    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }
    /**
     * 建造者类
     */
    class Builder(
        val activity: Activity
    ) {
        /**
         * Each field starts unset; the WebAssembler constructor supplies a default for each null
         * one it reads.
         */
        internal var webViewFactory: IWebViewFactory? = null
        internal var lifecycleOwner: LifecycleOwner? = null
        internal var webChromeClient: IWebChromeClient? = null
        internal var webViewClient: IWebViewClient? = null
        internal var webSettingInitializer: WebViewInitializer? = null
        internal var webParent: ViewGroup? = null
        internal var webLayoutParam: ViewGroup.LayoutParams? = null

        internal var offlineBundleSetting: RegionOfflineBundleSetting? = null
        internal var resourceSetting: RegionResourceSetting? = null
        internal var fusionBusinessSetting: RegionBusinessSetting? = null
        internal var bridgeSetting: RegionBridgeSetting? = null
        /**
         * Initial color; WebAssembler compares against this exact value to decide whether the
         * engine attribute may replace it.
         */
        internal var progressBarColor: Int = 0xFFFC9153.toInt()
        internal var fusionRuntimeInfo: FusionRuntimeInfo? = null
        internal var webIndicator: IWebIndicator? = null
        /**
         * Used unless addUIHandler replaces it; it becomes the WebView's updateUIHandler.
         */
        internal var mUiHandler: UpdateUIHandler = DefaultUpdateUIHandler()

        /**
         * Copied by the constructor into FusionSettingSupervisor.closeInterceptRemind.
         */
        internal var closeInterceptRemind: Boolean = false

        /**
         * 页面交互JsBridge扩展模块class
         */
        internal val hybridModules: HashMap<String, Class<*>> = HashMap()

        /**
         * 不需要添加父布局
         */
        internal var removeParentViewGroup: Boolean = false

        /**
         * 添加生命周期管理类
         * @param lifecycleOwner [LifecycleOwner]
         * @return [Builder]
         */
        fun addLifecycleOwner(lifecycleOwner: LifecycleOwner): Builder {
            this.lifecycleOwner = lifecycleOwner
            return this
        }

        /**
         * 添加页面交互扩展Module
         * @param hybridModule Class<out BaseHybridModule> 将要添加到Js BridgeControl中的Module
         */
        fun <T: BaseHybridModule> addPageModule(hybridModule: Class<T>): Builder {
            // Keyed by simple class name, so adding a class whose simple name is already present
            // replaces the earlier entry.
            hybridModules[hybridModule.simpleName] = hybridModule
            return this
        }

        /**
         * 添加webparent
         * @param webParent ViewGroup
         * @param webLayoutParam [ViewGroup.LayoutParams]
         * @return [Builder]
         */
        fun addParentLayout(
            webParent: ViewGroup,
            webLayoutParam: ViewGroup.LayoutParams
        ): Builder {
            // Read at construction, where the wrapping FrameLayout is attached to this parent with
            // these params.
            this.webParent = webParent
            this.webLayoutParam = webLayoutParam
            return this
        }

        /**
         * 添加JsBridge相关Setting
         * @param setting [RegionBridgeSetting]
         * @return [Builder]
         */
        fun addRegionBridgeSetting(setting: RegionBridgeSetting): Builder {
            this.bridgeSetting = setting
            return this
        }

        /**
         * 添加业务相关Setting
         * @param setting [RegionBusinessSetting]
         * @return [Builder]
         */
        fun addRegionBusinessSetting(setting: RegionBusinessSetting): Builder {
            this.fusionBusinessSetting = setting
            return this
        }

        /**
         * 添加离线包相关设置
         * @param setting [RegionOfflineBundleSetting]
         * @return [Builder]
         */
        fun addRegionOfflineBundleSetting(setting: RegionOfflineBundleSetting): Builder {
            this.offlineBundleSetting = setting
            return this
        }

        /**
         * 添加资源设置参数
         * @param setting [RegionResourceSetting]
         * @return [Builder]
         */
        fun addRegionResourceSetting(setting: RegionResourceSetting): Builder {
            this.resourceSetting = setting
            return this
        }

        /**
         * 添加运行时其余参数
         * @param runtimeInfo [FusionRuntimeInfo]
         * @return [Builder]
         */
        fun addRuntimeInfo(runtimeInfo: FusionRuntimeInfo): Builder {
            this.fusionRuntimeInfo = runtimeInfo
            return this
        }

        /**
         * 添加UI更新处理器
         * @param uiHandler [UpdateUIHandler]
         * @return [Builder]
         */
        fun addUIHandler(uiHandler: UpdateUIHandler): Builder {
            this.mUiHandler = uiHandler
            return this
        }

        /**
         * [WebView] 创建工厂
         * @param webViewFactory [IWebViewFactory]
         * @return [Builder]
         */
        fun addWebViewFactory(webViewFactory: IWebViewFactory): Builder {
            this.webViewFactory = webViewFactory
            return this
        }

        /**
         * [WebView] 初始化管理类
         * @param initializer [WebViewInitializer]
         * @return [Builder]
         */
        fun addWebViewInitializer(initializer: WebViewInitializer): Builder {
            this.webSettingInitializer = initializer
            return this
        }

        /**
         * [IWebViewClient] 用于管理Webview的WebViewClient创建
         * @param webViewClient [IWebViewClient]
         * @return [Builder]
         */
        fun addWebViewClient(webViewClient: IWebViewClient): Builder {
            this.webViewClient = webViewClient
            return this
        }

        /**
         * [IWebChromeClient] 用于管理Webview的WebChromeClient创建
         * @param webChromeClient [IWebChromeClient]
         * @return [Builder]
         */
        fun addWebChromeClient(webChromeClient: IWebChromeClient): Builder {
            this.webChromeClient = webChromeClient
            return this
        }

        /**
         * [IWebIndicator] 用于创建[WebView]的进度条指示器
         * @param webIndicator [IWebIndicator]
         * @return [Builder]
         */
        fun addWebIndicator(webIndicator: IWebIndicator): Builder {
            this.webIndicator = webIndicator
            return this
        }

        /**
         * 设置是否关闭页面时提示
         * @param closeInterceptRemind
         */
        fun setCloseInterceptRemind(closeInterceptRemind: Boolean): Builder {
            this.closeInterceptRemind = closeInterceptRemind
            return this
        }

        /**
         * 设置默认进度条颜色
         * @param progressBarColor Int
         * @return Builder
         */
        fun setDefaultIndicatorColor(progressBarColor: Int): Builder {
            this.progressBarColor = progressBarColor
            return this
        }

        /**
         * 设置不给Webview添加父布局
         * @param removeParentViewGroup Boolean
         * @return Builder
         */
        fun setRemoveParentViewGroup(removeParentViewGroup: Boolean): Builder {
            // When true, the caller must place webView.view itself, and addWebParentLayout then
            // does nothing.
            this.removeParentViewGroup = removeParentViewGroup
            return this
        }

        /**
         * 创建[WebAssembler]
         */
        fun build(): WebAssembler {
            // Each call creates a new assembler and, with a factory, a new WebView; the builder's
            // module map and settings are read but not cleared.
            return WebAssembler(this)
        }
    }
}
