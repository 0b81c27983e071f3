/*
 * Registers the KF_WYC order status service and keeps the current order id in DTOrderStore under
 * that alias. Companion helpers read the stored status and detail, fall back to the saved id for
 * blank input, and map status to a flow state. The request overrides build params around the saved
 * id and call KFDJOrderApiRepository in a GlobalScope coroutine on the main dispatcher. Results
 * come back through the callbacks, with the server errNo or -1 on failure. saveCurOrderId must run
 * first so that curOrderId names the intended order.
 */
package com.lorretro.djcar.common.travel.orderstatus

import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.common.DTFlowStatus
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.core.DTOrderType
import com.didi.travel.sdk.service.orderstatus.IOrderStatusService
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.manager.wyc.DTOrderStatusTranslator
import com.didi.travel.sdk.service.orderstatus.manager.wyc.model.DTWYCOrderStatus
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.util.KFDJLogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The ServiceProvider alias matches what getAlias returns and what getPsgTravelService looks up.
 */
@ServiceProvider(alias = "KF_WYC", value = [IOrderStatusService::class])
class KFDJOrderService : KFDJOrderBaseService() {
    companion object {
        /**
         * 返回当前存储的唯一标识order id
         */
        fun curOrderId(): String {
            return DTOrderStore.getUniqueId("KF_WYC")
        }

        /**
         * 保存订单id到存储中
         * @param orderId 订单号
         */
        fun saveCurOrderId(orderId: String?) {
            DTOrderStore.putUniqueId(orderId, "KF_WYC")
        }

        /**
         * 获取存储的乘客侧订单状态
         */
        fun currentOrderStatus(uniqueId: String? = null): DTWYCOrderStatus? {
            // The literal text "null" counts as missing, so currentOrderStatus(null),
            // currentOrderStatus("") and currentOrderStatus("null") all read the saved id.
            val tempUniqueId = if (uniqueId.isNullOrEmpty() || "null" == uniqueId) {
                curOrderId()
            } else {
                uniqueId
            }
            // A missing entry yields null, while an entry of another class makes the as cast
            // throw.
            return DTOrderStore.getOrderData(tempUniqueId, DTOrderType.ORDER_TYPE_STATUS) as DTWYCOrderStatus?
        }

        /**
         * 获取存储的乘客侧订单状态对应的流转状态
         */
        fun curOrderStatusFlow(uniqueId: String? = null): DTFlowStatus {
            val currentStatus = currentOrderStatus(uniqueId)
            // The translator is handed the status even when it is null, and this method always
            // returns a non-null DTFlowStatus.
            return DTOrderStatusTranslator.translateStatusByOrderStatus(currentStatus)
        }

        /**
         * 获取存储的乘客侧订单详情
         */
        fun currentPsgDetailModel(uniqueId: String? = null): KFDJOrderDetailModel? {
            val tempUniqueId = if (uniqueId.isNullOrEmpty() || "null" == uniqueId) {
                curOrderId()
            } else {
                uniqueId
            }
            val orderData = DTOrderStore.getOrderData<Any>(tempUniqueId, DTOrderType.ORDER_TYPE_DETAIL)
            // A type check is used instead of a cast, so a stored object of another class gives
            // null rather than an exception.
            return if (orderData is KFDJOrderDetailModel) {
                orderData
            } else {
                null
            }
        }

        /**
         * 获取乘客侧服务
         */
        fun getPsgTravelService(): KFDJOrderService? {
            // The safe cast as? gives null when no service is registered under KF_WYC or it is not
            // this class.
            return DTOrderServiceManager.getOrderStatusService("KF_WYC") as? KFDJOrderService
        }
    }

    override fun getAlias() = "KF_WYC"

    /**
     * 获取乘客侧订单详情
     */
    override fun getOrderDetail(
        inputParams: Map<String, Any>,
        success: (IOrderDetail) -> Unit,
        error: ((errNo: Int, errMsg: String) -> Unit)?
    ) {
        val orderId = curOrderId()
        // order_id is put first and putAll runs after it, so an order_id in inputParams replaces
        // the saved one. orderId, used below for silent data, still holds the saved id.
        val params = HashMap<String, Any>().apply {
            put("order_id", orderId)
            putAll(inputParams)
        }
        GlobalScope.launch(Dispatchers.Main) {
            KFDJOrderApiRepository.getOrderDetail(params)
                .onSuccess { response ->
                    if (response.isAvailable) {
                        // Only a dtIsSilent() value of exactly 1 stores silent data, and success
                        // is still called afterwards.
                        if (response.dtIsSilent() == 1) {
                            //如果是静默订单数据，保存静默订单数据
                            response.setSilentOrderData(orderId)
                        }
                        success(response)
                    } else {
                        // A null errMsg is passed on as an empty string.
                        error?.invoke(response.errNo, response.errMsg ?: "")
                    }
                }
                .onFailure {
                    // A failed request is logged and reported as errNo -1, as in getOrderStatus.
                    LogUtil.fi("KFDJOrderService " + it.message + " with: obj =[" + KFDJLogUtil + "]")
                    error?.invoke(-1, it.message ?: "")
                }
        }
    }

    /**
     * 网络请求订单状态
     */
    override fun getOrderStatus(
        inputParams: Map<String, Any>,
        success: ((IOrderStatus) -> Unit)?,
        error: ((errNo: Int, errMsg: String) -> Unit)?
    ) {
        val params = HashMap<String, Any>().apply {
            // The saved id is added only when inputParams has no order_id. Because putAll runs
            // last, a caller's order_id is what gets sent.
            if (inputParams["order_id"] == null) {
                put("order_id", curOrderId())
            }
            putAll(inputParams)
        }
        GlobalScope.launch(Dispatchers.Main) {
            KFDJLogUtil.d("请求")
            val response = KFDJOrderApiRepository.getOrderStatus(params)
            KFDJLogUtil.d("请求数据 $response")
            // A null response from the repository is reported as errNo -1 with an empty message.
            if (response == null) {
                KFDJLogUtil.d("请求失败")
                error?.invoke(-1, "")
                return@launch
            }
            if (!response.isAvailable) {
                KFDJLogUtil.d("请求数据无效")
                error?.invoke(response.errNo, response.errMsg ?: "")
                return@launch
            }
            KFDJLogUtil.d("请求数据有效")
            val tdsModel = response.toTDSModel()
            // The success callback receives the converted TDS model, whereas getOrderDetail passes
            // the raw response.
            success?.invoke(tdsModel)
        }
    }
}
