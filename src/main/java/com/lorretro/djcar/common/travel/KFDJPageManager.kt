/*
 * Maps an order's flow status to the scheme of the page that should show it. Statuses are grouped
 * into waiting, in-service, payment, finished and cancelled pages.
 */
package com.lorretro.djcar.common.travel

import com.didi.travel.sdk.common.DTFlowStatus

internal object KFDJPageManager {
    // 根据订单状态返回对应页面的scheme
    fun getScheme(status: DTFlowStatus?): String? {
        // A null status or any status not listed here returns null, so callers must handle having
        // no page.
        when (status) {
            DTFlowStatus.KFFlowStatus_WaitingReply -> return "kfhxztravel://dj/wait"
            DTFlowStatus.KFFlowStatus_WaitingDriveComing, DTFlowStatus.KFFlowStatus_DriverDelay, DTFlowStatus.KFFlowStatus_DriverArrived, DTFlowStatus.KFFlowStatus_DriverWaitOverTime, DTFlowStatus.KFFlowStatus_TripBegun -> return "kfhxztravel://dj/inservice"
            // Both cancellation fees go to the same pay page as a normal unpaid trip.
            DTFlowStatus.KFFlowStatus_NeedPayment, DTFlowStatus.KFFlowStatus_NeedPayForPassengerCancelOrder, DTFlowStatus.KFFlowStatus_NeedPayForDriverCancelOrder -> return "kfhxztravel://dj/endpay"
            // A cancelled order that has been paid is treated as a finished service, not a
            // cancelled one.
            DTFlowStatus.KFFlowStatus_PaymentFinished, DTFlowStatus.KFFlowStatus_OrderHasCancelAndHasPay -> return "kfhxztravel://dj/endservice"
            DTFlowStatus.KFFlowStatus_WaitingTimeOut, DTFlowStatus.KFFlowStatus_OrderHasCancel, DTFlowStatus.KFFlowStatus_OrderHasCancelByUserClose, DTFlowStatus.KFFlowStatus_OrderHasCancelByChanageFailed, DTFlowStatus.KFFlowStatus_OrderHasCancelServiceFailed, DTFlowStatus.KFFlowStatus_OrderHasCancelByPlatform -> return "kfhxztravel://dj/cancelservice"
            else -> return null
        }
    }
}
