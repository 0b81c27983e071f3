/*
 * Passes each request unchanged to the next interceptor, so its result is whatever later
 * interceptors produce, or null if none remain.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource

class OfflineBundleInterceptor : WebResourceInterceptor {
  override fun intercept(chain: WebResourceInterceptor.Chain): ICacheWebResource? {
    val request = chain.request()
    val url = request.url?.toString() ?: ""

    return chain.proceed(request)
  }
}
