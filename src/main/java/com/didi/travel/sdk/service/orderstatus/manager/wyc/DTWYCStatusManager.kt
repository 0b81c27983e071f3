/*
 * Keeps the cached data for the one order stored under the unique id "KF_WYC" in DTOrderStore in
 * step with incoming order details and statuses, and passes each change on to the registered
 * delegates. Both update paths reject an order id that differs from the stored unique id. They
 * then translate status and sub-status into a flow status and compare its value with the cached
 * flow, so the stored flow never moves backwards. A push does not update anything directly; it
 * only asks the service to request the status again.
 */
package com.didi.travel.sdk.service.orderstatus.manager.wyc

import com.didi.sdk.messagecenter.interfaces.IHandler
import com.didi.travel.sdk.common.DTFlowStatus
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.core.DTOrderType
import com.didi.travel.sdk.push.PushUnify
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService
import com.didi.travel.sdk.service.orderstatus.IOrderServiceDelegate
import com.didi.travel.sdk.service.orderstatus.IOrderStatusService
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.manager.IOrderStatusManager
import com.didi.travel.sdk.service.orderstatus.manager.wyc.model.DTWYCOrderStatus
import com.didi.travel.sdk.utils.DTLogHelper

class DTWYCStatusManager(private val orderStatusService: IOrderStatusService) : IOrderStatusManager {

    /**
     * Delegates are called in registration order. Duplicates are kept, so a delegate added twice
     * gets each event twice, and remove drops only one entry.
     */
    private val delegates: MutableList<IOrderServiceDelegate> = mutableListOf()

    /**
     * The message content is ignored. If the service is not a DTBaseOrderStatusService, the push
     * is dropped.
     */
    private val orderStatusChangeHandler = object : IHandler<PushUnify.OrderStatusChangeMsg> {
        override fun handle(message: PushUnify.OrderStatusChangeMsg) {
            DTLogHelper.logfi("DTWYCStatusManager OrderStatusChange push")
            (orderStatusService as? DTBaseOrderStatusService)?.insertRequestOrderStatus("push")
        }

    }

    /**
     * Returns false for a null detail, an empty id, or an id that differs from the stored one.
     * When no unique id is stored, the null local id never equals a non-empty remote id, so the
     * detail is rejected.
     */
    override fun updateOrderDetail(orderDetail: IOrderDetail?): Boolean {
        val remoteId = orderDetail?.dtOrderId()
        if (remoteId.isNullOrEmpty()) {
            DTLogHelper.logfw("DTWYCStatusManager updateOrderDetail() uniqueId is null")
            return false
        }
        val orderStore = DTOrderStore
        val localId = orderStore.getUniqueId("KF_WYC")
        if (remoteId != localId) {
            DTLogHelper.logfw("DTWYCStatusManager updateOrderDetail() uniqueId NotEqual dtOrderId:$remoteId, localId:$localId")
            return false
        }

        orderStore.putOrderData(remoteId, DTOrderType.ORDER_TYPE_DETAIL, orderDetail)
        delegates.forEach {
            it.dispatchOrderDetail(orderDetail, localId)
        }

        // orderDetail cannot be null here because a null detail already returned false above.
        val newFlow = DTOrderStatusTranslator.translateStatus(orderDetail!!.dtStatus(), orderDetail.dtSubStatus())
        val cacheFlow = orderStore.getOrderDataWithDefault(remoteId, DTOrderType.ORDER_TYPE_STATUS_FLOW, DTFlowStatus.KFFlowStatus_Default)
        DTLogHelper.logfi("DTWYCStatusManager updateOrderDetail() newFlow:${newFlow.value}, cacheFlow:${cacheFlow.value}")
        // Only a strictly higher flow changes the cache. For example, cached 3 and new 5 updates
        // it, while new 3 or 2 leaves the status and flow alone. The detail was already stored and
        // dispatched either way.
        if (newFlow.value > cacheFlow.value) {
            // Without a cached DTWYCOrderStatus the status step is skipped, but the new flow is
            // still stored and dispatched.
            val status = orderStore.getOrderData<IOrderStatus>(remoteId, DTOrderType.ORDER_TYPE_STATUS) as? DTWYCOrderStatus
            status?.run {
                this.orderStatus = orderDetail.dtStatus()
                this.subStatus = orderDetail.dtSubStatus()
                DTLogHelper.logfi("DTWYCStatusManager updateOrderDetail() updateAndDispatchStatus")
                // The cached status object is changed in place and stored again. Its flowStatus
                // field is not refreshed here.
                orderStore.putOrderData(remoteId, DTOrderType.ORDER_TYPE_STATUS, this)
                delegates.forEach {
                    it.dispatchOrderStatus(this, remoteId)
                }
            }
            orderStore.putOrderData(remoteId, DTOrderType.ORDER_TYPE_STATUS_FLOW, newFlow)
            delegates.forEach {
                it.dispatchFlowStatus(newFlow.value, remoteId)
            }
        }
        return true
    }

    /**
     * Unlike updateOrderDetail, a null or blank stored id lets any non-empty order id through.
     */
    override fun updateOrderStatus(status: IOrderStatus, isFromPush: Boolean): Boolean {
        val remoteId = status.dtOrderId()
        if (remoteId.isNullOrEmpty()) {
            DTLogHelper.logfw("DTWYCStatusManager updateOrderStatus() orderId null")
            return false
        }

        val orderStore = DTOrderStore
        val localId = orderStore.getUniqueId("KF_WYC")
        if (!localId.isNullOrBlank() && remoteId != localId) {
            DTLogHelper.logfw("DTWYCStatusManager updateOrderStatus() orderId notEqual, remoteID:$remoteId, localID:$localId")
            return false
        }

        if (status is DTWYCOrderStatus) {
            // The timeout flag also takes part in the translation, which updateOrderDetail does
            // not pass.
            val newFlow = DTOrderStatusTranslator.translateStatus(status.dtStatus(), status.dtSubStatus(), status.dtIsTimeout())
            val cacheFlow = orderStore.getOrderDataWithDefault(remoteId, DTOrderType.ORDER_TYPE_STATUS_FLOW, DTFlowStatus.KFFlowStatus_Default)
            DTLogHelper.logfi("DTWYCStatusManager updateOrderStatus() newFlow=$newFlow, cacheFlow=$cacheFlow")
            var flowChanged = false
            // A flow status older than the cached one is ignored
            if (newFlow.value < cacheFlow.value) return false
            // For an equal flow (cached 4, new 4), the status is still stored and dispatched, but
            // no flow event is sent.
            if (newFlow.value > cacheFlow.value) {
                orderStore.putOrderData(remoteId, DTOrderType.ORDER_TYPE_STATUS_FLOW, newFlow)
                flowChanged = true
            }
            // Set on every accepted status, even when the flow did not change, so the stored
            // object carries its translated flow.
            status.flowStatus = newFlow
            orderStore.putOrderData(remoteId, DTOrderType.ORDER_TYPE_STATUS, status)
            delegates.forEach {
                it.dispatchOrderStatus(status, remoteId)
            }

            if (flowChanged) {
                delegates.forEach {
                    it.dispatchFlowStatus(newFlow.value, remoteId)
                }
            }
            return true
        }

        DTLogHelper.logfw("DTWYCStatusManager updateOrderStatus() status not DTWYCOrderStatus")
        return false
    }

    override fun onPollTimeout() {
        delegates.forEach { it.dispatchPollTimeout() }
    }

    override fun registerOrderServiceDelegate(delegate: IOrderServiceDelegate) {
        delegates.add(delegate)
    }

    override fun unRegisterOrderServiceDelegate(delegate: IOrderServiceDelegate) {
        delegates.remove(delegate)
    }

    override fun registerPush() {
        // The same handler instance is passed on each call, so calling this twice hands it over
        // twice.
        subscribe(PushUnify.OrderStatusChangeMsg::class.java, orderStatusChangeHandler)
    }

    override fun unRegisterPush() {
        // Only the message class is passed, not the handler.
        unSubscribe(PushUnify.OrderStatusChangeMsg::class.java)
    }

}
