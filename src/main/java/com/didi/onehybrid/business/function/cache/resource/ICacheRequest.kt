/*
 * Extends a web request with a non-null key and the wrapped original request.
 */
package com.didi.onehybrid.business.function.cache.resource

import com.didi.onehybrid.api.wrapper.IWebResourceRequest

interface ICacheRequest : IWebResourceRequest {
    val originRequest: IWebResourceRequest?
    val key: String
}
