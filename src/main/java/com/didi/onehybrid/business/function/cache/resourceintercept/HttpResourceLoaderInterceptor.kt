/*
 * Tries to serve a web resource by sending an HTTP request through the setting engine's request
 * caller and wrapping the reply in a CacheWebResource. When the caller returns null, it hands the
 * request on to the rest of the chain instead. Either way it records in the request's statistics
 * event how long the attempt took and whether it produced a response.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.CacheWebResource
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.model.FusionHttpRequest
import com.didi.onehybrid.util.FusionMimeTypeMap
import com.didi.onehybrid.util.log.FusionLog

class HttpResourceLoaderInterceptor : WebResourceInterceptor {
  override fun intercept(chain: WebResourceInterceptor.Chain): ICacheWebResource? {
    val time = System.currentTimeMillis()
    val request = chain.request()
    val statisticsEvent = request.originRequest?.statisticsEvent
    val url = request.url?.toString() ?: ""
    val fusionHttpRequest = FusionHttpRequest(
        url,
        request.requestHeaders ?: emptyMap()
    )
    val fusionResponse =
      FusionEngine.getSettingEngine().httpRequestCaller().callHttpRequest(fusionHttpRequest)

    return if (fusionResponse != null) {
      val resWrapper = CacheWebResource()
      resWrapper.setStatusCodeAndReasonPhrase(
          fusionResponse.responseCode,
          fusionResponse.reasonPhrase
      )

      resWrapper.encoding = fusionResponse.encode
      // The MIME type is derived from the URL, not from the response headers.
      val mimeType = FusionMimeTypeMap.getMimeTypeFromUrl(url)
      FusionLog.log("HttpResourceLoaderInter", "mime Type is $mimeType")
      resWrapper.mimeType = mimeType
      resWrapper.responseHeaders = fusionResponse.responseHeader
      // A non-null origin byte array is stored as originBytes, and only when it is null is the
      // response stream used as data, so originBytes stays null for streamed responses.
      fusionResponse.origin?.also { resWrapper.originBytes = it }
          ?: kotlin.run { resWrapper.data = fusionResponse.responseStream }
      // 3 marks a resource as coming from this loader, and ResourceInterceptItem counts resources
      // marked 3 or 2 toward preload statistics.
      resWrapper.resourceFrom = 3
      FusionLog.log(
          "HttpResourceLoaderInter",
          "HttpResourceLoader is hit $url"
      )
      // 耗时
      statisticsEvent?.httpCacheCost = System.currentTimeMillis() - time
      // A hit is recorded as 1 here and a miss as 0 below.
      statisticsEvent?.httpCacheHit = 1

      resWrapper
    } else {
      // 耗时
      statisticsEvent?.httpCacheCost = System.currentTimeMillis() - time
      statisticsEvent?.httpCacheHit = 0
      chain.proceed(request)
    }
  }
}
