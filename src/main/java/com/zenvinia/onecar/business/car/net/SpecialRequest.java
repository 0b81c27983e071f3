/*
 * Sends the real-time position setting request through a lazily created, process-wide singleton.
 * The constructor obtains a SpecialService from RpcServiceFactory for baseUrl and wraps it with
 * RPCServiceWrapper. Each fetch takes the shared parameters from BaseRequest, adds the app id, and
 * uses a callback that parses into a fresh RealTimePosSetting.
 */
package com.zenvinia.onecar.business.car.net;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.zenvinia.onecar.business.car.model.RealTimePosSetting;
import com.zenvinia.onecar.business.car.security.RPCServiceWrapper;
import com.zenvinia.onecar.lib.net.http.ResponseListener;
import com.zenvinia.sdk.KFConst;

import java.util.HashMap;

/**
 * 调用SpecialService的RPC请求发送器.
 */
public class SpecialRequest extends BaseRequest {

    /**
     * Read only when the singleton is built, so changing it afterwards does not affect the
     * existing service.
     */
    public static String baseUrl = "https://";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SpecialRequest instance;

    private SpecialService service;
    private Context context;

    /**
     * Only the first caller's context is used, reduced to its application context; contexts passed
     * later are ignored.
     */
    public static SpecialRequest getInstance(Context context) {
        if (null == instance) {
            synchronized (SpecialRequest.class) {
                if (null == instance) {
                    instance = new SpecialRequest(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SpecialRequest(Context context) {
        this.context = context;
        RpcServiceFactory factory = new RpcServiceFactory(context);
        SpecialService rpcService = factory.a(SpecialService.class, baseUrl);
        service = RPCServiceWrapper.wrap(this.context, rpcService);
    }

    /**
     * 获取乘客实时位置共享设置
     */
    public final void fetchRealTimePosSetting(ResponseListener<RealTimePosSetting> listener) {
        HashMap<String, Object> params = buildParams(context);
        params.put("appid", KFConst.appId);

        service.getPassRealTimePosSetting(params,
                createCallback(listener, new RealTimePosSetting()));
    }
}
