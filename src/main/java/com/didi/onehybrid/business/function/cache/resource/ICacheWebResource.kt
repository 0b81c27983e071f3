/*
 * Extends a response with a hit marker, raw body bytes and an Int content length.
 */
package com.didi.onehybrid.business.function.cache.resource

import com.didi.onehybrid.api.wrapper.IWebResourceResponse

interface ICacheWebResource : IWebResourceResponse {
    fun markCacheHit()

    fun getBodyBytes(): ByteArray?

    fun getContentLength(): Int
}
