/*
 * Wraps the order-related calls of the shared KFSFCApi client so that callers receive a result
 * wrapper or a model instead of a raw call. Ten methods return a cold Flow that runs the call on
 * Dispatchers.IO and emits a single Result, either success or failure. Six methods collect that
 * same kind of flow themselves and return the model, or null when the call threw. Three methods go
 * through KFSFCRequestManager.doRequest and return a Result directly. pUpdateUserInfo only runs a
 * callback.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.common.drivercard.moreoperation.model.KFSFCRefuseModel
import com.lorretro.sfcar.business.common.im.model.KFSFCIMOrNOSecurity
import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel
import com.lorretro.sfcar.business.endservice.cutfee.model.KFSFCEndCutFeeCardModel
import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCCreateOrderResponseModel
import com.lorretro.sfcar.business.estimate.selecttime.model.KFSFCEstimateDistanceTimeModel
import com.lorretro.sfcar.business.home.progressorder.model.KFSFCOrderUnfinishedModel
import com.lorretro.sfcar.business.inservice.carpoolcard.model.KFSFCCarPoolCardModel
import com.lorretro.sfcar.business.inservice.model.KFSFCDialogueInfoModel
import com.lorretro.sfcar.business.inservice.model.KFSFCInServiceConfirmBtnModel
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCCreatePrepayModel
import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCPrepayModel
import com.lorretro.sfcar.business.waitservice.waitcancel.model.KFSFCCancelOrderModel
import com.lorretro.sfcar.business.waitservice.waitcancel.model.KFSFCPreCancelOrderModel
import com.lorretro.sfcar.common.net.KFSFCRetrofitClient
import com.lorretro.sfcar.common.net.interfaces.KFSFCApi
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.model.KFSFCOrderStatusModel
import com.lorretro.sfcar.foundation.network.KFSFCRequestManager

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object KFSFCOrderApiRepository {
    /**
     * This is read once, when the object is first used, so every method here shares the same
     * client value.
     */
    val sfcApi: KFSFCApi = KFSFCRetrofitClient.sfcApi

    /**
     * 获取IM或NO安全配置
     */
    suspend fun getIMOrNOSecurityConfig(params: HashMap<String, Any?>): Flow<Result<KFSFCIMOrNOSecurity>> {
        // The API call sits inside the flow builder, so it runs only when the returned flow is
        // collected. Calling this suspend method only builds the flow and sends nothing.
        return flow {
            emit(Result.success(sfcApi.getIMOrNOSecurityConfig(params)))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
    }

    /**
     * params may be null and is passed to pGetOrderDetail unchanged.
     */
    suspend fun getOrderDetail(params: Map<String, Any?>?): Flow<Result<KFSFCOrderDetailModel>> {
        return flow {
            emit(Result.success(sfcApi.pGetOrderDetail(params)))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
    }

    suspend fun getOrderStatus(params: Map<String, Any?>): KFSFCOrderStatusModel? {
        var data: KFSFCOrderStatusModel? = null
        // The flow emits exactly once, as a success or a failure. collect suspends until the flow
        // finishes, so data is set before it is returned.
        flow {
            emit(Result.success(sfcApi.fetchOrderStatus(params)))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
            .collect { result -> data = result.getOrNull() }
        // Null here covers a request that threw; the exception itself is not kept.
        return data
    }

    suspend fun getUnfinishedOrder(params: Map<String, Any?>): Flow<Result<KFSFCOrderUnfinishedModel>> {
        return flow {
            emit(Result.success(sfcApi.getUnfinishedOrder(params)))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
    }

    /**
     * 取消订单
     */
    suspend fun pCancelOrder(params: Map<String, Any?>): Flow<Result<KFSFCCancelOrderModel>>{
        return flow {
            emit(Result.success(sfcApi.pCancelOrder(params)))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
    }

    /**
     * 行程中取消订单
     */
    suspend fun pCancelTrip(params: Map<String, Any?>): Flow<Result<KFSFCRefuseModel>>{
        return flow {
            emit(Result.success(sfcApi.pCancelTrip(params)))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
    }

    /**
     * This uses the same collect-and-unwrap shape as getOrderStatus. It returns the prepay model,
     * or null if the call threw.
     */
    suspend fun pCreatePrepay(params: Map<String, Any?>): KFSFCCreatePrepayModel? {
        var data: KFSFCCreatePrepayModel? = null
        flow {
            emit(Result.success(sfcApi.pCreatePrepay(params)))
        }.flowOn(Dispatchers.IO).catch {
            emit(Result.failure(it))
        }.collect {
            data = it.getOrNull()
        }
        return data
    }

    /**
     * 申请完成行程
     */
    suspend fun pFinishTrip(params: Map<String, Any?>): Flow<Result<KFSFCInServiceConfirmBtnModel>> {
        return flow {
            emit(Result.success(sfcApi.pFinishTrip(params)))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
    }

    /**
     * 获取账单
     */
    suspend fun pGetBillDetail(params: Map<String, Any?>): KFSFCEndBillCardModel? {
        var data: KFSFCEndBillCardModel? = null
        flow {
            emit(Result.success(sfcApi.pGetBillDetail(params)))
        }.flowOn(Dispatchers.IO).catch {
            emit(Result.failure(it))
        }.collect {
            data = it.getOrNull()
        }
        return data
    }

    /**
     * 获取对话框信息
     */
    suspend fun pGetDialogueInfo(params: Map<String, Any?>): KFSFCDialogueInfoModel? {
        var data: KFSFCDialogueInfoModel? = null
        flow {
            emit(Result.success(sfcApi.pSFCGetDialogueInfo(params)))
        }.flowOn(Dispatchers.IO).catch {
            emit(Result.failure(it))
        }.collect {
            data = it.getOrNull()
        }
        return data
    }

    suspend fun pGetSFCPayInfo(params: Map<String, Any?>): KFSFCPrepayModel? {
        var data: KFSFCPrepayModel? = null
        flow {
            emit(Result.success(sfcApi.pGetSFCPayInfo(params)))
        }.flowOn(Dispatchers.IO).catch {
            emit(Result.failure(it))
        }.collect {
            data = it.getOrNull()
        }
        return data
    }

    suspend fun pGetSfcCutFareInfo(params: Map<String, Any?>): KFSFCEndCutFeeCardModel? {
        var data: KFSFCEndCutFeeCardModel? = null
        flow {
            emit(Result.success(sfcApi.pGetSfcCutFareInfo(params)))
        }.flowOn(Dispatchers.IO).catch {
            emit(Result.failure(it))
        }.collect {
            data = it.getOrNull()
        }
        return data
    }

    // 请求拼车路径信息
    suspend fun pQueryRoutePlanning(params: Map<String, Any?>): Flow<Result<KFSFCCarPoolCardModel>> {
        return flow {
            emit(Result.success(sfcApi.pKFQueryRoutePlanning(params)))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
    }

    /**
     * Nothing is sent until the flow is collected, and collecting it twice sends the request
     * twice.
     */
    suspend fun pPreCancelOrder(params: Map<String, Any?>): Flow<Result<KFSFCPreCancelOrderModel>>{
        return flow {
            emit(Result.success(sfcApi.pPreCancelOrder(params)))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
    }

    suspend fun pSFCConfirmBoard(params: Map<String, Any?>): Flow<Result<KFSFCInServiceConfirmBtnModel>> {
        return flow {
            emit(Result.success(sfcApi.pSFCConfirmBoard(params)))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
    }

    // 距离时间预估
    suspend fun pSFCEstimateDistanceTime(params: Map<String, Any?>): Flow<Result<KFSFCEstimateDistanceTimeModel>> {
        return flow {
            // Unlike the other flow builders, this one does not wrap the API call itself. Emission
            // is left to emitSFCEstimateDistanceTime, which runs on IO as the flow's body and gets
            // a HashMap copy of params, so changes it makes stay out of the caller's map. Any
            // exception it throws still reaches the catch below.
            emitSFCEstimateDistanceTime(HashMap(params))
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Result.failure(it))
            }
    }

    /**
     * Unlike the flow-based calls, this returns a Result directly through
     * KFSFCRequestManager.doRequest. createNewOrder sends a copy without the null values.
     */
    suspend fun pKFNewOrder(param: Map<String, Any?>): Result<KFSFCCreateOrderResponseModel> {
        return KFSFCRequestManager.doRequest { createNewOrder(HashMap(param)) }
    }

    suspend fun pUpdateOrderInfo(params: Map<String, Any?>): Result<KFSFCCreateOrderResponseModel> {
        // params is sent exactly as given, with no copy and no null filtering, unlike pKFNewOrder.
        return KFSFCRequestManager.doRequest { sfcApi.pUpdateOrderInfo(params) }
    }

    suspend fun pUpdateUserInfo(params: Map<String, Any?>, callback: () -> Unit = {}) {
        flow {
            emit(Result.success(sfcApi.pUpdateUserInfo(params)))
        }.flowOn(Dispatchers.IO).catch {
            emit(Result.failure(it))
        }.collect {
            // The callback runs once whatever the outcome, because the catch above emits a failure
            // that also reaches collect. The Result is ignored, so the callback cannot tell
            // success from failure.
            callback()
        }
    }

    suspend fun requestOrderMatch(param: HashMap<String, Any?>): Result<KFSFCMatchInfoModel> {
        // The raw response of requestOrderMatch is fed to parse on a fresh KFSFCMatchInfoModel,
        // and that model becomes the success value. Both the call and the parsing run inside the
        // lambda handed to doRequest.
        return KFSFCRequestManager.doRequest { KFSFCMatchInfoModel().apply { parse(sfcApi.requestOrderMatch(param)) } }
    }
}
