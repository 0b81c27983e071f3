package com.didi.onehybrid.business.function.jsbridge

import android.net.Uri
import android.text.TextUtils

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IJsPromptResult
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.jsbridge.BridgeHelper
import com.didi.onehybrid.jsbridge.BridgeModuleController
import com.didi.onehybrid.jsbridge.IBridgeInvoker
import com.didi.onehybrid.jsbridge.OldJavascriptBridgeAdapter
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.apollo.sdk.Apollo

import org.json.JSONObject

class BridgeItem(private val bridgeInvoker: IBridgeInvoker, private val settingSupervisor: FusionSettingSupervisor,
                 private val runtimeInfo: FusionRuntimeInfo): FunctionItem()
{
    private val logTag = "BridgeItem"
    /**
     * Wraps the same bridgeInvoker and is used only for prompt-based messages.
     */
    private val oldBridgeAdapter = OldJavascriptBridgeAdapter(bridgeInvoker)

    /**
     * True once didibridge4.js has been loaded for the current page load; cleared below 25% and at
     * 100%.
     */
    private var jsInjected = false

    override fun onLoadResource(view: IWebView?, url: String?) {
        // Each rejection uses return@run, which leaves only this block, so the log line and
        // super.onLoadResource still run for every resource.
        kotlin.run { 
            try {
                val funName = "onLoadResource"
                val activity = view?.getActivity()

                if (url?.startsWith("fusion://") != true) {
                    return@run
                } else {
                    FusionLog.log(logTag, "$funName bridge call $url")
                }

                // Prefers the current url and falls back to the original url when it is null or
                // empty.
                var originUrl = view?.getUrl()
                if (originUrl.isNullOrEmpty()) {
                    originUrl = view?.getOriginalUrl()
                }

                if (originUrl.isNullOrEmpty()) {
                    FusionLog.log(logTag, "$funName  originUrl is null, resource is $url")
                    return@run
                }

                // If parsing throws, the bridge call is dropped silently.
                val originHost: String? = try {
                    val originUri = Uri.parse(originUrl)
                    originUri.host
                } catch (t: Throwable) {
                    return@run
                }

                // Release builds drop the call when the page url has no host; debug builds
                // continue without a host check.
                if (activity != null && originHost == null && !Util.isApkDebug(activity)) {
                    FusionLog.log(logTag, "$funName originHost is empty")
                    return@run
                }
                if (activity != null && originHost != null) {
                    if (!settingSupervisor.isWhiteUrl(activity, originHost)) {
                        FusionLog.log(logTag, "$funName originHost is not white host ,$originHost")
                        return@run
                    }
                }

                //收到来自JS端的消息,交由jsBridge处理
                //根据originUrl 亦或者 parseOriginParam 做一次域名白名单校验
                val uri = Uri.parse(url)
                val toggle = Apollo.getToggle("webview_host_whitelist_v5")
                val originParam = if (toggle.allow()) {
                    val isUseOriginUrl = toggle.experiment.getParam("is_use_origin_url", 0)

                    if (isUseOriginUrl == null || isUseOriginUrl != 1) {
                        uri.getQueryParameter("origin")
                    } else {
                        originHost
                    }
                } else {
                    uri.getQueryParameter("origin")
                }
                //收到来自JS端的消息,交由jsBridge处理
                //根据originUrl 亦或者 parseOriginParam 做一次域名白名单校验
                if (activity != null && !TextUtils.isEmpty(originParam)) {
                    // Debug builds skip this whitelist check; rejected urls are recorded in
                    // runtimeInfo before returning.
                    if (!Util.isApkDebug(activity) && originParam != null &&
                            !settingSupervisor.isWhiteUrl(activity, originParam)) {
                        //被拦截的 url
                        runtimeInfo.recordRejectBridgeUrl(url)
                        return@run
                    }
                    // The two prefixes are checked independently, and a url matching neither is
                    // ignored.
                    if (url.startsWith("fusion://invokeNative")) {
                        bridgeInvoker.invokeNativeMethod(url, "fusion")
                    }

                    if (url.startsWith("fusion://callbackNative")) {
                        bridgeInvoker.handleResponseFromJS(url)
                    }
                } 
            } catch (t: Throwable) {
                // Any exception is logged and swallowed, so super is still called.
                FusionLog.log(logTag, "onLoadResource bridge error :${t.message}")
            }
        }
        
        FusionLog.log(logTag, "$url  |BridgeItem｜onLoadResource success")
        
        super.onLoadResource(view, url)
    }

    override fun onProgressChanged(view: IWebView?, newProgress: Int) {
        FusionLog.log(logTag, "onProgressChanged() called with: newProgress = $newProgress  mJSInjected $jsInjected")

        // Below 25% the flag always ends up false, which prepares for a new load. For example,
        // progress 10, 30, 70, 100 gives: cleared at 10, script injected at 30, skipped at 70,
        // cleared at 100.
        if (newProgress < 25) {
            jsInjected = if (jsInjected) {
                false
            } else {
                jsInjected
            }
        } else if (!jsInjected && view != null) {
            FusionLog.log(logTag, "onProgressChanged() called with: newProgress = $newProgress , webViewLoadLocalJs ...")
            BridgeHelper.webViewLoadLocalJs(view, "fusion/didibridge4.js")
            jsInjected = true
        }

        // The range means any value of 100 or more.
        if (newProgress in 100..Int.MAX_VALUE) {
            jsInjected = false
        }

        super.onProgressChanged(view, newProgress)
    }

    override fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean {
        FusionLog.log(logTag, "shouldOverrideUrlLoading(url) enter ... , url is $url")

        // A null result from the block falls through to super; true means the bridge consumed the
        // url.
        return kotlin.run { 
            try {
                if (url?.startsWith("fusion://") != true) {
                    return@run null
                }
                
                var pageUrl = view?.getUrl()
                if (pageUrl.isNullOrEmpty()) {
                    pageUrl = view?.getOriginalUrl()
                }
                // With no page url the host is null, so release builds refuse the call below.
                val originHost: String? = if (pageUrl.isNullOrEmpty()) null else Uri.parse(pageUrl).host
                //支持老得jsBridge，借用shouldOverrideUrlLoading做透传
                view?.getView()?.context?.let { context ->
                    if (!Util.isApkDebug(context)) {
                        if (TextUtils.isEmpty(originHost)) {
                            FusionLog.log(logTag, "fusion bridge originHost isEmpty")
                            // Non-local return from shouldOverrideUrlLoading itself, so super is
                            // skipped and false is returned.
                            return false
                        }
                        if (originHost != null && !settingSupervisor.isWhiteUrl(context, originHost)) { 
                            //被拦截的 url
                            runtimeInfo.recordRejectBridgeUrl(url)
                            FusionLog.log(logTag, "fusion bridge reject Bridge Url is $url")
                            return false
                        }
                    }
                }

                // Handled bridge urls return true so the web view does not try to load them.
                if (url.startsWith("fusion://invokeNative")) {
                    bridgeInvoker.invokeNativeMethod(url, "fusion")
                    FusionLog.log(logTag, "fusion bridge invokeNativeMethod, Url is $url")
                    return true
                }

                if (url.startsWith("fusion://callbackNative")) {
                    bridgeInvoker.handleResponseFromJS(url)
                    FusionLog.log(logTag, "fusion bridge handleResponseFromJS, Url is $url")
                    return true
                }

                return@run null
            } catch (e: Throwable) {
                FusionLog.log(logTag, "fusion bridge error :*****************************${e.message}")
                return@run null
            }
        } ?: super.shouldOverrideUrlLoading(view, url)
    }

    override fun onJsPrompt(view: IWebView?, url: String?, message: String?, defaultValue: String?, result: IJsPromptResult): Boolean {
        try {
            // An empty prompt message is answered with an empty string and still consumed.
            if (message.isNullOrEmpty()) {
                result.confirm("")
                return true
            }

            // A message that is not valid JSON throws here and is answered with "" in the catch.
            val jsonObj = JSONObject(message)
            //load fusion webkit bridge js code
            val fusionBridgeType = jsonObj.optString("fusion")
            // The module list is returned without any whitelist check.
            if (!TextUtils.isEmpty(fusionBridgeType) && "loadJSModules" == fusionBridgeType) {
                FusionLog.log(logTag, "loadJSModules ${BridgeModuleController.getExportModules()}")
                result.confirm(BridgeModuleController.getExportModules().toString())
            } else {
                view?.getActivity()?.let { activity ->
                    if (Util.isApkDebug(activity) || null != url && settingSupervisor.isWhiteUrl(activity, url)) {
                        // JSON matching the previous bridge protocol is handled here and answered
                        // "prompt ok"; anything else is treated as the ancient protocol, whose
                        // response string is returned to JS.
                        if (oldBridgeAdapter.matchPreviousBridgeProtocol(jsonObj)) {
                            oldBridgeAdapter.handleInvokeOfPreviousJS(jsonObj)
                            FusionLog.log(logTag, "loadJS previous $jsonObj")
                            result.confirm("prompt ok")
                        } else {
                            val jsResponse = oldBridgeAdapter.handleInvokeFromAncientJS(message)
                            FusionLog.log(logTag, "loadJS ancient message is $message ,response is $jsResponse ")
                            result.confirm(jsResponse)
                        }
                    } else {
                        //将此 url 放到白名单中
                        result.confirm("please put this url into white list")
                    }
                }
            }
        } catch (e: Exception) {
            FusionLog.log(logTag, "onJsPrompt loadJS error :*********************" + e.message + " ")
            result.confirm("")
        }
        // Every path returns true, so prompts are never passed to super.
        return true
    }
}
