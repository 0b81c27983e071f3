/*
 * Flow states of a ride-hailing order, from waiting for a reply through driver arrival, trip,
 * payment and the cancellation variants. Each carries a stable Int code.
 */
package com.didi.travel.sdk.common

enum class DTFlowStatus(
    val value: Int
) {
    /**
     * Codes run from 0 to 18 without gaps in declaration order, so each value equals the ordinal.
     */
    KFFlowStatus_Default(0),
    KFFlowStatus_WaitingReply(1),//等待应答
    KFFlowStatus_WaitingTimeOut(2),//等应答等待超时
    KFFlowStatus_WaitingDriveComing(3),//等待司机到达
    KFFlowStatus_DriverDelay(4),//司机延迟
    KFFlowStatus_DriverArrived(5),//司机到达起点
    KFFlowStatus_DriverWaitOverTime(6),//司机到达后等待超时
    KFFlowStatus_TripBegun(7),//行程开始
    KFFlowStatus_NeedPayment(8),//等待支付
    KFFlowStatus_NeedPayForPassengerCancelOrder(9),//用户取消订单后需要支付单子
    KFFlowStatus_NeedPayForDriverCancelOrder(10),//司机取消订单后需要支付单子
    KFFlowStatus_PaymentFinished(11),//支付完成
    KFFlowStatus_OrderHasCancelAndHasPay(12),//订单已经取消并且已经支付
    KFFlowStatus_OrderHasCancel(13),//订单已经取消
    KFFlowStatus_OrderCancelAndSubOrderSucess(14),//订单已经取消--乘客拼车单下子单成功
    KFFlowStatus_OrderHasCancelByUserClose(15),//订单已经取消(超时，用户关闭超时弹窗)
    KFFlowStatus_OrderHasCancelByChanageFailed(16),//订单已经取消（换级失败）
    KFFlowStatus_OrderHasCancelServiceFailed(17),//订单已经取消（下子单失败）

    /**
     * Code 18 is the highest in this enum.
     */
    KFFlowStatus_OrderHasCancelByPlatform(18),//取消订单（运营主动取消）
}
