/*
 * Provides a base order status service whose three network overrides do nothing, plus helpers that
 * read and clear entries in DTOrderStore. The "current" helpers take their key from
 * KFDJOrderService.curOrderId(), so they act on whatever id was last saved under KF_WYC. The
 * ...FromUniqueId and FroUniqueId variants take an explicit key instead. The refresh helpers hand
 * off to request methods inherited from DTBaseOrderStatusService.
 */
package com.lorretro.djcar.common.travel.orderstatus

import com.didi.travel.sdk.common.DTFlowStatus
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.core.DTOrderType
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus

open class KFDJOrderBaseService: DTBaseOrderStatusService() {

    /**
     * 服务提供方别名
     */
    override fun getAlias(): String = ""

    /**
     * 获取详情
     */
    override fun getOrderDetail(
        inputParams: Map<String, Any>,
        success: (IOrderDetail) -> Unit,
        error: ((errNo: Int, errMsg: String) -> Unit)?
    ) {
    }

    /**
     * 获取订单状态
     */
    override fun getOrderStatus(
        inputParams: Map<String, Any>,
        success: ((IOrderStatus) -> Unit)?,
        error: ((errNo: Int, errMsg: String) -> Unit)?
    ) {

    }

    /**
     * 获取行程中实时价格
     */
    override fun getOnServiceRealtimePrice(
        inputParams: Map<String, Any>,
        success: (iRealtimePrice: IRealtimePrice) -> Unit,
        error: ((errNo: Int, errMsg: String) -> Unit)?) {

    }

    fun refreshOrderStatus() {
        // Uses the fixed tag kf_dj, which is not the KF_WYC alias that the subclass registers and
        // stores ids under.
        insertRequestOrderStatus("kf_dj")
    }

    fun refreshDetailWithSuccess(
        success: (IOrderDetail) -> Unit,
        error: ((errNo: Int, errMsg: String) -> Unit)? = null) {
        // The error callback defaults to null, so callers may pass only a success handler.
        requestOrderDetailWithSuccess(success, error)
    }

    fun currentFlowStatus(): DTFlowStatus? {
        return flowStatusFromUniqueId(KFDJOrderService.curOrderId())
    }

    fun currentOrderStatus(): DTSFCOrderStatus? {
        return orderStatusFroUniqueId(KFDJOrderService.curOrderId())
    }

    fun flowStatusFromUniqueId(uniqueId: String): DTFlowStatus? {
        // The cast with as to a nullable type gives null when nothing is stored, but throws
        // ClassCastException if the entry is of another type.
        return DTOrderStore.getOrderData(uniqueId, DTOrderType.ORDER_TYPE_STATUS_FLOW) as DTFlowStatus?
    }

    fun orderStatusFroUniqueId(uniqueId: String): DTSFCOrderStatus? {
        // Same cast rule as above: null on a missing entry, an exception on an entry of a
        // different class.
        return DTOrderStore.getOrderData(uniqueId, DTOrderType.ORDER_TYPE_STATUS) as DTSFCOrderStatus?
    }

    fun removeCurrentCache() {
        removeCacheFromUniqueId(KFDJOrderService.curOrderId())
    }

    fun removeCacheFromUniqueId(uniqueId: String) {
        // Removal is keyed by id alone, with no DTOrderType, unlike the getters above.
        DTOrderStore.remove(uniqueId)
    }

}
