package com.lorretro.sfcar.common.net.interfaces

// Stands in for the missing Retrofit interface of the hitch (SFC) business API. Paths are relative
// to the base URL KFSFCRetrofitManager is given; reads are GET with query parameters, changes are
// form POSTs. Each call returns the parsed response model.

import com.lorretro.sfcar.business.common.drivercard.moreoperation.model.KFSFCRefuseModel
import com.lorretro.sfcar.business.common.im.model.KFSFCIMOrNOSecurity
import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel
import com.lorretro.sfcar.business.endservice.cutfee.model.KFSFCEndCutFeeCardModel
import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCCreateOrderResponseModel
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.selecttime.model.KFSFCEstimateDistanceTimeModel
import com.lorretro.sfcar.business.home.emotionCommunicate.model.KFSFCIndexInfo
import com.lorretro.sfcar.business.home.progressorder.model.KFSFCOrderUnfinishedModel
import com.lorretro.sfcar.business.inservice.carpoolcard.model.KFSFCCarPoolCardModel
import com.lorretro.sfcar.business.inservice.model.KFSFCDialogueInfoModel
import com.lorretro.sfcar.business.inservice.model.KFSFCInServiceConfirmBtnModel
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCCreatePrepayModel
import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCPrepayModel
import com.lorretro.sfcar.business.waitservice.waitcancel.model.KFSFCCancelOrderModel
import com.lorretro.sfcar.business.waitservice.waitcancel.model.KFSFCPreCancelOrderModel
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.model.KFSFCOrderStatusModel
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

typealias KFSFCParams = Map<String, @JvmSuppressWildcards Any?>

interface KFSFCApi {
    @GET("sfc/passenger/indexInfo")
    suspend fun getIndexInfo(@QueryMap params: KFSFCParams?): KFSFCIndexInfo

    @GET("sfc/passenger/unfinishedOrder")
    suspend fun getSFCUnfinishedOrder(@QueryMap params: KFSFCParams?): KFSFCOrderUnfinishedModel

    @GET("sfc/passenger/unfinishedOrder")
    suspend fun getUnfinishedOrder(@QueryMap params: KFSFCParams?): KFSFCOrderUnfinishedModel

    @GET("sfc/passenger/multiEstimatePrice")
    suspend fun pMultiEstimatePrice(@QueryMap params: KFSFCParams?): EstimatePriceModel

    @GET("sfc/passenger/imSecurityConfig")
    suspend fun getIMOrNOSecurityConfig(@QueryMap params: KFSFCParams?): KFSFCIMOrNOSecurity

    @GET("sfc/passenger/orderDetail")
    suspend fun pGetOrderDetail(@QueryMap params: KFSFCParams?): KFSFCOrderDetailModel

    @GET("sfc/passenger/orderStatus")
    suspend fun fetchOrderStatus(@QueryMap params: KFSFCParams?): KFSFCOrderStatusModel

    @GET("sfc/passenger/billDetail")
    suspend fun pGetBillDetail(@QueryMap params: KFSFCParams?): KFSFCEndBillCardModel

    @GET("sfc/passenger/dialogueInfo")
    suspend fun pSFCGetDialogueInfo(@QueryMap params: KFSFCParams?): KFSFCDialogueInfoModel

    @GET("sfc/passenger/dialogueInfo")
    suspend fun pGetDialogueInfo(@QueryMap params: KFSFCParams?): KFSFCDialogueInfoModel

    @GET("sfc/passenger/payInfo")
    suspend fun pGetSFCPayInfo(@QueryMap params: KFSFCParams?): KFSFCPrepayModel

    @GET("sfc/passenger/cutFareInfo")
    suspend fun pGetSfcCutFareInfo(@QueryMap params: KFSFCParams?): KFSFCEndCutFeeCardModel

    @GET("sfc/passenger/routePlanning")
    suspend fun pKFQueryRoutePlanning(@QueryMap params: KFSFCParams?): KFSFCCarPoolCardModel

    @GET("sfc/passenger/routePlanning")
    suspend fun pQueryRoutePlanning(@QueryMap params: KFSFCParams?): KFSFCCarPoolCardModel

    @GET("sfc/passenger/estimateDistanceTime")
    suspend fun pSFCEstimateDistanceTime(@QueryMap params: KFSFCParams?): KFSFCEstimateDistanceTimeModel

    @GET("sfc/passenger/orderMatch")
    /** The reply text: KFSFCMatchInfoModel is parsed by hand (no Gson names), as the DJ side does. */
    suspend fun requestOrderMatch(@QueryMap params: KFSFCParams?): String?

    @FormUrlEncoded
    @POST("sfc/passenger/newOrder")
    suspend fun pKFNewOrder(@FieldMap params: KFSFCParams): KFSFCCreateOrderResponseModel

    @FormUrlEncoded
    @POST("sfc/passenger/updateOrderInfo")
    suspend fun pUpdateOrderInfo(@FieldMap params: KFSFCParams): KFSFCCreateOrderResponseModel

    @FormUrlEncoded
    @POST("sfc/passenger/updateUserInfo")
    suspend fun pUpdateUserInfo(@FieldMap params: KFSFCParams): KFSFCBaseObject

    @FormUrlEncoded
    @POST("sfc/passenger/preCancelOrder")
    suspend fun pPreCancelOrder(@FieldMap params: KFSFCParams): KFSFCPreCancelOrderModel

    @FormUrlEncoded
    @POST("sfc/passenger/cancelOrder")
    suspend fun pCancelOrder(@FieldMap params: KFSFCParams): KFSFCCancelOrderModel

    @FormUrlEncoded
    @POST("sfc/passenger/cancelTrip")
    suspend fun pCancelTrip(@FieldMap params: KFSFCParams): KFSFCRefuseModel

    @FormUrlEncoded
    @POST("sfc/passenger/createPrepay")
    suspend fun pCreatePrepay(@FieldMap params: KFSFCParams): KFSFCCreatePrepayModel

    @FormUrlEncoded
    @POST("sfc/passenger/confirmBoard")
    suspend fun pSFCConfirmBoard(@FieldMap params: KFSFCParams): KFSFCInServiceConfirmBtnModel

    @FormUrlEncoded
    @POST("sfc/passenger/finishTrip")
    suspend fun pFinishTrip(@FieldMap params: KFSFCParams): KFSFCInServiceConfirmBtnModel
}
