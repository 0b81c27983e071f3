/*
 * Maps an order's numeric status and sub-status to a DTFlowStatus value. The two entry points read
 * status, sub-status and, for IOrderStatus only, the timeout flag from a model, then hand them to
 * translateStatus. A null model yields KFFlowStatus_Default.
 */
package com.didi.travel.sdk.service.orderstatus.manager.wyc

import com.didi.travel.sdk.common.DTFlowStatus
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus

object DTOrderStatusTranslator{

    /**
     * Order details carry no timeout flag, so false is passed and status 7 always becomes
     * KFFlowStatus_WaitingReply here.
     */
    fun translateStatusByOrderDetail(orderDetail: IOrderDetail?): DTFlowStatus {
        return orderDetail?.let {
            return translateStatus(orderDetail.dtStatus(), orderDetail.dtSubStatus(), false)
        } ?: DTFlowStatus.KFFlowStatus_Default
    }

    fun translateStatusByOrderStatus(orderStatus: IOrderStatus?): DTFlowStatus {
        return orderStatus?.let {
            return translateStatus(orderStatus.dtStatus(), orderStatus.dtSubStatus(), orderStatus.dtIsTimeout())
        } ?: DTFlowStatus.KFFlowStatus_Default
    }

    /**
     * The top-level status picks the group. Within statuses 2, 4, 5 and 6, the sub-status picks
     * the exact state, and an unknown sub-status falls back to that group's first-listed case. For
     * example, status 4 with sub-status 4005 gives KFFlowStatus_WaitingDriveComing. Any status
     * outside 1 to 7, including 0, gives KFFlowStatus_Default.
     */
    fun translateStatus(status: Int, subStatus: Int, isTimeout: Boolean = false): DTFlowStatus {
        return when (status) {
            // Status 1 ignores the sub-status and gives the same result as status 4 with
            // sub-status 4001.
            1 -> DTFlowStatus.KFFlowStatus_WaitingDriveComing
            2 -> {
                when (subStatus) {
                    2001 -> DTFlowStatus.KFFlowStatus_OrderHasCancelByUserClose
                    2002 -> DTFlowStatus.KFFlowStatus_OrderHasCancelByChanageFailed
                    2003 -> DTFlowStatus.KFFlowStatus_OrderHasCancelServiceFailed
                    2004 -> DTFlowStatus.KFFlowStatus_OrderHasCancelByPlatform
                    else -> DTFlowStatus.KFFlowStatus_OrderHasCancelByUserClose
                }
            }
            3 -> DTFlowStatus.KFFlowStatus_PaymentFinished
            4 -> {
                when (subStatus) {
                    4001 -> DTFlowStatus.KFFlowStatus_WaitingDriveComing
                    4002 -> DTFlowStatus.KFFlowStatus_DriverDelay
                    4003 -> DTFlowStatus.KFFlowStatus_DriverArrived
                    4004 -> DTFlowStatus.KFFlowStatus_DriverWaitOverTime //司机等待超时。
                    4006 -> DTFlowStatus.KFFlowStatus_TripBegun
                    else -> DTFlowStatus.KFFlowStatus_WaitingDriveComing
                }
            }
            5 -> {
                when (subStatus) {
                    5001 -> DTFlowStatus.KFFlowStatus_NeedPayment // DTSDK订单完成，待支付
                    5002 -> DTFlowStatus.KFFlowStatus_NeedPayForPassengerCancelOrder // DTSDK乘客取消，待支付
                    5003 -> DTFlowStatus.KFFlowStatus_NeedPayForDriverCancelOrder // DTSDK司机取消，待支付
                    else -> DTFlowStatus.KFFlowStatus_NeedPayment
                }
            }
            6 -> {
                when (subStatus) {
                    6001 -> DTFlowStatus.KFFlowStatus_OrderHasCancel // DTSDK订单全取消
                    6002 -> DTFlowStatus.KFFlowStatus_OrderHasCancelAndHasPay // DTSDK订单全取消，已支付
                    6003 -> DTFlowStatus.KFFlowStatus_OrderCancelAndSubOrderSucess// DTSDK订单全取消，子单成功
                    else -> DTFlowStatus.KFFlowStatus_OrderHasCancel
                }

            }
            7 -> {
                // Only status 7 reads isTimeout; every other branch returns the same value
                // whatever the flag is.
                if (isTimeout) {
                    DTFlowStatus.KFFlowStatus_WaitingTimeOut
                } else {
                    DTFlowStatus.KFFlowStatus_WaitingReply
                }
            }
            else -> DTFlowStatus.KFFlowStatus_Default
        }
    }

}
