/*
 * Lists the causes that can trigger a refresh of carpool order data, from first load to status,
 * content, push or intent updates.
 */
package com.lorretro.sfcar.common.travel

enum class SFCRefreshReason {
    /// 未知原因
    SFCRefreshReasonUnknown,

    /// 第一次
    SFCRefreshReasonFirstTime,

    /// 状态变化
    SFCRefreshReasonStatusUpdated,

    /// 订单内容变化
    SFCRefreshReasonTravelUpdated,

    /// 主动push信息刷新的场景
    SFCRefreshReasonRefreshPush,

    /// 主动Intent信息刷新的场景
    SFCRefreshReasonRefreshIntent
}
