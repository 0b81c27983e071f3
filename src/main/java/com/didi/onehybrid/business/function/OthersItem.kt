/*
 * Handles offline-package routing, render-process loss, image blocking and page metrics as one
 * node of the callback chain. On each HTTP navigation it parses and caches the URL's parameters,
 * fires the business load event and sets the supervisor's shared isOfflineOpen flag. When that
 * flag is on, the node takes over the load itself. Page start blocks images, resets the
 * once-per-page metrics gate and injects an FKMetrics script built from runtimeInfo extras. Page
 * finish unblocks images, injects the script once more and schedules a performance report 2000 ms
 * later.
 */
package com.didi.onehybrid.business.function

import android.graphics.Bitmap

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebSettings
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.business.defaultimpl.DefaultAppRuntimeInfoDelegate
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.pool.FusionUrlRecorder
import com.didichuxing.omega.sdk.Omega

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class OthersItem(
    context: FusionSettingSupervisor,
    fusionRuntimeInfo: FusionRuntimeInfo
) : FunctionItem() {

    private val settingSupervisor = context
    private val runtimeInfo = fusionRuntimeInfo

    /**
     * Returning true here reports the render-process loss as handled and stops the chain. Every
     * other path, including a thrown error, falls through to the next node.
     */
    override fun onRenderProcessGone(view: IWebView?, detail: IRenderProcessGoneDetail): Boolean {
        try {
            val map = hashMapOf<String, Any>()
            if (view == null || view.activity == null) {
                FusionLog.log("onRenderProcessGone", "false")
                // With no view or activity to close, the event is still tracked, with return_value
                // 0, and the next node decides the result.
                map["return_value"] = 0
                Omega.trackEvent("tech_webview_crash", null, map)
            } else {
                // Finishing is posted to the view's message queue instead of being run inline, so
                // it happens after this callback returns.
                view.view.post { view.activity?.finish() }
                FusionLog.log("onRenderProcessGone", "true ----" + detail.didCrash())
                map["return_value"] = 1
                Omega.trackEvent("tech_webview_crash", null, map)
                return true
            }
        } catch (throwable: Throwable) {
        }
        return super.onRenderProcessGone(view, detail)
    }


    private val TAG = "OthersItem"

    /**
     * Only the String overload is handled; the request overload keeps the base forwarding and
     * skips all offline logic.
     */
    override fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean {
        FusionLog.log(TAG, "shouldOverrideUrlLoading(url) enter ... , url is : $url")
        // 离线包拦截部分
        if (url == null || Util.isHttpUrl(url).not()) {
            // Null or non-HTTP URLs skip the offline check and the resource-record reset entirely.
            return super.shouldOverrideUrlLoading(view, url)
        }

        // Inside run, isOfflineOpen and hitWhiteUrl resolve on the supervisor, so the offline flag
        // is shared state that outlives this call. If anything below throws before the flag is
        // set, its previous value decides the return.
        settingSupervisor.run {
            // Clears the runtime's resource records for each HTTP navigation that reaches this
            // point.
            runtimeInfo.clearResRecord()

            // Parameters are cached per full URL string in FusionUrlRecorder.urlMaps, and a cache
            // hit skips parsing.
            var paramMap = FusionUrlRecorder.urlMaps[url] ?: mapOf()

            try {
                // Only a non-empty second part from Util.urlSplit is parsed and cached. A URL
                // without it keeps an empty map and is split again on every call.
                if (paramMap.isEmpty()) {
                    val temporaryMap = Util.urlSplit(url)
                    if (!temporaryMap.second.isNullOrEmpty()) {
                        paramMap = Util.paramSplit(temporaryMap.second!!)
                        FusionUrlRecorder.urlMaps.put(url, paramMap)
                    }

                }
                // 对应的url回调
                FusionEngine.settingEngine.fusionBusinessSetting().onLoadEvent(url, paramMap)

                val offLineKey = paramMap["fusion_close_off_mode"]
                // Offline mode is forced off only when fusion_close_off_mode is exactly the string
                // "1". A missing key or any other value, such as "0", leaves the choice to
                // hitWhiteUrl.
                val shouldNeedClose = offLineKey?.let { offLineKey == "1" } ?: false
                if (shouldNeedClose) {
                    isOfflineOpen = false
                } else {
                    val shouldOpenOfflinePkg = hitWhiteUrl(url!!)
                    isOfflineOpen = shouldOpenOfflinePkg
                }
            } catch (exp: Throwable) {
            }

            // With offline mode on, the platform navigation is cancelled by returning true and the
            // same URL is reloaded through view.loadUrl, so later nodes never see it. Otherwise
            // the chain decides.
            return (if (isOfflineOpen) {
                view?.loadUrl(url)
                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            })
        }
    }

    /**
     * Whether the page-finished metrics already ran for the current page
     */
    private val metricsReported = AtomicBoolean(false)

    override fun onPageFinished(view: IWebView?, url: String?) {
        //落地页完成显示图片
        if (settingSupervisor.needBlockImage() && view != null) {
            val webSettings: IWebSettings? = view.webSettings
            // Re-enables the network images that onPageStarted blocked when the supervisor asks
            // for blocking.
            webSettings?.setBlockNetworkImage(false)
        }
        // compareAndSet lets the block below run once per page: onPageStarted resets the flag, so
        // any further finish callbacks before the next start skip it.
        if (metricsReported.compareAndSet(false, true)) {
            runtimeInfo.renderInfo.reqUrl()
            // Without a view no performance report is scheduled, but the metrics script below is
            // still passed to Util.webViewLoadJs.
            view?.view?.let { container ->
                container.postDelayed({
                    try {
                        // url 放进 JS 单引号字符串前先转义
                        val escapedUrl = url?.replace("\\", "\\\\")?.replace("'", "\\'")
                        // A null url is concatenated as the text null. A url such as a'b\c becomes
                        // 'a\'b\\c', because backslashes are doubled first and the quote's added
                        // backslash is not doubled again.
                        val performanceInfo = "javascript:FKConfig.sendPerformance('" + escapedUrl + "'," +
                                "JSON.stringify(window.performance.timing)," +
                                "JSON.stringify(window.performance.getEntriesByName('first-contentful-paint'))," +
                                "window.performance.timeOrigin)"
                        // Runs 2000 ms after the finish callback, and any Kotlin-side error thrown
                        // here is swallowed.
                        view.evaluateJavascript(performanceInfo,
                            object : IValueCallback<String> {
                                override fun getOriginEntity(): Any? {
                                    return "null"
                                }

                                // The script's result is ignored. Each reply registers
                                // DefaultAppRuntimeInfoDelegate.INSTANCE with FusionEngine again,
                                // once per reported page.
                                override fun onReceiveValue(value: String?) {
                                    FusionEngine.addAppRuntimeInfoDelegate(
                                        DefaultAppRuntimeInfoDelegate.INSTANCE
                                    )
                                }
                            })
                    } catch (ignore: Throwable) {

                    }
                }, 2000)

            }
            runtimeInfo.renderInfo.reqUrl()
            // The metrics script is injected once more after page start, limited to once per page
            // by the gate above.
            Util.webViewLoadJs(view, buildMetricsScript())
            FusionLog.log(TAG, "FKMetrics load.....,onPageFinished")
        }
        super.onPageFinished(view, url)
    }


    override fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {
        //页面加载时屏蔽网络图片
        if (settingSupervisor.needBlockImage() && view != null) {
            val webSettings: IWebSettings? = view.webSettings
            // When the supervisor asks for it, network images stay blocked from page start until
            // onPageFinished clears them.
            webSettings?.setBlockNetworkImage(true)
        }
        // Resets the gate so that this page's onPageFinished reports metrics once.
        metricsReported.set(false)
        Util.webViewLoadJs(view, buildMetricsScript())
        if (url != null) {
            // A null url is not recorded, but the chain still gets the callback.
            runtimeInfo.recordReqUrl(url)
        }
        super.onPageStarted(view, url, favicon)
    }


    /**
     * Builds a javascript: URL that fills window.FKMetrics from the renderer start time and the
     * runtime extras. Any failure yields an empty string instead of a script.
     */
    private fun buildMetricsScript(): String {
        return try {
            val webviewStart = runtimeInfo.renderInfo.assemblerInitTime()
            // Missing extras fall back to the string "null" or to -1. With empty extras, for
            // example, the script sets behavior_id='null' and launch_state='-1'.
            val behaviorId = runtimeInfo.mExtras["behavior_id"] ?: "null"
            val launchState = runtimeInfo.mExtras["launch_state"] ?: -1
            val netState = runtimeInfo.mExtras["net_state"] ?: -1
            val channelId = runtimeInfo.mExtras["brand"] ?: "null"
            val asyncLoad = runtimeInfo.mExtras["async_load"] ?: -1
            val isLogin = runtimeInfo.mExtras["login_state"] ?: -1
            val preLoad = runtimeInfo.mExtras["prior_start_web"] ?: -1
            // Only webviewLoadTime is inserted without quotes. The other seven values sit inside
            // single quotes, so the page receives them as strings.
            String.format(
                "javascript:(function () { \n" +
                        "                             window.FKMetrics={}; \n" +
                        "                              window.FKMetrics.webviewLoadTime = %s;\n" +
                        "                               window.FKMetrics.behavior_id='%s'; \n" +
                        "                               window.FKMetrics.launch_state='%s'; \n" +
                        "                               window.FKMetrics.net_state='%s'; \n" +
                        "                               window.FKMetrics.brand='%s'; \n" +
                        "                               window.FKMetrics.async_load='%s'; \n" +
                        "                               window.FKMetrics.login_state='%s'; \n" +
                        "                               window.FKMetrics.prior_start_web='%s'; \n" +
                        "                              })();",
                webviewStart, behaviorId, launchState, netState, channelId, asyncLoad, isLogin, preLoad
            )
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Caps re-injection from progress updates at 5. The counter is never reset here, so the cap
     * covers every page this node handles.
     */
    private val schemeDispatchRetries = AtomicInteger(5)
    override fun onProgressChanged(view: IWebView?, newProgress: Int) {
        // Forwards first, so later nodes see the progress before any metrics work runs.
        super.onProgressChanged(view, newProgress)
        val first = runtimeInfo.mExtras["scheme_dispatch"]
        // Only a Boolean true extra matches; a string such as "true" does not trigger
        // re-injection.
        if (first != null && first == true) {
            // Example: with scheme_dispatch true, the first five progress callbacks each re-inject
            // the script while the count drops from 5 to 0, and the sixth and later callbacks do
            // nothing.
            if (schemeDispatchRetries.get() > 0) {
                runtimeInfo.renderInfo.reqUrl()
                Util.webViewLoadJs(view, buildMetricsScript())
                schemeDispatchRetries.decrementAndGet()
            }
        }

    }
}
