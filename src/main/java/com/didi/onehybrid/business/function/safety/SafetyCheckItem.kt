/*
 * Guards navigation and watches page URLs for sensitive parameters as a FunctionItem hook in the
 * web view's callback chain. onPageStarted and onPageFinished toggle the pageLoading flag.
 * onPageStarted also hands the URL to a background scan that compares it with ';'-separated key
 * and value lists read from a remote toggle, and reports hits through trackEvent. Unless reminders
 * are switched off in settings, both shouldOverrideUrlLoading overloads first decide whether the
 * target gets a third-party reminder view. They then let the base class handle the URL only when
 * the current page's host is whitelisted, or is allowed for the bridge function named in the URL.
 * The key and value lists live in the companion object and are shared by every instance.
 */
package com.didi.onehybrid.business.function.safety

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebBackForwardList
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.business.util.getKeyAndValueStrForSensitive
import com.didi.onehybrid.jsbridge.BridgeHelper
import com.didi.onehybrid.util.InterceptUtil
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.toggle.ToggleUtils

import java.util.HashMap
import java.util.concurrent.Executors
import java.util.regex.Pattern

import helper.LayoutInflaterHelper

/**
 * 安全防护能力，目前包括：
 *
 * URL协议拦截
 *
 * 敏感参数监控
 */
internal class SafetyCheckItem(private val settingSupervisor: FusionSettingSupervisor) : FunctionItem() {

    /**
     * 是否在加载页面中；增加此变量来判断是否是页面加载中触发的（一般是重定向），若在页面加载后发生的，直接认为点击跳转，进行正常跳转逻辑（输出弹窗等），不适用上次跳转校验规则
     */
    private var pageLoading = true
    /**
     * Marks the load as over, so later navigations count as clicks and skip the redirect rule in
     * shouldOverrideUrlLoading, which needs pageLoading to be true.
     */
    override fun onPageFinished(view: IWebView?, url: String?) {
        super.onPageFinished(view, url)
        pageLoading = false
    }

    override fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {
        FusionLog.log(TAG, "onPageStarted enter ... ")
        // Every new load turns the redirect rule back on for navigations that happen before the
        // page finishes.
        pageLoading = true
        // A failure while setting up the scan is only logged, so the page-start callback still
        // reaches super.
        try {
            checkSensitiveParam(url)
        } catch (e: Throwable) {
            FusionLog.log(TAG, "checkSensitiveParam error :****************" + e.message)
        }
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(view: IWebView?, request: IWebResourceRequest): Boolean {
        FusionLog.log(TAG, "shouldOverrideUrlLoading(request) enter ... ")
        val urlString = request.url?.toString()
        try {
            FusionLog.log(TAG, "had close intercept remind: " + settingSupervisor.closeInterceptRemind)
            // The reminder decision runs only while reminders are enabled; the host check after it
            // runs either way.
            if (!settingSupervisor.closeInterceptRemind) {
                val webDelegate = view?.getExtraData("webDelegate") as? WebDelegate
                var needInterceptor = false
                // 页面加载中由白名单页面发起的重定向，按URL白名单判断是否拦截
                if (view is WebView && isRedirect(view) && pageLoading && isFromWhiteUrl(view)) {
                    needInterceptor = !InterceptUtil.isUrlInWhiteList(urlString)
                    FusionLog.log("isRedirect, intercept: $needInterceptor")
                } else {
                    // Any other navigation, such as a tap after the page finished, is decided from
                    // the current page URL and the target together.
                    needInterceptor = WebDelegate.shouldIntercept(view?.url, urlString)
                }
                // A null target becomes empty and adds no reminder; the reminder flag is true only
                // when Util.isHttpUrl accepts the target and it needs intercepting.
                val httpUrlString = urlString ?: ""
                if (!TextUtils.isEmpty(httpUrlString) && webDelegate != null) {
                    webDelegate.addThirdPageReminderView(
                        view,
                        Util.isHttpUrl(httpUrlString) && needInterceptor,
                        httpUrlString
                    )
                }
            }

            // The host check looks at the page currently shown, not at the target; when its URL is
            // null or empty the originally loaded URL is used instead.
            var originUrl: String? = view?.url
            if (originUrl == null || originUrl.isEmpty()) { // url为空时使用原始加载链接
                originUrl = view?.originalUrl
            }
            if (originUrl != null && !originUrl.isEmpty()) {
                val originUri = Uri.parse(originUrl)
                val host = originUri.host
                if (view != null) {
                    // A host on the settings whitelist is valid for any target, so such a page
                    // passes the URL straight to the base class.
                    var isValidHost = host != null && !host.isEmpty() && settingSupervisor.isWhiteUrl(
                        view.view.context,
                        host
                    )
                    //加载的三方页面，如果是自据原站页面发送的JS交互消息；则该自据页面同ur需要查询jssdk白名单，才能操作bridge
                    if (!isValidHost && host != null && !host.isEmpty() && urlString != null && urlString.isNotEmpty()) {
                        // Failing that, the target is parsed as a bridge invoke message and the
                        // host is checked against the third-party list for that one function name.
                        isValidHost = FusionEngine.getSettingEngine().fusionBusinessSetting()
                            .isThirdWhiteUrl(
                                view.view.context, host,
                                BridgeHelper.parseInvokeMessage(urlString).functionName()
                            )
                    }
                    // Only a valid host reaches the base class; otherwise false is returned and
                    // the base class never sees this URL.
                    return if (isValidHost) {
                        super.shouldOverrideUrlLoading(view, urlString)
                    } else {
                        FusionLog.log(
                            TAG,
                            "shouldOverrideUrlLoading host " + host + " is not in bridge WhiteUrl... "
                        )
                        false
                    }
                }
            } else {
                FusionLog.log(TAG, "shouldOverrideUrlLoading originUrl is null... ")
                // With no page URL there is no host to check, so the URL is not handled.
                return false
            }
        } catch (e: Throwable) {
            FusionLog.log(TAG, "error " + e.message)
            // Any error in the checks ends in false, the same result as a rejected host.
            return false
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Same flow as the request overload, for callers that pass the URL as a string; keep both in
     * step when changing either.
     */
    override fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean {
        FusionLog.log(TAG, "shouldOverrideUrlLoading(url) enter ... ")
        try {
            FusionLog.log(TAG, "had close intercept remind: " + settingSupervisor.closeInterceptRemind)
            if (!settingSupervisor.closeInterceptRemind) {
                val webDelegate = view?.getExtraData("webDelegate") as? WebDelegate
                var needInterceptor = false
                // 页面加载中由白名单页面发起的重定向，按URL白名单判断是否拦截
                if (view is WebView && isRedirect(view) && pageLoading && isFromWhiteUrl(view)) {
                    needInterceptor = !InterceptUtil.isUrlInWhiteList(url)
                    FusionLog.log("isRedirect, intercept: $needInterceptor")
                } else {
                    needInterceptor = WebDelegate.shouldIntercept(view?.url, url)
                }
                val httpUrlString = url ?: ""
                if (!TextUtils.isEmpty(httpUrlString) && webDelegate != null) {
                    webDelegate.addThirdPageReminderView(
                        view,
                        Util.isHttpUrl(httpUrlString) && needInterceptor,
                        httpUrlString
                    )
                }
            }

            var originUrl: String? = view?.url
            if (originUrl == null || originUrl.isEmpty()) { // url为空时使用原始加载链接
                originUrl = view?.originalUrl
            }
 
            if (originUrl != null && !originUrl.isEmpty()) {
                val originUri = Uri.parse(originUrl)
                val host = originUri.host
                if (view != null) {
                    var isValidHost = host != null && !host.isEmpty() && settingSupervisor.isWhiteUrl(
                        view.view.context,
                        host
                    )

                    //加载的三方页面，如果是自据原站页面发送的JS交互消息；则该自据页面同ur需要查询jssdk白名单，才能操作bridge
                    if (!isValidHost && host != null && !host.isEmpty() && url != null && url.isNotEmpty()) {
                        isValidHost = FusionEngine.getSettingEngine().fusionBusinessSetting()
                            .isThirdWhiteUrl(
                                view.view.context, host,
                                BridgeHelper.parseInvokeMessage(url).functionName()
                            )
                    }
                    return if (isValidHost) {
                        super.shouldOverrideUrlLoading(view, url)
                    } else {
                        FusionLog.log(
                            TAG,
                            "shouldOverrideUrlLoading host " + host + " is not in bridge WhiteUrl... "
                        )
                        false
                    }
                }
            } else {
                FusionLog.log(TAG, "shouldOverrideUrlLoading originUrl is null... ")
                return false
            }
        } catch (e: Throwable) {
            FusionLog.log(TAG, "error " + e.message)
            return false
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * 敏感参数监控，具体下放如下
     *
     * @param url
     */
    private fun checkSensitiveParam(url: String?) {
        /**
         * 1。获取对应的配置信息，判断是否在监控的参数中
         * 2。监控哪个上报哪个
         */
        if (url == null || url.length == 0) {
            // A null or empty URL is not scanned, and the lists are not loaded for it.
            return
        }
        // The lists are fetched lazily and shared by all instances; splitting any string gives at
        // least one element, so once loaded they are not fetched again in this process.
        if (paramKey.isEmpty() || paramValue.isEmpty()) {
            var apolloKeys = ToggleUtils.getApolloExperimentStringValue(
                "fusion_url_sensitive_param",
                "param_key", ""
            )
            paramKey = apolloKeys.split(";".toRegex()).toTypedArray()
            var apolloValues = ToggleUtils.getApolloExperimentStringValue(
                "fusion_url_sensitive_param",
                "param_value", ""
            )
            paramValue = apolloValues.split(";".toRegex()).toTypedArray()
        }
        FusionLog.log(
            "get monitor param key :" + paramKey.size
                    + " value :" + paramValue.size
        )
        // Matching runs on a fresh single-thread executor; calling shutdown right after execute
        // still lets this one queued task finish, after which the thread ends.
        val singleExecutor = Executors.newSingleThreadExecutor()
        singleExecutor.execute(Runnable {
            try {
                val keyAndValues = getKeyAndValueStrForSensitive(url)
                // The helper's result is used as two strings, a key part and a value part; any
                // other shape skips the scan.
                if (keyAndValues == null || keyAndValues.size != 2) {
                    return@Runnable
                }
                val keyStr = keyAndValues[0]
                val valueStr = keyAndValues[1]
                // A key hits when the key string contains it right after or right before an '&',
                // e.g. key "uid" hits in "a&uid". Empty keys are skipped, and the first hit
                // reports once and ends the scan, so values are checked only when no key matched.
                for (key in paramKey) {
                    if (!TextUtils.isEmpty(keyStr) && key.length > 0
                        && (keyStr!!.contains("&" + key)
                                || keyStr!!.contains(key + "&"))
                    ) {
                        FusionLog.log("Sensitive Param hit: key=" + key + " ,")
                        trackEvent(url)
                        return@Runnable
                    }
                }
                //多了一层遍历,降级监控value
                for (value in paramValue) {
                    // Each configured value is compiled as a regular expression that must sit
                    // between two '&'; unlike keys, every matching value reports on its own.
                    if (Pattern.compile("&" + value + "&").matcher(valueStr)
                            .find()
                    ) {
                        FusionLog.log("Sensitive Param hit: Value=" + value + " ,")
                        trackEvent(url)
                    }
                }
            } catch (e: Throwable) {
                // Errors here happen on the worker thread, so they are only logged and never reach
                // the web view callback.
                FusionLog.log("checkSensitiveParam error " + e.message)
            }
        })
        singleExecutor.shutdown()
    }

    /**
     * A missing hit-test result, or one of UNKNOWN_TYPE, leaves no touched element to tie the
     * navigation to, so it counts as a redirect; any known type counts as a click.
     */
    private fun isRedirect(view: WebView): Boolean {
        var isRedirect: Boolean
        val hitTestResult = view.hitTestResult
        if (hitTestResult == null) {
            isRedirect = true
            FusionLog.log("isRedirect2, hitTestResult is null, isRedirect: $isRedirect")
        } else if (hitTestResult.type == WebView.HitTestResult.UNKNOWN_TYPE) {
            isRedirect = true
            FusionLog.log("isRedirect2, hitTestResult unknown_type, isRedirect: $isRedirect")
        } else {
            isRedirect = false
            FusionLog.log("isRedirect2, isRedirect: $isRedirect")
        }
        return isRedirect
    }

    /**
     * Decides whether the current load came from a whitelisted page by finding the originally
     * loaded URL in the back-forward history and checking the entry before it.
     */
    private fun isFromWhiteUrl(view: IWebView): Boolean {
        var isFromWhite = false
        try {
            val originUrl: String? = view.originalUrl
            val webBackForwardList: IWebBackForwardList? = view.copyBackForwardLists();
            val backForwardListSize = webBackForwardList?.size
            // An empty history counts as whitelisted; a null list gives a null size and so starts
            // as false.
            if (backForwardListSize == 0) {
                isFromWhite = true
                FusionLog.log("isFromWhiteUrl, webBackForwardList size is 0")
            } else {
                isFromWhite = false
            }
            if (webBackForwardList != null) {
                // Later matches overwrite earlier ones, so the last history entry equal to the
                // original URL decides; e.g. for history [A, B, C] with original URL B, the result
                // is whether A is whitelisted.
                for (index in 0..webBackForwardList.size - 1) {
                    val item = webBackForwardList.getItemAtIndex(index)
                    if (item?.url == originUrl) {
                        FusionLog.log("isFromWhiteUrl, index: $index")

                        // The first entry has no page before it, so it only sets the result to
                        // true, and only when the page is still on its original URL.
                        if (index == 0) {
                            if (view.originalUrl == view.url) {
                                isFromWhite = true
                            }
                            continue
                        }
                        val webHistoryItem = webBackForwardList.getItemAtIndex(index - 1)
                        isFromWhite = InterceptUtil.isUrlInWhiteList(webHistoryItem?.url)
                    }
                }
            }
        } catch (ignore: Exception) {
        }
        // An exception keeps whatever value had been reached before it.
        FusionLog.log("isFromWhiteUrl, $isFromWhite")
        return isFromWhite
    }


    companion object {
        private const val TAG = "SafetyCheckItem"

        /**
         * 敏感参数key ;分割
         */
        private var paramKey: Array<String> = arrayOf()

        /**
         * 敏感参数value  ;分割
         */
        private var paramValue: Array<String> = arrayOf()

        /**
         * 监控上报
         *
         * @param url
         */
        private fun trackEvent(url: String?) {
            val finalUrl: String
            // Because the URL is decoded first, the reported path and param hold decoded text.
            val decodeUrl = Util.URLDecode(url)
            finalUrl = decodeUrl
            val paramIndex = finalUrl.indexOf("?")
            if (paramIndex != -1) {
                val params = HashMap<String, String>()
                params["path"] = decodeUrl.substring(0, paramIndex)
                params["param"] = decodeUrl.substring(paramIndex + 1)
                // The same map is passed in both map positions of the track call.
                LayoutInflaterHelper.track(
                    1,
                    params,
                    "from",
                    "tech_sensitive_param_monitor",
                    params
                )
                // 只记录路径，不把命中的敏感参数写进日志
                FusionLog.log("trace event " + finalUrl.substring(0, paramIndex))
            }
        }
    }
}
