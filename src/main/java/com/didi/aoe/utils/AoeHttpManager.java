/*
 * Keeps one process-wide manager holding HTTP and HTTPS RPC clients made by a factory, and sends
 * GET requests through the client that matches the URL. The constructor must build the factory
 * before initClients uses it.
 */
package com.didi.aoe.utils;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class AoeHttpManager {

    private static AoeHttpManager instance;

    private static void createInstance(Context context) {
        synchronized (AoeHttpManager.class) {
            if (instance == null) {
                instance = new AoeHttpManager(context);
            }
        }
    }

    public static AoeHttpManager getInstance(Context context) {
        // The unlocked check skips synchronization once the instance is built. createInstance
        // repeats the check under the class lock so racing first calls create one manager, keeping
        // the first caller's Context.
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    //HTTP RPC client
    private HttpRpcClient httpClient;
    private HttpRpcClient httpsClient;
    //RPC factory to create RPC client
    private RpcServiceFactory rpcServiceFactory;

    private AoeHttpManager(Context context) {
        this.rpcServiceFactory = new RpcServiceFactory(context) ;
        //init RPC clients & configs
        initClients();
    }

    /**
     * initialize HTTP & HTTPS RPC client
     */
    private void initClients() {
        this.httpClient = (HttpRpcClient) rpcServiceFactory.a("http");
        this.httpsClient = (HttpRpcClient) rpcServiceFactory.a("https");
        // Rebuilds the HTTPS client with AoeTrustManager.hostnameVerifier.
        httpsClient = httpsClient.newBuilder().setHostnameVerifier(AoeTrustManager.hostnameVerifier).build();
    }

    /**
     * send a request to the given url, using the HTTPS client for https urls
     */
    public final void sendRequest(String url, HttpRpc.Callback callback) {
        HttpRpc task = (HttpRpc) (url.contains("https://") ? httpsClient:httpClient)
                .newRpc(new HttpRpcRequest.Builder().get(url).build());

        task.enqueue(callback);
    }
}
