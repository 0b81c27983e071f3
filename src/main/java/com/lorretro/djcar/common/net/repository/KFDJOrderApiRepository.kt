/*
 * Sends a trip's order requests to the server and returns what comes back. Each method is a
 * suspend function. It passes its parameter map to one API method and, except getOrderStatus,
 * wraps that call in one of KFPubRequestManager's request helpers to get a Result. The object
 * keeps no state of its own. Each call reads postTripApi again, except pCheckOrderPoi, which uses
 * the map API, and no call needs another to run first.
 */
package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.business.common.drivercard.modifydest.model.AddressValidityResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.CarPrepayOrderResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.EstimateForUpdateDestModelResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.UpdateDestinationResponse
import com.lorretro.djcar.business.common.drivercard.moreoperation.model.KFDJRefuseResponse
import com.lorretro.djcar.business.common.im.model.KFDJIMOrNOSecurityResponse
import com.lorretro.djcar.business.endpay.endstatusinfo.model.KFDJTravelCardResponse
import com.lorretro.djcar.business.waitservice.waitcancel.model.KFDJCancelOrderResponse
import com.lorretro.djcar.business.waitservice.waitcancel.model.KFDJPreCancelOrderResponse
import com.lorretro.djcar.common.net.KFDJRetrofitClient
import com.lorretro.djcar.common.net.interfaces.KFDJMapApi
import com.lorretro.djcar.common.net.interfaces.KFDJPostTripApi
import com.lorretro.djcar.common.travel.model.KFDJMatchInfoModel
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.model.KFDJOrderStatusModel
import com.lorretro.djcar.common.travel.model.KFDJRealtimePriceResponse
import com.lorretro.pubmodule.foundation.network.KFPubRequestManager
import com.lorretro.pubmodule.foundation.network.KFPubRequestManager.convert

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * server端订单相关接口请求仓库类
 */
object KFDJOrderApiRepository {

    /**
     * The client's API, which the client builds once (on first use, for the host set then); shared
     * by every call below except pCheckOrderPoi.
     */
    val postTripApi: KFDJPostTripApi get() = KFDJRetrofitClient.postTripApi

    // region 查询订单详情 开始

    /**
     * 查询订单详情
     */
    suspend fun getOrderDetail(params: HashMap<String, *>?): Result<KFDJOrderDetailModel> {
        // Uses the raw-data helper instead of the Gson one used by most calls here. params may be
        // null and is passed on unchanged.
        return KFPubRequestManager.doRequestForRawData {
            // convert gets a newly built KFDJOrderDetailModel on each call, so requests never
            // share a model instance.
            postTripApi.getOrderDetail(params).convert(KFDJOrderDetailModel())
        }
    }

    // endregion 查询订单详情 结束

    // region 查询订单状态 开始
    suspend fun getOrderStatus(params: HashMap<String, *>): KFDJOrderStatusModel? {
        // Stays null unless the flow emits. A caller gets null when the request throws, not an
        // error.
        var result: KFDJOrderStatusModel? = null
        // The flow emits at most one value, the status response, so collect sets result at most
        // once.
        flow {
            // Because of flowOn below, this request runs on Dispatchers.IO, while collect runs in
            // the caller's context.
            val status: KFDJOrderStatusModel = postTripApi.getOrderStatus(params)
            emit(status)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                // 请求异常时忽略，返回 null
            }
            .collect {
                result = it
            }
        // Reached only after collect has finished, so result already holds the status or is still
        // null.
        return result
    }

    // endregion 查询订单状态 结束

    /**
     * 请求接单信息
     */
    suspend fun requestOrderMatch(param: HashMap<String, *>): Result<KFDJMatchInfoModel> {
        // Only this call uses doRequest. Like getOrderDetail, it converts into a newly built
        // model.
        return KFPubRequestManager.doRequest {
            postTripApi.requestOrderMatch(param).convert(KFDJMatchInfoModel())
        }
    }

    /**
     * 发送确认取消请求
     */
    suspend fun confirmCancelOrder(param: HashMap<String, *>): Result<KFDJCancelOrderResponse> {
        // From here down, the Gson helper gets the API call directly, with no convert step.
        return KFPubRequestManager.doRequestForGson {
            postTripApi.pCancelOrder(param)
        }
    }

    // region 查询实时价格 开始

    /**
     * 查询实时价格
     */
    suspend fun getRealtimePrice(params: HashMap<String, *>): Result<KFDJRealtimePriceResponse> {
        return KFPubRequestManager.doRequestForGson {
            postTripApi.pRealtimePrice(params)
        }
    }
    // endregion 查询实时价格 结束

    suspend fun pCancelTrip(params: HashMap<String, *>): Result<KFDJRefuseResponse> {
        return KFPubRequestManager.doRequestForGson {
            postTripApi.pCancelTrip(params)
        }
    }

    /**
     * 发送预取消请求
     */
    suspend fun preCancelOrder(param: HashMap<String, *>): Result<KFDJPreCancelOrderResponse> {
        // A separate request from confirmCancelOrder above, with its own response type.
        return KFPubRequestManager.doRequestForGson {
            postTripApi.pPreCancelOrder(param)
        }
    }

    // region 查询订单状态 开始
    /**
     * 查看行程卡片
     */
    suspend fun pGetTravelCard(param: HashMap<String, *>): Result<KFDJTravelCardResponse> {
        return KFPubRequestManager.doRequestForGson {
            postTripApi.pGetTravelCard(param)
        }
    }

    // endregion 查询订单状态 结束

    // region IM和呼叫乘客开关 接口类

    /**
     * IM和呼叫乘客开关
     */
    suspend fun getIMOrNOSecurityConfig(params: HashMap<String, *>): Result<KFDJIMOrNOSecurityResponse> {
        return KFPubRequestManager.doRequestForGson {
            postTripApi.getIMOrNOSecurityConfig(params)
        }
    }
    // endregion IM和呼叫乘客开关 接口类

    /**
     * 支付后车主发单
     */
    suspend fun prepayOrderAssignDispatch(url: String, params: HashMap<String, *>): Result<CarPrepayOrderResponse> {
        // The endpoint is the caller's url, passed unchanged with params to requestCustomUrl, so
        // this method sets no route of its own.
        return KFPubRequestManager.doRequestForGson { postTripApi.requestCustomUrl(url, params) }
    }

    // region 修改目的地 开始

    /**
     * 查询行程是否支持改目的地
     */
    suspend fun pCheckOrderPoi(params: HashMap<String, *>): Result<AddressValidityResponse> {
        // Only this call goes through MAP_API instead of postTripApi. filterValues builds a new
        // map and leaves params unchanged. For example, {orderId=7, searchId=null} is sent as
        // {orderId=7}.
        val api: KFDJMapApi = KFDJRetrofitClient.MAP_API
        // Retrofit refuses a null query value; a value the caller has not (no search id, no
        // location provider...) is left out.
        return KFPubRequestManager.doRequestForGson { api.pCheckOrderPoi(params.filterValues { it != null }) }
    }

    // endregion 修改目的地 结束

    // region 查询预估价 开始

    /**
     * 查询预估价
     */
    suspend fun pEstimateForUpdateDest(params: HashMap<String, *>): Result<EstimateForUpdateDestModelResponse> {
        // Unlike pCheckOrderPoi, params is forwarded without removing null values.
        return KFPubRequestManager.doRequestForGson { postTripApi.pEstimateForUpdateDest(params) }
    }

    // endregion 查询预估价 结束

    // region 修改目的地 开始

    /**
     * 修改目的地
     */
    suspend fun pUpdateDest(params: HashMap<String, *>): Result<UpdateDestinationResponse> {
        // Goes through postTripApi, not MAP_API, and like the estimate above, forwards params
        // unfiltered.
        return KFPubRequestManager.doRequestForGson { postTripApi.pUpdateDest(params) }
    }

    // endregion 修改目的地 结束
}
