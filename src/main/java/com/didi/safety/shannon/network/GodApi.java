/*
 * Sends file uploads through one shared RPC service, merging a common parameter map into each
 * request. The singleton is built when the class initializes, reading the app context and
 * SafetyHttp host once; addCommonParams grows the shared map, so parameters must be added before
 * the uploads that need them.
 */
package com.didi.safety.shannon.network;

import com.didi.safety.god.http.SafetyHttp;
import com.didi.safety.god.util.LogUtils;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class GodApi {
    private static GodApi instance = new GodApi();

    private final SafetyHttp.SafetyRequest request;
    private final Map<String, Object> commonParams;

    public static GodApi getInstance() {
        return instance;
    }

    private GodApi() {
        request = new RpcServiceFactory(AppContextHolder.getAppContext())
                .newRpcService(SafetyHttp.SafetyRequest.class, SafetyHttp.getHost());

        commonParams = new HashMap<>();
        commonParams.put("accessType", "SDK");
    }

    public final void addCommonParams(Map<String, Object> params) {
        commonParams.putAll(params);

        LogUtils.log("common body params====" + commonParams);
        LogUtils.log("api host===" + SafetyHttp.getHost());
    }

    public final void uploadFile(Map<String, Object> params, RpcService.Callback<String> callback) {
        // Copies the common map so per-call params override common keys for this request only and
        // never leak into later calls.
        Map<String, Object> cloneParams = new HashMap<>(commonParams);
        cloneParams.putAll(params);

        request.uploadShannonFile(cloneParams, SafetyHttp.getUploadKey(), callback);
    }
}
