package com.didi.travel.sdk.core

/**
 * description：订单数据类型
 */
enum class DTOrderType(
    val value: String
) {
    /**
     * 订单详情
     */
    ORDER_TYPE_DETAIL("order_type_detail"),
    /**
     * 订单状态
     */
    ORDER_TYPE_STATUS("order_type_status"),
    /**
     * 动态预估价
     */
    ORDER_TYPE_REALTIME_PRICE("order_type_realtime_price"),
    /**
     * 订单状态流
     */
    ORDER_TYPE_STATUS_FLOW("order_type_status_flow"),
    /**
     * 订单uniqueid
     */
    ORDER_TYPE_UNIQUE_ID("order_type_unique_id"),
    /**
     * 匹配信息
     */
    ORDER_TYPE_MATCH("order_type_match"),
}
