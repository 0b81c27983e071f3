/*
 * Forwards report submissions to the Retrofit interface and runs them asynchronously.
 * ReportCallbackAdapter turns Retrofit's callbacks into RpcService callbacks.
 */
package com.didi.sdk.keyreport.tools.carrot;

import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Callback;

/**
 * 处理上报网络请求
 */
public class CarrotServiceProxy {

    /**
     * Retrofit-created service that every call goes through.
     */
    public final CarrotRpcServiceReport api;

    public CarrotServiceProxy(CarrotRpcServiceReport api) {
        this.api = api;
    }

    /**
     * Returns at once after enqueueing. The result reaches callback later, through the adapter.
     */
    public void reportImplement(Map<String, Object> queryMap, List<MultipartBody.Part> parts, RpcService.Callback<ReportResult> callback) {
        // the adapter is untyped, so it is cast through the raw Callback type
        this.api.reportImplement(queryMap, parts).enqueue((Callback<ReportResult>) (Callback) new ReportCallbackAdapter(callback));
    }
}
