/*
 * Flow states of a carpool order, with Int codes 0 to 12 in declaration order.
 */
package com.didi.travel.sdk.common

enum class DTSFCFlowStatus(
    val value: Int
) {
    /**
     * Codes differ from DTFlowStatus for similar states: TripBegun is 6 here but 7 there. The two
     * enums' codes can't be swapped.
     */
    KFSFCFlowStatus_Default(0),

    KFSFCFlowStatus_WaitingReply(1),              // 等待应答
    KFSFCFlowStatus_InviteNeedPay(2),             // 等待券支付
    KFSFCFlowStatus_WaitingDriveStart(3),         // 等待司机开始服务
    KFSFCFlowStatus_WaitingDriveComing(4),        // 等待司机到达
    KFSFCFlowStatus_DriverArrived(5),             // 司机到达
    KFSFCFlowStatus_TripBegun(6),                 // 行程开始
    KFSFCFlowStatus_OrderEndNeedPay(7),           //行程结束（乘客待支付）

    KFSFCFlowStatus_OrderEnd(8),                  // 订单完成
    KFSFCFlowStatus_WaitingTimeOutCancel(9),      // 等待超时取消
    KFSFCFlowStatus_OrderHasCancel(10),           // 订单已经取消
    KFSFCFlowStatus_OrderHasCancelAndHasPay(11),  //订单已取消,已支付（乘客取消订单超时）
    KFSFCFlowStatus_OrderHasCancelByCustomerService(12), //取消订单（客服主动取消）
}
