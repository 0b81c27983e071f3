package fensalia.internal.cache;

import java.io.IOException;

import okio.Sink;

/**
 * A response body being written into the cache: write it through {@link #body()}, or drop it with
 * {@link #abort()}.
 */
public interface CacheRequest {
    Sink body() throws IOException;

    void abort();
}
