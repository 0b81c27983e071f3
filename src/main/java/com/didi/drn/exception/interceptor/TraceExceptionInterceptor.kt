/*
 * Reports each intercepted exception to error tracking and to the debug panel, then passes the
 * request down the chain. It reads page fields from the container's page info and deletes the
 * bundle when the message shows a JS compile failure. It then classifies the exception into a
 * source type and derives a route from the page navigation name. Tracking is skipped for container
 * states 3 and -1, but the debug panel call runs for every exception. The request's extra JSON is
 * changed in place, so pageURL reaches both reports.
 */
package com.didi.drn.exception.interceptor

import android.net.Uri

import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.model.DRNBundleInfo
import com.didi.drn.debugpanel.model.DRNSdkInfo
import com.didi.drn.debugpanel.model.ErrorInfo
import com.didi.drn.debugpanel.model.FatalErrorInfo
import com.didi.drn.exception.type.DRNNetWorkException
import com.didi.drn.exception.type.DRNTimeOutException
import com.didi.drn.exception.type.JavascriptException
import com.didi.drn.trace.reporter.DRNErrorReporter
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackDataPoint
import com.didi.drn.util.urlDecode
import com.didi.drn.util.urlSplit
import com.didi.drn.util.interceptor.Interceptor
import com.didi.drn.util.interceptor.Response
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray

import org.json.JSONObject

/**
 * 异常埋点数据上报
 */
class TraceExceptionInterceptor : ExceptionInterceptor {
    override fun intercept(chain: Interceptor.Chain<Boolean, ExceptionRequest>): Response<Boolean> {
        val request = chain.request()

        //过滤打包错误【动态加载、js包错误】的bundle
        val errorMsg = request.args.exception.message
        Logger.log("TraceException", "Error Message: $errorMsg")
        val container = request.args.container
        // Each field re-queries page info. The empty and -1 defaults apply only when the container
        // or its page info is null, because org.json opt getters return an empty string or 0 for a
        // missing key.
        val url = container?.acquirePageInfo()?.optString("url") ?: ""
        val module = container?.acquirePageInfo()?.optString("moduleName") ?: ""
        val businessVersion = container?.acquirePageInfo()?.optString("businessVersion") ?: ""
        val bundleName = container?.acquirePageInfo()?.optString("bundleName") ?: ""
        val buildVersion = container?.acquirePageInfo()?.optLong("buildVersion") ?: -1L
        val isLocalBundle = container?.acquirePageInfo()?.optInt("isLocalBundle") ?: -1
        // A null message skips the deletion. With no container, the name passed is the empty
        // default.
        if (errorMsg?.contains("Compiling JS failed") == true) {
            Logger.log("TraceException", "deleteBundle: $bundleName")
            DRNBundleManager.deleteBundle(bundleName)
        }

        //页面导航名称
        var error = Uri.parse(url).getQueryParameter("drnNavName") ?: ""
        // A JavascriptException gives "js-engine" when extra sets isJsEngineError, and otherwise
        // its source string, which is "js" because that class fixes its source to JS. Every other
        // exception gives "native".
        val type = when (val ex = request.args.exception) {
            is JavascriptException -> {
                (request.args.extra?.optBoolean("isJsEngineError") ?: false).let {
                    if (it) {
                        "js-engine"
                    } else {
                        request.args.exception.source.source
                    }
                }.apply {
                    val info = request.args.extra?.optString("drn_fe_page_name") ?: ""
                    // A non-empty drn_fe_page_name in extra replaces the navigation name used to
                    // build the route.
                    if (info.isNotEmpty()) {
                        error = info
                    }
                    request.args.extra?.optString("name") ?: ""
                }
            }

            is DRNNetWorkException -> "native"
            is DRNTimeOutException -> "native"
            else -> "native"
        }
        // Writes into the request's own extra object, so both the tracking call and the debug
        // panel's extra string include pageURL.
        request.args.extra?.apply {
            put("pageURL", url)
        }

        //mini 名称
        val route = urlSplit(urlDecode(error)).first
        // A null container gives state 0, which is still tracked. Only states 3 and -1 suppress
        // the tracking call.
        val containerState = container?.getContainerState() ?: 0
        if (!(containerState == 3 ||
                containerState == -1)
        ) {
            val extra = JSONObject()
            extra.put("engine_state", container?.getCurEngineState() ?: "EMPTY")
            extra.put("is_reload", if (container?.getReloadState() == true) 1 else 0)
            extra.put(
                "error_level",
                if (request.args.extra?.optBoolean("isFatal") == true) "fatal" else "soft"
            )
            extra.put("error_location", request.args.extra?.optString("cause"))
            // The snapshot is looked up by the container's trace id, which is null when there is
            // no container.
            val snapshot = DRNErrorReporter.collectTraceSnapshot(container?.getDRNTraceId())
            // The level is "fatal" only when extra's isFatal is true, not taken from the
            // exception's own isFatal field. A missing extra means "soft".
            TrackDataPoint.trackErrorInfo(
                bundleName, businessVersion, buildVersion, module, route,
                isLocalBundle, request.args.exception.title, request.args.exception.message,
                type,
                if (request.args.extra?.optBoolean("isFatal") == true) "fatal" else "soft",
                request.args.extra?.toString(),snapshot
            )
        }

        // ===== DebugPanel 埋点 =====
        val fatalErrorInfo = FatalErrorInfo().apply {
            errorInfo = ErrorInfo().apply {
                sourceType = type
                title = request.args.exception.title ?: ""
                message = request.args.exception.message ?: ""
                // Uses extra's stack entry only if it is a ReadableArray; anything else gives an
                // empty list.
                stack = (request.args.extra?.opt("stack") as? ReadableArray
                    ?: Arguments.createArray()).toArrayList().toMutableList()
                extra = request.args.extra?.toString()
                timestamp = System.currentTimeMillis()
                this.route = route
            }

            bundleInfo = DRNBundleInfo().apply {
                name = bundleName
                version = businessVersion
                build = buildVersion
                moduleName = module
                isLocal = isLocalBundle
            }
            drnSdkInfo = DRNSdkInfo().apply {
                version = "0.7702.2803.1-nocronet"
            }
        }
        // Called for every exception, including soft ones and those whose container state skipped
        // tracking.
        DebugPanelManager.openOrangeScreen(fatalErrorInfo)


        // The result comes from the rest of the chain; this interceptor always proceeds and never
        // returns early.
        return chain.proceed(request)
    }
}
