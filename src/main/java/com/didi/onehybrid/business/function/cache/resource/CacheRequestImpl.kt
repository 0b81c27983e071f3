package com.didi.onehybrid.business.function.cache.resource

import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.util.MD5Util

/**
 * A page resource request as the cache chain sees it: the page's request plus the cache key
 * (MD5 of the URL without its fragment, so it is a valid disk-cache file name).
 */
class CacheRequestImpl(private val request: IWebResourceRequest) : ICacheRequest,
    IWebResourceRequest by request {

    override val originRequest: IWebResourceRequest?
        get() = request

    override val key: String by lazy {
        val url = request.url?.toString() ?: ""
        if (url.isEmpty()) "" else MD5Util.md5(url.substringBefore('#')) ?: ""
    }
}
