/*
 * Retrofit interface for the guard HTTP endpoints. It declares GET calls for passenger shield
 * status, for passenger and driver dashboard configuration and for driver shield info, plus
 * form-encoded POSTs for passenger reports. Every method returns a Retrofit Call wrapping
 * ApiResult, so callers choose between enqueue and execute. Each path is relative to the base URL
 * of whichever Retrofit instance created the service. Every GET carries a timestamp and a sign
 * that the caller computes, and every POST carries a token, an order id and a caller-computed sign
 * as form fields.
 */
package com.dalterio.sdk.safetyguard.net;

import com.dalterio.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.dalterio.sdk.safetyguard.net.driver.respone.DrvSafetyGuardResponse;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgDashboardResponse;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgSafetyGuardResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getPsgDashboardConfig and getDrvDashboardConfig hit the same path with identical query
 * parameters and differ only in the type Gson parses the body into. getSafetyGuardInfo is the only
 * call that sends platform and sdkVersion, and it puts timestamp and sign last. The GET queries
 * use camelCase names, while reportPassengerDrunk uses snake_case form names such as report_result
 * and order_status. guardPsgReport sends reportResult as an int and timestamp as a String. Any
 * sign calculation has to use exactly the names and values the server receives.
 */
public interface AppService {

    /**
     * 获取安全组件
     */
    @GET(ServerConstants.ApiPath.API_GUARD_SAFETY_GUARD_PATH_CONFIG)
    Call<ApiResult<PsgSafetyGuardResponse>> getSafetyGuardStatus(@Query("timestamp") long timestamp,
                                                                 @Query("sign") String sign,
                                                                 @Query("orderStatus") int orderStatus,
                                                                 @Query("orderId") String orderId,
                                                                 @Query("language") String language,
                                                                 @Query("cityId") int cityId,
                                                                 @Query("appId") String appId,
                                                                 @Query("productId") int productId);


    /**
     * 获取乘客页面仪表盘配置
     */
    @GET(ServerConstants.ApiPath.API_GUARD_DASHBOARD_PATH_CONFIG)
    Call<ApiResult<PsgDashboardResponse>> getPsgDashboardConfig(@Query("timestamp") long timestamp,
                                                                @Query("sign") String sign,
                                                                @Query("orderStatus") int orderStatus,
                                                                @Query("orderId") String orderId,
                                                                @Query("language") String language,
                                                                @Query("cityId") int cityId,
                                                                @Query("appId") String appId,
                                                                @Query("productId") int productId);

    /**
     * 获取司机页面仪表盘配置
     */
    @GET(ServerConstants.ApiPath.API_GUARD_DASHBOARD_PATH_CONFIG)
    Call<ApiResult<DrvDashboardResponse>> getDrvDashboardConfig(@Query("timestamp") long timestamp,
                                                                @Query("sign") String sign,
                                                                @Query("orderStatus") int orderStatus,
                                                                @Query("orderId") String orderId,
                                                                @Query("language") String language,
                                                                @Query("cityId") int cityId,
                                                                @Query("appId") String appId,
                                                                @Query("productId") int productId);

    /**
     * 获取司机端安全盾信息
     */
    @GET(ServerConstants.ApiPath.API_GUARD_SAFETY_GUARD_PATH_DRIVER)
    Call<ApiResult<DrvSafetyGuardResponse> > getSafetyGuardInfo(@Query("orderStatus") int order_status,
                                                                @Query("orderId") String order_id,
                                                                @Query("cityId") int city_id,
                                                                @Query("platform") String platform,
                                                                @Query("sdkVersion") String sdk_version,
                                                                @Query("timestamp") long timestamp,
                                                                @Query("sign") String sign);


    /**
     * 上报乘客醉酒
     */
    @FormUrlEncoded
    @POST(ServerConstants.ApiPath.API_GUARD_SAFETY_GUARD_DRUNK_PASSENGER)
    Call<ApiResult<String>> reportPassengerDrunk(@Field("token") String token,
                                                 @Field("oid") String oid,
                                                 @Field("sign") String sign,
                                                 @Field("report_result") String report_result,
                                                 @Field("order_status") int order_status,
                                                 @Field("caller") String caller,
                                                 @Field("report_key") String report_key);

    /**
     * 乘客上报
     */
    @FormUrlEncoded
    @POST(ServerConstants.ApiPath.API_GUARD_SAFETY_GUARD_PSG_REPORT)
    Call<ApiResult<Object>> guardPsgReport(@Field("token") String token,
                                           @Field("oid") String oid,
                                           @Field("sign") String sign,
                                           @Field("timestamp") String timestamp,
                                           @Field("reportKey") String reportKey,
                                           @Field("reportResult") int reportResult,
                                           @Field("caller") String caller);

}
