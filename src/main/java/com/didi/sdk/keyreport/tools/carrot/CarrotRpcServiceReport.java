/*
 * Retrofit interface for submitting a traffic event report as a multipart POST, answered with a
 * ReportResult.
 */
package com.didi.sdk.keyreport.tools.carrot;

import com.didi.sdk.keyreport.unity.fromserver.ReportResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * 上报事件RPC服务
 */
public interface CarrotRpcServiceReport {
    /**
     * The path is relative to the base URL. Each queryMap entry becomes a query parameter and each
     * list entry becomes one multipart body part.
     */
    @Multipart
    @POST("trafficevent")
    Call<ReportResult> reportImplement(@QueryMap Map<String, Object> queryMap, @Part List<MultipartBody.Part> parts);
}
