/*
 * Lazily creates one process-wide holder of an IGreatWallRequester client bound to the base URL
 * from HttpUtils, using double-checked locking on a volatile field. The Context and URL in effect
 * on the first call are kept for every later call.
 */
package com.didi.greatwall.frame.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class HttpRequester {

    private final IGreatWallRequester requester;

    private static volatile HttpRequester instance;

    private HttpRequester(Context context) {
        requester = new RpcServiceFactory(context)
                .a(IGreatWallRequester.class, HttpUtils.getBaseUrl());
    }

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

    public final IGreatWallRequester getRequester() {
        return requester;
    }
}
