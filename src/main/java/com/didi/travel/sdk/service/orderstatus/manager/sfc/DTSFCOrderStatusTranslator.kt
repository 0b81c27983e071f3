/*
 * Maps an SFC status model's order_status, sub_order_status, is_timeout and is_repay codes to a
 * DTSFCFlowStatus. Codes are checked one after another and the first match is returned. A null
 * model, or any code or combination without a branch, yields Default.
 */
package com.didi.travel.sdk.service.orderstatus.manager.sfc

import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus

class DTSFCOrderStatusTranslator {

    companion object {
        fun translateStatusByOrderStatus(statusModel: DTSFCOrderStatus?): DTSFCFlowStatus {
            // A null model gives Default, which isAllowOrderStatusLoop treats as still polling.
            if (statusModel == null) {
                return DTSFCFlowStatus.KFSFCFlowStatus_Default
            }

            val translateOrderStatus = statusModel.order_status
            val order_sub_status = statusModel.sub_order_status

            // Status 0 or -1 means waiting for a driver; is_timeout of 1 turns it into the
            // timeout-cancel state.
            if (translateOrderStatus != null && translateOrderStatus == 0 || translateOrderStatus != null && translateOrderStatus == -1) {
                // 等待司机接单
                return if (statusModel.is_timeout == 1) {
                    DTSFCFlowStatus.KFSFCFlowStatus_WaitingTimeOutCancel
                } else {
                    DTSFCFlowStatus.KFSFCFlowStatus_WaitingReply
                }
            }
            if (translateOrderStatus != null && translateOrderStatus == 1) {
                // Here the timeout check wins over the sub-status. Status 1 with a sub-status
                // other than 1201, 1202 or 1205 falls through every later check and ends as
                // Default.
                if (statusModel.is_timeout == 1) {
                    return DTSFCFlowStatus.KFSFCFlowStatus_WaitingTimeOutCancel
                } else  if (order_sub_status != null && order_sub_status == 1201) {
                    return DTSFCFlowStatus.KFSFCFlowStatus_InviteNeedPay
                } else  if (order_sub_status != null && order_sub_status == 1202) {
                    return DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveStart
                }else if (order_sub_status != null && order_sub_status == 1205) {
                    //start driver Journey,司机正在赶来
                    return DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveComing
                    }
            }
            if (translateOrderStatus != null && translateOrderStatus == 2) {
                // is_timeout is not consulted for status 2, and sub-statuses other than 2201 and
                // 2202 end as Default. Sub-statuses 2201 and 1201 map to the same state.
                if (order_sub_status != null && order_sub_status == 2201) {
                    return DTSFCFlowStatus.KFSFCFlowStatus_InviteNeedPay
                }else if (order_sub_status != null && order_sub_status == 2202) {
                    return DTSFCFlowStatus.KFSFCFlowStatus_DriverArrived
                }
            }
            // Status 4 maps regardless of sub-status; status 3 has no branch and yields Default.
            if (translateOrderStatus != null && translateOrderStatus == 4) {
                return DTSFCFlowStatus.KFSFCFlowStatus_TripBegun
            }

            if (translateOrderStatus != null && translateOrderStatus == 5) {
                // Only an is_repay of exactly 1 selects the pay state; any other value, including
                // null, gives OrderEnd.
                if (statusModel.is_repay == 1) { //is_repay 0不用跳转支付页，1直接跳转支付页
                    return DTSFCFlowStatus.KFSFCFlowStatus_OrderEndNeedPay
                } else {
                    return DTSFCFlowStatus.KFSFCFlowStatus_OrderEnd
                }
            }

            if (translateOrderStatus != null && translateOrderStatus == 6) {
                return DTSFCFlowStatus.KFSFCFlowStatus_OrderHasCancel
            }
            if (translateOrderStatus != null && translateOrderStatus == 7) {
                return DTSFCFlowStatus.KFSFCFlowStatus_OrderHasCancelAndHasPay
            }
            // Status 12 gives the same result as status 7.
            if (translateOrderStatus != null && translateOrderStatus == 12) {
                // 乘客改派派单失败，费用已结算
                return DTSFCFlowStatus.KFSFCFlowStatus_OrderHasCancelAndHasPay //  订单已取消，费用已结算
            }
            if (translateOrderStatus != null && translateOrderStatus == 11) {
                // 客服取消订单
                return DTSFCFlowStatus.KFSFCFlowStatus_OrderHasCancelByCustomerService
            }

            // 未知订单状态
            return DTSFCFlowStatus.KFSFCFlowStatus_Default
        }
    }
}
