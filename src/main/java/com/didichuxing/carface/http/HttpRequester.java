/*
 * Lazily created process-wide holder for the RPC proxy of ICarFaceRequester, built against
 * HttpUtils.getBaseUrl().
 */
package com.didichuxing.carface.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public final class HttpRequester {

    /**
     * Volatile, so the double-checked lock in getInstance never publishes a partly constructed
     * object.
     */
    private static volatile HttpRequester instance;
    private final ICarFaceRequester                  requester;

    private HttpRequester(Context context) {
        requester = new RpcServiceFactory(context)
                            .newRpcService(ICarFaceRequester.class,
                               HttpUtils.getBaseUrl());
    }

    public static HttpRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequester.class) {
                if (instance == null) {
                    // Only the first caller's context and the base URL at that moment are used.
                    // Later contexts and later debug changes have no effect.
                    instance = new HttpRequester(context);
                }
            }
        }

        return instance;
    }

    public final ICarFaceRequester getRequester() {
        return requester;
    }
}
