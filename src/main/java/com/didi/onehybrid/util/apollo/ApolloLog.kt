package com.didi.onehybrid.util.apollo

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega

/**
 * Reports page errors (HTTP errors of page resources, script errors in the console) when the
 * "fusion_error_upload" toggle allows it.
 */
object ApolloLog {
    private const val TOGGLE = "fusion_error_upload"

    private fun enabled(): Boolean = runCatching { Apollo.getToggle(TOGGLE).allow() }.getOrDefault(false)

    fun uploadHttpError(view: IWebView, request: IWebResourceRequest, errorResponse: IWebResourceResponse) {
        if (!enabled()) return
        Omega.trackEvent(
            "tech_fusion_http_error", mapOf(
                "page" to (view.url ?: ""),
                "url" to (request.url?.toString() ?: ""),
                "main_frame" to request.isForMainFrame,
                "code" to errorResponse.statusCode,
                "reason" to (errorResponse.reasonPhrase ?: "")
            )
        )
    }

    fun uploadJsError(webView: IWebView, consoleMessage: IConsoleMessage) {
        if (consoleMessage.messageLevel() != IConsoleMessage.MessageLevel.ERROR || !enabled()) return
        Omega.trackEvent(
            "tech_fusion_js_error", mapOf(
                "page" to (webView.url ?: ""),
                "message" to (consoleMessage.message() ?: ""),
                "source" to (consoleMessage.sourceId() ?: ""),
                "line" to consoleMessage.lineNumber()
            )
        )
    }
}
