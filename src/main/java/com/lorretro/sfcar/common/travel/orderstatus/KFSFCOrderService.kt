/*
 * Registers an order-status service under the alias "KF_SFC" and offers static helpers that read
 * the cached order id, status and detail from DTOrderStore. The two request methods build a
 * parameter map in which caller entries override the defaults, then launch a coroutine on the main
 * dispatcher that calls KFSFCOrderApiRepository. Each response goes to either the success or the
 * error callback, so the callbacks run on the main thread.
 */
package com.lorretro.sfcar.common.travel.orderstatus

import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.core.DTOrderType
import com.didi.travel.sdk.service.orderstatus.IOrderStatusService
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.manager.sfc.DTSFCOrderStatusTranslator
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The alias here must match getAlias and the lookup in getPsgTravelService, or the service cannot
 * be found by that name.
 */
@ServiceProvider(value = [IOrderStatusService::class], alias = "KF_SFC")
class KFSFCOrderService : KFSFCOrderBaseService() {
    companion object {
        const val TAG = "SFCOrderPsgService"

        /**
         * 获取当前最新的订单号
         */
        fun curOrderId(): String {
            return DTOrderStore.getUniqueId()
        }

        /**
         * 获取当前最新的订单状态
         */
        fun currentOrderStatus(uniqueId: String? = null): DTSFCOrderStatus? {
            // A null, empty or literal "null" id falls back to the store's current unique id; a
            // stored object of another type makes this hard cast throw, while
            // currentPsgDetailModel uses as? and returns null.
            return DTOrderStore.getOrderData(
                uniqueId.takeUnless { it.isNullOrEmpty() || it == "null" } ?: DTOrderStore.getUniqueId(),
                DTOrderType.ORDER_TYPE_STATUS
            ) as DTSFCOrderStatus?
        }

        /**
         * 获取当前的订单数据
         */
        fun currentPsgDetailModel(uniqueId: String? = null): KFSFCOrderDetailModel? {
            return DTOrderStore.getOrderData(
                uniqueId.takeUnless { it.isNullOrEmpty() || it == "null" } ?: DTOrderStore.getUniqueId(),
                DTOrderType.ORDER_TYPE_DETAIL
            ) as? KFSFCOrderDetailModel
        }

        /**
         * 获取当前的SFC状态流程
         */
        fun curOrderStatusFlow(uniqueId: String? = null): DTSFCFlowStatus {
            val status = currentOrderStatus(uniqueId)
            // The status may be null here, and the translator receives it unchanged.
            return DTSFCOrderStatusTranslator.translateStatusByOrderStatus(status)
        }


        fun getPsgTravelService(): KFSFCOrderService? {
            // Yields null when the registered provider is not this class.
            return DTOrderServiceManager.getOrderStatusService("KF_SFC") as? KFSFCOrderService
        }
    }

    override fun getAlias(): String {
        return "KF_SFC"
    }


    override fun getOrderStatus(
        inputParams: Map<String, Any>,
        success: ((IOrderStatus) -> Unit)?,
        error: ((errno: Int, msg: String) -> Unit)?
    ) {
        val paramMap = HashMap<String, Any>()

        // The default oid is only set when the key is absent; a caller's oid, even a blank one, is
        // kept by the putAll below.
        if (inputParams["oid"] == null) {
            //oid,如果不传默认使用DTOrderStore.getUniqueId()
            paramMap["oid"] = DTOrderStore.getUniqueId()
        }
        // Because putAll comes after, a caller-supplied page_id replaces this value.
        paramMap["page_id"] = "kf_page"

        //替换默认参数
        paramMap.putAll(inputParams)
        GlobalScope.launch(Dispatchers.Main) {
            KFSFCLogUtil.d("请求")
            val result = KFSFCOrderApiRepository.getOrderStatus(paramMap)
            KFSFCLogUtil.d("请求数据 $result")
            //结果为null时表示请求失败
            if (result != null) {
                val oid = result.data?.oid
                // Success needs both isAvailable and a real oid, so an available response with oid
                // "null" still takes the error path with the server's errNo.
                if (result.isAvailable() && (!oid.isNullOrEmpty() && oid != "null")) {
                    KFSFCLogUtil.d("请求数据有效")
                    val status = result.toTDSModel()
                    success?.invoke(status)
                    return@launch
                }
                KFSFCLogUtil.d("请求数据无效")
                error?.invoke(result.errNo, result.errMsg ?: "")
            } else {
                KFSFCLogUtil.d("请求失败")
                // A null result means the request itself failed, reported as errno -1 with an
                // empty message.
                error?.invoke(-1, "")
            }
        }
    }

    override fun getOrderDetail(
        inputParams: Map<String, Any>,
        success: (IOrderDetail) -> Unit,
        error: ((errno: Int, msg: String) -> Unit)?
    ) {
        // Unlike getOrderStatus, the default oid is set unconditionally and then overwritten by
        // any caller oid.
        val paramMap = HashMap<String, Any>()
        //oid,如果不传默认使用DTOrderStore.getUniqueId()
        paramMap["oid"] = DTOrderStore.getUniqueId()
        //替换默认参数
        paramMap.putAll(inputParams)

        GlobalScope.launch(Dispatchers.Main) {
            KFSFCOrderApiRepository.getOrderDetail(paramMap).collect { result ->
                //请求结果处理
                if (result.isSuccess) {
                    val data = result.getOrNull() as KFSFCOrderDetailModel
                    // The response oid must also equal the store's current id: asking for order
                    // "A" while the store holds "B" ends in the error callback.
                    data.takeIf { it.isAvailable() && (!it.data?.oid.isNullOrEmpty() && it.data?.oid != "null") && it.data?.oid == DTOrderStore.getUniqueId() }?.let {
                        success.invoke(it)
                    } ?: error?.invoke(data.errNo, data.errMsg ?: "")
                }
                //error处理
                if (result.exceptionOrNull() != null) {
                    // This branch only runs when the result is a failure, so getOrNull yields null
                    // and the callback always receives -1 and "".
                    error?.invoke(
                        (if (result.isFailure) null else result.getOrNull())?.errNo
                            ?: -1, (if (result.isFailure) null else result.getOrNull())?.errMsg
                            ?: "")
                }
            }
        }
    }

}
