package com.didi.onehybrid.business.function.cache

import com.didi.onehybrid.business.function.cache.resource.ICacheRequest
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource

/**
 * One step of the page-resource chain (memory cache, disk cache, offline bundle, network): it
 * answers the request or passes it on with [Chain.proceed].
 */
interface WebResourceInterceptor {
    fun intercept(chain: Chain): ICacheWebResource?

    interface Chain {
        fun request(): ICacheRequest

        fun proceed(request: ICacheRequest): ICacheWebResource?
    }
}
