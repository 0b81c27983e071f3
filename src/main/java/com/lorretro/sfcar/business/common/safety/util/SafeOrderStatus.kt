/*
 * Turns the current page into the order status the safety guard SDK expects for its scene
 * parameters. Most pages map straight to one status. The in-service and end-service pages also
 * read the live order flow from KFSFCOrderService, so the same page can give different statuses as
 * the trip moves on.
 */
package com.lorretro.sfcar.business.common.safety.util

import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.dalterio.sdk.safetyguard.api.ISceneParameters
import kotlin.jvm.JvmStatic

object SafeOrderStatus {
    @JvmStatic
    fun getOrderStatusByPage(pageId: KFSFCPageId?): ISceneParameters.OrderStatus {
        // A null pageId, or any page not listed, falls through to the else branch.
        return when (pageId) {
            KFSFCPageId.Home -> ISceneParameters.OrderStatus.STATUS_ORDER_PRE
            KFSFCPageId.Estimate -> ISceneParameters.OrderStatus.STATUS_BUBBLE
            KFSFCPageId.WaitRsp -> ISceneParameters.OrderStatus.STATUS_WAIT_REPLY
            KFSFCPageId.Invite -> ISceneParameters.OrderStatus.STATUS_WAIT_PICK
            // The in-service page covers both waiting for pickup and the trip itself, so it
            // reports serving only once the flow is TripBegun. Any other flow still counts as
            // waiting for pickup.
            KFSFCPageId.InService -> if (KFSFCOrderService.curOrderStatusFlow() == DTSFCFlowStatus.KFSFCFlowStatus_TripBegun) {
                ISceneParameters.OrderStatus.STATUS_ORDER_SERVING
            } else {
                ISceneParameters.OrderStatus.STATUS_WAIT_PICK
            }

            // If the flow shows payment is still owed, the status is unpaid. Every other flow on
            // this page counts as paid.
            KFSFCPageId.EndService -> if (KFSFCOrderService.curOrderStatusFlow() == DTSFCFlowStatus.KFSFCFlowStatus_OrderEndNeedPay) {
                ISceneParameters.OrderStatus.STATUS_UNPAID
            } else {
                ISceneParameters.OrderStatus.STATUS_PAID
            }

            KFSFCPageId.CancelService -> ISceneParameters.OrderStatus.STATUS_CANCELED
            else -> ISceneParameters.OrderStatus.SATUS_ORDER_EXTENTION
        }
    }
}
