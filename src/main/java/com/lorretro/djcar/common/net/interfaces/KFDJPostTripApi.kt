/*
 * Declares Retrofit service calls for an order that has already been placed: order detail and
 * status, real-time price, travel card, cancellation, match info, panel configuration and
 * destination updates. Each method is a suspend function that returns the converted body and
 * throws HttpException on a non-2xx response. POST calls are form-encoded from the given map, GET
 * calls put the map into the query string, and Retrofit turns each value into a string.
 * @JvmSuppressWildcards keeps Kotlin from emitting a wildcard map type, which Retrofit rejects as
 * a parameter type.
 */
package com.lorretro.djcar.common.net.interfaces

import com.lorretro.djcar.business.common.drivercard.modifydest.model.CarPrepayOrderResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.EstimateForUpdateDestModelResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.UpdateDestinationResponse
import com.lorretro.djcar.business.common.drivercard.moreoperation.model.KFDJRefuseResponse
import com.lorretro.djcar.business.common.im.model.KFDJIMOrNOSecurityResponse
import com.lorretro.djcar.business.endpay.endstatusinfo.model.KFDJTravelCardResponse
import com.lorretro.djcar.business.waitservice.waitcancel.model.KFDJCancelOrderResponse
import com.lorretro.djcar.business.waitservice.waitcancel.model.KFDJPreCancelOrderResponse
import com.lorretro.djcar.common.travel.model.KFDJOrderStatusModel
import com.lorretro.djcar.common.travel.model.KFDJRealtimePriceResponse

import java.util.HashMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface KFDJPostTripApi {

    /**
     * Returns the raw body as text instead of a model, so the converter setup must be able to
     * produce a String.
     */
    @GET("/gulfstream/passenger-center/v2/core/pOrderDetail")
    suspend fun getOrderDetail(@QueryMap map: @JvmSuppressWildcards Map<String, Any?>?): String?

    @FormUrlEncoded
    @POST("gulfstream/performance/v2/pCancelTrip")
    suspend fun pCancelTrip(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): KFDJRefuseResponse

    @FormUrlEncoded
    @POST("/gulfstream/performance/v2/other/pGetRealTimePrice")
    suspend fun pRealtimePrice(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): KFDJRealtimePriceResponse

    @FormUrlEncoded
    @POST("/gulfstream/performance/v2/other/pGetTravelCard")
    suspend fun pGetTravelCard(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): KFDJTravelCardResponse

    /**
     * Every entry of the map, including the common parameters, ends up in the URL query rather
     * than in a request body.
     */
    @GET("/gulfstream/passenger-center/v2/other/pOrderStatus")
    suspend fun getOrderStatus(@QueryMap map: @JvmSuppressWildcards Map<String, Any?>): KFDJOrderStatusModel

    @FormUrlEncoded
    @POST("/kingflower/transaction/v2/pCancelOrder")
    suspend fun pCancelOrder(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): KFDJCancelOrderResponse

    @FormUrlEncoded
    @POST("/kingflower/transaction/v2/pPreCancelOrder")
    suspend fun pPreCancelOrder(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>?): KFDJPreCancelOrderResponse

    /**
     * Like getOrderDetail, this call yields the raw body as text.
     */
    @FormUrlEncoded
    @POST("/kingflower/transaction/v2/pGetOrderMatchInfo")
    suspend fun requestOrderMatch(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): String?


    @FormUrlEncoded
    @POST("/gulfstream/performance/v2/other/pGetPanelConfig")
    suspend fun getIMOrNOSecurityConfig(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): KFDJIMOrNOSecurityResponse


    //更新终点
    @FormUrlEncoded
    @POST("/gulfstream/performance/v1/other/pEstimateForUpdateDest")
    suspend fun pEstimateForUpdateDest(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): EstimateForUpdateDestModelResponse

    @FormUrlEncoded
    @POST("/gulfstream/performance/v1/other/pUpdateDestination")
    suspend fun pUpdateDest(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): UpdateDestinationResponse

    @FormUrlEncoded
    @POST
    suspend fun requestCustomUrl(@Url url: String, @FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): CarPrepayOrderResponse


}
