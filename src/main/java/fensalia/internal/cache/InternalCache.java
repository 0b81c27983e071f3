/*
 * Cache contract for reading a stored response, starting a write, removing an entry and counting
 * hits; only the three store operations declare IOException.
 */
package fensalia.internal.cache;

import fensalia.Response;

import java.io.IOException;

public interface InternalCache {
    Response get() throws IOException;

    CacheRequest putRequest() throws IOException;

    void remove() throws IOException;

    void trackResponse();

    void trackConditionalCacheHit();
}
