/*
 * Declares the Retrofit endpoints behind NewLinkServicePorxy; each one POSTs a prebuilt
 * RequestBody and returns the raw ResponseBody, which the caller reads and closes.
 */
package com.sdk.poibase.carrot;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewRpcLinkRouteService {

    @POST("/bubblepage/")
    Call<ResponseBody> getBubblePageData(@Body RequestBody body);

    @POST("/navi/v1/user/info/")
    Call<ResponseBody> getBubblePreferenceData(@Body RequestBody body);

    @POST("/navi/v1/ordertraj/")
    Call<ResponseBody> getEndServiceDriverRoutePath(@Body RequestBody body);

    @POST("/navi/v1/passenger/order/multiroute/")
    Call<ResponseBody> getPassengerMultiRouter(@Body RequestBody body);

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it relative to
     * the base URL's path instead of the host root.
     */
    @POST("navi/v1/passenger/orderroute/")
    Call<ResponseBody> getPassengerOrderRouter(@Body RequestBody body);

    @POST("/navi/v1/passenger/multiroute/list/")
    Call<ResponseBody> getRoutePath(@Body RequestBody body);

    @POST("/navi/v1/passenger/collect/")
    Call<ResponseBody> routeCollection(@Body RequestBody body);

    @POST("/navi/v1/passenger/multiroute/select/")
    Call<ResponseBody> selectRoutePath(@Body RequestBody body);
}
