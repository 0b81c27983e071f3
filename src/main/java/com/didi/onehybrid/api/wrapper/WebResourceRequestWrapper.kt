/*
 * Presents a wrapped web resource request through the same interface, forwarding the method,
 * headers, URL, host, query, flags and statistics event from the delegate. Each getter reads from
 * the delegate at call time and the wrapper caches nothing, so two calls can return different
 * results if the delegate changes in between.
 */
package com.didi.onehybrid.api.wrapper

import android.net.Uri
import com.didi.onehybrid.api.model.ResInterceptorStatisticsEvent

class WebResourceRequestWrapper(delegate: IWebResourceRequest) : IWebResourceRequest {
    /**
     * This property is public, so code holding the wrapper can reach the underlying request
     * directly.
     */
    val webResourceRequest = delegate
    override fun getOriginEntity(): Any? {
        return webResourceRequest.originEntity
    }

    override fun getMethod(): String? {
        return webResourceRequest.method
    }

    override fun getRequestHeaders(): Map<String, String>? {
        return webResourceRequest.requestHeaders
    }

    override fun getUrl(): Uri? {
        return webResourceRequest.url
    }

    override fun getUrlHost(): String? {
        return webResourceRequest.urlHost
    }

    override fun hasGesture(): Boolean {
        return webResourceRequest.hasGesture()
    }

    override fun isForMainFrame(): Boolean {
        return webResourceRequest.isForMainFrame
    }

    override fun isRedirect(): Boolean {
        return webResourceRequest.isRedirect
    }

    /**
     * A null query map from the delegate is returned as null and is not replaced by an empty map.
     */
    override fun getRequestQuery(): Map<String, String>? {
        return webResourceRequest.requestQuery
    }

    override fun getStatisticsEvent(): ResInterceptorStatisticsEvent? {
        return webResourceRequest.statisticsEvent
    }
}
