/*
 * Turns the current top-level page, together with the trip and payment flags from SafetyConfig,
 * into the order status of the safety guard SDK.
 */
package com.lorretro.pubmodule.bird.safety.util

import com.dalterio.sdk.safetyguard.api.ISceneParameters

object SafeOrderStatus {
    @JvmStatic
    fun getOrderStatusByPage(pubPageId: KFPubPageId?, sageConfig: SafetyConfig?): ISceneParameters.OrderStatus {
        // A null page or None reaches the else branch and yields the extension status.
        when (pubPageId) {
            KFPubPageId.Home -> return ISceneParameters.OrderStatus.STATUS_ORDER_PRE
            KFPubPageId.Estimate -> return ISceneParameters.OrderStatus.STATUS_BUBBLE
            KFPubPageId.WaitRsp -> return ISceneParameters.OrderStatus.STATUS_WAIT_REPLY
            KFPubPageId.Invite -> return ISceneParameters.OrderStatus.STATUS_WAIT_PICK
            // In service is split by trip start: with a null config or an isTripBegin that is null
            // or false, the order still counts as waiting for pickup.
            KFPubPageId.InService -> {
                if (sageConfig?.isTripBegin == true) {
                    return ISceneParameters.OrderStatus.STATUS_ORDER_SERVING
                }
                return ISceneParameters.OrderStatus.STATUS_WAIT_PICK
            }
            // After service ends, the status is paid only when isPay is exactly true; a null
            // config gives unpaid.
            KFPubPageId.EndService -> {
                if (sageConfig?.isPay == true) {
                    return ISceneParameters.OrderStatus.STATUS_PAID
                }
                return ISceneParameters.OrderStatus.STATUS_UNPAID
            }
            KFPubPageId.CancelService -> return ISceneParameters.OrderStatus.STATUS_CANCELED
            else -> return ISceneParameters.OrderStatus.SATUS_ORDER_EXTENTION
        }
    }
}
