/*
 * Lazily creates one RPC client for the device-info endpoint and sends requests through it, adding
 * the common parameters from BaseRequest before the caller's.
 */
package com.zenvinia.onecar.business.car.security;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.zenvinia.onecar.business.car.net.BaseRequest;
import com.zenvinia.onecar.lib.net.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class BaseA3Request extends BaseRequest {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BaseA3Request instance = null;
    private Context appContext = null;
    private IBaseA3RpcService rpcService = null;

    public static BaseA3Request getInstance(Context context) {
        if (instance == null) {
            synchronized (BaseA3Request.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // an activity; once the instance exists, later context arguments are ignored.
                    instance = new BaseA3Request(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private BaseA3Request(Context context) {
        this.appContext = context;
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(this.appContext);
        this.rpcService = rpcServiceFactory.newRpcService(IBaseA3RpcService.class, "https://api.rideapp.example/gulfstream/api/v1/");
    }

    public final void request(Context context, Map map, ResponseListener<A3DeviceInfo> responseListener) {
        HashMap<String, Object> buildParams = buildParams(context);
        // putAll runs after buildParams, so a caller value overrides a base parameter with the
        // same key.
        buildParams.putAll(map);
        this.rpcService.getDeviceInfo(buildParams, createCallback(responseListener, new A3DeviceInfo()));
    }
}
