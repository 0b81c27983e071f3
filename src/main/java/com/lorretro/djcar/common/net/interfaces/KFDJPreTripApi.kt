/*
 * Declares Retrofit suspend calls used before a trip starts: home index info, unfinished-order
 * lookup, multi-product price estimate, order creation and a user info update. They follow the
 * same conventions as KFDJPostTripApi, with form-encoded POST bodies or query-string GET
 * parameters built from a parameter map.
 */
package com.lorretro.djcar.common.net.interfaces

import com.lorretro.djcar.business.estimate.createorder.model.SendOrderModel
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.djcar.business.home.page.model.KFDJIndexInfoResponse
import com.lorretro.djcar.business.home.progressOrder.model.KFDJOrderUnfinishedResponse
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

import java.util.HashMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface KFDJPreTripApi {

    /**
     * Without a leading slash, this path is resolved relative to the base URL's path, whereas the
     * slash-prefixed paths below resolve from the host root.
     */
    @GET("gulfstream/pre-sale/v2/core/IndexInfo")
    suspend fun getIndexInfo(@QueryMap map: @JvmSuppressWildcards Map<String, Any?>?): KFDJIndexInfoResponse

    @FormUrlEncoded
    @POST("/gulfstream/passenger-center/v2/other/pGetKfUnfinishedMsg")
    suspend fun getDJUnfinishedOrder(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>?): KFDJOrderUnfinishedResponse

    @FormUrlEncoded
    @POST("/gulfstream/pre-sale/v2/core/pMultiEstimatePrice")
    suspend fun pMultiEstimatePrice(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): EstimatePriceModel

    @FormUrlEncoded
    @POST("/kingflower/transaction/v2/pNewOrder")
    suspend fun pNewOrder(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): SendOrderModel

    /**
     * The response data is typed Any, so its content is left untyped.
     */
    @FormUrlEncoded
    @POST("/gulfstream/passenger-center/v2/other/pUpdateUserInfo")
    suspend fun pUpdateUserInfo(@FieldMap fields: @JvmSuppressWildcards Map<String, Any?>): KFPubBaseResponse<Any>
}
