package com.lorretro.djcar.common.travel

/**
 * Cause of an order refresh, from first load through push and intent.
 */
enum class DJRefreshReason {
    DJRefreshReasonUnknown,  //未知
    DJRefreshReasonFirstTime,  //第一次拉单
    DJRefreshReasonStatusUpdated,  //订单状态更新
    DJRefreshReasonTravelUpdated,  //travel信息更新
    DJRefreshReasonRefreshPush,  //刷新push
    DJRefreshReasonRefreshIntent //刷新intent
}
