/*
 * Serves web requests from downloaded offline packages. The URL is decoded, its query is dropped,
 * and the package manager is asked for a stream under that path. On a hit the bytes are wrapped in
 * a cache resource with offline headers; on a miss the request is passed on down the chain. Both
 * paths record a hit flag and the elapsed milliseconds on the request's statistics event.
 */
package com.didi.onehybrid.offline

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.CacheWebResource
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.FusionMimeTypeMap
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.pkg.download.OfflinePkgMgr

import java.io.InputStream
import java.net.URLDecoder

class OfflineBundleInterceptor : WebResourceInterceptor {
    override fun intercept(chain: WebResourceInterceptor.Chain): ICacheWebResource? {
        val request = chain.request()
        val before = System.currentTimeMillis()
        var result: InputStream? = null
        val requestUrl = request.url?.toString() ?: ""
        // Lookup is skipped until OfflineBundleInit has run, so requests before then always fall
        // through to the chain.
        if (requestUrl.length > 0 && OfflineBundleInit.offlineBundleInitState()) {
            // 去掉query部分后再查找离线包
            val requestDecodeUrl = URLDecoder.decode(requestUrl, "UTF-8")
            val queryIndex = requestDecodeUrl.indexOf("?")
            // For example, a decoded a/index.html?v=2 is looked up as a/index.html.
            val localUrl = if (queryIndex != -1) {
                requestDecodeUrl.substring(0, queryIndex)
            } else {
                requestDecodeUrl
            }

            result = OfflinePkgMgr.getInstance().getPkgOffline(localUrl)
            FusionLog.log("OfflineBundleInterceptor", "try get Offline bundle path:$localUrl")
        } else {
            FusionLog.log("OfflineBundleInterceptor", "url is empty or OfflineBundle is not init")
        }
        if (result != null) {
            val webResource = CacheWebResource()
            webResource.encoding = "UTF-8"
            // The MIME type comes from the full original URL, not the stripped one.
            webResource.mimeType = FusionMimeTypeMap.getMimeTypeFromUrl(requestUrl)
            FusionLog.log("OfflineBundleInterceptor", "request url mimeType is ${webResource.mimeType}")
            // use closes the package stream once all bytes are read.
            webResource.originBytes = result.use { it.readBytes() }
            webResource.resourceFrom = 1
            webResource.responseHeaders = hashMapOf("fusion_source" to "offline", "Access-Control-Allow-Origin" to "*")
            FusionLog.log("OfflineBundleInterceptor", "offline bundle hit  $requestUrl")
            request.statisticsEvent?.offlineHit = 1
            // Cost is measured from the start of intercept, so it includes decoding, lookup and
            // reading the whole body.
            request.statisticsEvent?.offlineCost = System.currentTimeMillis() - before
            return webResource
        } else {
            request.statisticsEvent?.offlineHit = 0
            request.statisticsEvent?.offlineCost = System.currentTimeMillis() - before
            // On a miss the next interceptor gets the same request object.
            return chain.proceed(request)
        }
    }
}
