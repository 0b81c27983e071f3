/*
 * Immutable pair of the request to send over the network and the cached response to use; the
 * constructor checks neither for null. Factory is an empty nested class.
 */
package fensalia.internal.cache;

import fensalia.Request;
import fensalia.Response;

public final class CacheStrategy {
    public final Request networkRequest;
    public final Response cacheResponse;

    public CacheStrategy(Request networkRequest, Response cacheResponse) {
        this.networkRequest = networkRequest;
        this.cacheResponse = cacheResponse;
    }

    public static class Factory {
    }
}
