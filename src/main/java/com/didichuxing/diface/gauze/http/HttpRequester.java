/*
 * Lazily creates one process-wide RPC client for IGauzeRequester, bound to the base URL that is
 * read when it is first created.
 */
package com.didichuxing.diface.gauze.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class HttpRequester {

    private static volatile HttpRequester instance;
    private final IGauzeRequester requester;

    private HttpRequester(Context context) {
        requester = new RpcServiceFactory(context).a(IGauzeRequester.class, HttpGauzeUtils.getBaseUrl());
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * later debug env changes do not alter the base URL of the client already built.
     */
    public static HttpRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequester.class) {
                if (instance == null) {
                    instance = new HttpRequester(context);
                }
            }
        }
        return instance;
    }

    public final IGauzeRequester getRequester() {
        return requester;
    }

}
