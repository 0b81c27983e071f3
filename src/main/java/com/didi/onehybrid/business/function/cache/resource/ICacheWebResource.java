package com.didi.onehybrid.business.function.cache.resource;

import com.didi.onehybrid.api.wrapper.IWebResourceResponse;

/** A page resource the cache chain answered with, with its bytes and where it came from. */
public interface ICacheWebResource extends IWebResourceResponse {
    void markCacheHit();

    byte[] getBodyBytes();

    int getContentLength();

    /** The body as bytes, when it was read whole. */
    byte[] getOriginBytes();

    void setOriginBytes(byte[] bytes);

    /** Where it came from: 1 offline bundle, 2 disk cache, 3 network, 5 memory cache. */
    int getResourceFrom();

    void setResourceFrom(int from);
}
