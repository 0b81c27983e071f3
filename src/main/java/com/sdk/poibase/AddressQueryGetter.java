package com.sdk.poibase;

import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * A host-provided address search: when a page has one, its queries go here instead of to the
 * POI service, and the answer comes back through the listener.
 */
public interface AddressQueryGetter {
    void addressQuery(String query, IHttpListener<RpcRecSug> listener);

    /** Same as {@link #addressQuery(String, IHttpListener)}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default void query(String query, IHttpListener listener) {
        addressQuery(query, (IHttpListener<RpcRecSug>) listener);
    }
}
