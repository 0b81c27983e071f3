/*
 * Holds one RpcServiceFactory for the whole process, built from the application context. init must
 * run before getRpcServiceFactory, which otherwise dereferences a null instance and throws
 * NullPointerException, and repeated init calls keep the first factory.
 */
package com.zenvinia.sdk.common;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class DDRpcServiceHelper {

    private static DDRpcServiceHelper ins;

    private RpcServiceFactory rpcServiceFactory;

    private DDRpcServiceHelper(Context context) {
        rpcServiceFactory = new RpcServiceFactory(context);
    }

    public static void init(Context context) {
        if (ins == null) {
            ins = new DDRpcServiceHelper(context.getApplicationContext());
        }
    }

    private static DDRpcServiceHelper getInstance() {
        return ins;
    }

    public static RpcServiceFactory getRpcServiceFactory() {
        return getInstance().rpcServiceFactory;
    }

}
