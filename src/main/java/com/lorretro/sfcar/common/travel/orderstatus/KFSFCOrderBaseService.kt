/*
 * Base order-status service that reads carpool order status and flow status from the shared order
 * store by unique id, and clears cached entries. The current-order helpers resolve the id through
 * the store's current unique id each time they are called, so they act on whichever order is
 * current at that moment. The refresh methods delegate to the base class's request methods. The
 * three fetch overrides do nothing here, and the class is left open for subclassing.
 */
package com.lorretro.sfcar.common.travel.orderstatus

import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.core.DTOrderType
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus

open class KFSFCOrderBaseService : DTBaseOrderStatusService() {

    /**
     * Returns null when nothing is stored for the current id.
     */
    fun currentOrderStatus(): DTSFCOrderStatus? {
        return orderStatusFroUniqueId(DTOrderStore.getUniqueId())
    }

    fun currentFlowStatus(): DTSFCFlowStatus? {
        return flowStatusFromUniqueId(DTOrderStore.getUniqueId())
    }

    fun orderStatusFroUniqueId(uniqueId: String): DTSFCOrderStatus? {
        // The nullable cast turns a missing entry into null, but it throws ClassCastException if
        // the stored object has some other type. The same holds for the flow-status lookup below.
        return DTOrderStore.getOrderData(uniqueId, DTOrderType.ORDER_TYPE_STATUS) as DTSFCOrderStatus?
    }

    fun flowStatusFromUniqueId(uniqueId: String): DTSFCFlowStatus? {
        return DTOrderStore.getOrderData(uniqueId, DTOrderType.ORDER_TYPE_STATUS_FLOW) as DTSFCFlowStatus?
    }

    fun removeCacheFromUniqueId(uniqueId: String) {
        DTOrderStore.remove(uniqueId)
    }

    /**
     * Removes the entry for whichever id the store reports as current at the moment of the call.
     */
    fun removeCurrentCache() {
        removeCacheFromUniqueId(DTOrderStore.getUniqueId())
    }

    /*
        内存中的流程状态与服务器同步
     */
    fun refreshOrderStatus() {
        // Passes the fixed tag "sfc" to the base class request.
        insertRequestOrderStatus("sfc")
    }

    /*
        内存中的订单内容与服务器同步
     */
    fun refreshDetailWithSuccess(
        success: ((IOrderDetail) -> Unit),
        error: ((Int, String?) -> Unit)? = null
    ) {
        // error defaults to null, so callers may pass only a success callback.
        requestOrderDetailWithSuccess(success, error)
    }

    override fun getAlias(): String {
        return ""
    }

    /**
     * This override and the next two have empty bodies, so in this class none of their success or
     * error callbacks is ever invoked.
     */
    override fun getOrderDetail(
        inputParams: Map<String, Any>,
        success: ((IOrderDetail) -> Unit),
        error: ((Int, String) -> Unit)?
    ) {
    }

    override fun getOnServiceRealtimePrice(
        inputParams: Map<String, Any>,
        success: ((IRealtimePrice) -> Unit),
        error: ((Int, String) -> Unit)?
    ) {
    }

    override fun getOrderStatus(
        inputParams: Map<String, Any>,
        success: ((IOrderStatus) -> Unit)?,
        error: ((Int, String) -> Unit)?
    ) {
    }
}
