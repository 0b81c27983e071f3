/*
 * Keeps SFC order status and detail in DTOrderStore and passes them to weakly held delegates.
 * updateOrderStatus translates each status into a flow status and stores both. It then notifies
 * delegates of the status, and of the new flow status only when it differs from the stored one.
 * registerPush subscribes a passenger-status push handler that asks the service given to
 * initWithDelegate for a fresh status, so initWithDelegate must run first for pushes to do
 * anything.
 */
package com.didi.travel.sdk.service.orderstatus.manager.sfc

import com.didi.sdk.messagecenter.interfaces.IHandler
import com.didi.sdk.messagecenter.model.PushMessage
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.core.DTOrderType
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService
import com.didi.travel.sdk.service.orderstatus.IOrderServiceDelegate
import com.didi.travel.sdk.service.orderstatus.IOrderStatusService
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.manager.IOrderStatusManager
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.ISFCOrderDetail
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.SFCPushPsgStatusChange
import com.didi.travel.sdk.utils.DTLogHelper
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SFC产品线状态管理
 *
 */
class DTSFCOrderStatusManager : IOrderStatusManager {

    /**
     * This is set only by initWithDelegate; while it is null, or not a DTBaseOrderStatusService,
     * push messages trigger nothing.
     */
    private var orderStatusService: IOrderStatusService? = null

    /**
     * The references are weak, so a delegate can be collected, and a cleared reference is skipped
     * at dispatch by get()?. Copy-on-write lets register and unregister run while a dispatch loop
     * walks its snapshot.
     */
    private val orderServiceDelegates: CopyOnWriteArrayList<WeakReference<IOrderServiceDelegate>> = CopyOnWriteArrayList()

    fun initWithDelegate(statusService: IOrderStatusService){
        orderStatusService = statusService
    }

    override fun isAllowOrderStatusLoop(): Boolean {
        DTOrderStore.apply {

            // With no stored status the translator returns Default, so polling is allowed.
            val flowStatus = DTSFCOrderStatusTranslator.translateStatusByOrderStatus(
                DTOrderStore.getOrderData(getUniqueId(),DTOrderType.ORDER_TYPE_STATUS) as DTSFCOrderStatus?)

            // The comparison uses the DTSFCFlowStatus ordering, so any state declared at or after
            // OrderEndNeedPay stops polling.
            return (flowStatus == DTSFCFlowStatus.KFSFCFlowStatus_Default ||
                    flowStatus < DTSFCFlowStatus.KFSFCFlowStatus_OrderEndNeedPay)
        }
    }


    override fun updateOrderDetail(orderDetail: IOrderDetail?): Boolean {
        if (orderDetail == null) {
            return false
        }

        // A detail of any other type, or one with no unique id, returns false with nothing stored
        // or dispatched.
        val sfcOrderDetail = orderDetail as? ISFCOrderDetail ?: return false

        val uniqueId = sfcOrderDetail.dtUniqueId() ?: return false
        DTOrderStore.putOrderData(uniqueId, DTOrderType.ORDER_TYPE_DETAIL, sfcOrderDetail)
        for (refDelegate in orderServiceDelegates) {
            refDelegate.get()?.dispatchOrderDetail(sfcOrderDetail, uniqueId)
        }
        return true
    }

    /**
     * A poll timeout takes no action for SFC.
     */
    override fun onPollTimeout() {

    }

    override fun updateOrderStatus(orderStatus: IOrderStatus, isFromPush: Boolean): Boolean {

        DTLogHelper.logfi("SFC updateOrderStatus "+isFromPush)

        // Only DTSFCOrderStatus is handled; isFromPush affects nothing but the log line above.
        val status = orderStatus as? DTSFCOrderStatus ?: return false

        val oid = status.oid

        DTLogHelper.logfi("SFC updateOrderStatus uniqueId = "+oid)

        val uniqueId = oid ?: return false

        // 由订单状态业务维护订单流程状态
        val newFlowStatus = DTSFCOrderStatusTranslator.translateStatusByOrderStatus(status)

        // The flow status is written onto the model before it is stored, so readers of the stored
        // status see it.
        status.flowStatus = newFlowStatus

        // 更新Store里面的orderStatus
        DTOrderStore.putOrderData(uniqueId, DTOrderType.ORDER_TYPE_STATUS, status)

        // 更新Store里面的flowStatus

        val oldFlowStatus = DTOrderStore.getOrderDataWithDefault(uniqueId, DTOrderType.ORDER_TYPE_STATUS_FLOW,
            DTSFCFlowStatus.KFSFCFlowStatus_Default)
        DTLogHelper.logfi("SFC updateOrderStatus newFlowStatus: $newFlowStatus, oldFlowStatus: $oldFlowStatus")
        // For example, a first update translating to WaitingReply with nothing stored compares
        // against Default, so it counts as a change, while an identical second update does not. A
        // status translating to Default is never a change on first arrival.
        val isFlowStatusChanged =  ( newFlowStatus != oldFlowStatus)
        if (isFlowStatusChanged) {
            DTOrderStore.putOrderData(uniqueId, DTOrderType.ORDER_TYPE_STATUS_FLOW, newFlowStatus)
        }
        // 分发状态
        for (refDelegate in orderServiceDelegates) {
            // Every accepted update dispatches the status, and it does so before any flow status
            // event.
            refDelegate.get()?.dispatchOrderStatus(status, uniqueId)
        }

        // 变化了的flowstatus分发出去
        if (isFlowStatusChanged) {
            for (refDelegate in orderServiceDelegates) {
                // Delegates receive the enum's value rather than the enum itself.
                refDelegate.get()?.dispatchFlowStatus(newFlowStatus.value, uniqueId)
            }
        }

        return true
    }

    override fun registerOrderServiceDelegate(orderServiceDelegate: IOrderServiceDelegate) {
        for (refDelegate in orderServiceDelegates) {
            // The equality check keeps a delegate that is already present from being added twice.
            if (refDelegate.get() == orderServiceDelegate) {
                return
            }
        }
        this.orderServiceDelegates.add(WeakReference(orderServiceDelegate))
    }

    override fun unRegisterOrderServiceDelegate(orderServiceDelegate: IOrderServiceDelegate) {
        for (refDelegate in orderServiceDelegates) {
            if (refDelegate.get() == orderServiceDelegate) {
                // Only the first matching entry is removed; removing inside the loop is allowed
                // because the iterator walks a snapshot.
                orderServiceDelegates.remove(refDelegate)
                return
            }
        }
    }

    override fun registerPush() {
        subscribe(SFCPushPsgStatusChange::class.java, psgStatusChangeHandler)
    }

    /**
     * This delegates to the interface default, which subscribes through MessageCenter keyed on
     * this manager.
     */
    override fun <T : PushMessage> subscribe(pushmsg: Class<T>, handler: IHandler<T>){
        super.subscribe(pushmsg, handler)
    }


    private val psgStatusChangeHandler: (IHandler<SFCPushPsgStatusChange>) = object : IHandler<SFCPushPsgStatusChange> {
        override fun handle(message: SFCPushPsgStatusChange?) {

            // 订单服务请求
            ((orderStatusService as? DTBaseOrderStatusService))?.insertRequestOrderStatus("from_push")

        }
    }

    override fun unRegisterPush() {
        unSubscribe(SFCPushPsgStatusChange::class.java)
    }

    /**
     * This delegates to the interface default, which releases this manager's subscription for the
     * class.
     */
    override fun unSubscribe(pushmsg: Class<out PushMessage>){
        super.unSubscribe(pushmsg)
    }
}
