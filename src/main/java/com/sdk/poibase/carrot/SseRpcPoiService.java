package com.sdk.poibase.carrot;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * Sse接口服务
 */
public interface SseRpcPoiService {

    // 智能体搜索
    @Headers({"Accept: text/event-stream", "Cache-Control: no-cache", "User-Agent:MySSEClient/1.0"})
    @Streaming
    @POST("/mapapi/searchagent")
    Call<ResponseBody> searchAgent(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);
}
