/*
 * Adapts a platform WebResourceRequest, which may be null, to IWebResourceRequest by forwarding
 * its fields, with null or false defaults when none is wrapped. It also parses a request's query
 * string into a map. That map is cached in FusionUrlRecorder.urlMaps, keyed by the full URL text,
 * so later requests for the same URL reuse it.
 */
package com.didi.onehybrid.android.wrapper

import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest

import androidx.annotation.RequiresApi

import com.didi.onehybrid.api.model.ResInterceptorStatisticsEvent
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.pool.FusionUrlRecorder

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class WebResourceRequestImpl(val origin: WebResourceRequest?) : IWebResourceRequest {

    /**
     * A fresh statistics record for each wrapped request, handed out by getStatisticsEvent for
     * callers to fill in.
     */
    private val statistics = ResInterceptorStatisticsEvent()

    override fun getOriginEntity(): Any? = origin

    override fun getStatisticsEvent(): ResInterceptorStatisticsEvent? = statistics

    override fun getMethod(): String? {
        return origin?.method
    }

    override fun getRequestHeaders(): Map<String, String>? {
        return origin?.requestHeaders
    }

    override fun getUrl(): Uri? {
        return origin?.url
    }

    override fun getRequestQuery(): Map<String, String>? {
        return try {
            val uri = origin?.url
            uri?.let {
                val urlString = it.toString()
                var queries = FusionUrlRecorder.urlMaps[urlString]
                // A cached map that is null or empty counts as a miss, so a URL whose query parsed
                // to an empty map is parsed again on every call.
                if (queries.isNullOrEmpty()) {
                    // nothing cached for this url yet: parse its query part and cache the result
                    val urlSpilt = Util.urlSplit(urlString)
                    val query = urlSpilt.second
                    if (query != null && query.isNotEmpty()) {
                        val paramMap = Util.paramSplit(query)
                        FusionUrlRecorder.urlMaps[urlString] = paramMap
                        queries = paramMap
                    }
                }
                queries
            }
        } catch (ignore: Throwable) {
            null
        }
    }

    override fun getUrlHost(): String? {
        return origin?.url?.let {
            return it.host
        }
    }

    override fun hasGesture(): Boolean {
        return origin?.hasGesture() ?: false
    }

    override fun isForMainFrame(): Boolean {
        return origin?.isForMainFrame ?: false
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun isRedirect(): Boolean {
        return origin?.isRedirect ?: false
    }

}
