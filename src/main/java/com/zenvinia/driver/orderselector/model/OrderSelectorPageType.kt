package com.zenvinia.driver.orderselector.model

/**
 * 页面类型
 */
class OrderSelectorPageType(val type: Type, val data: Any? = null) {

    /**
     * Each page type may carry its own payload in data, which is null by default.
     */
    enum class Type {
        /**
         * 网络错误、接口错误、数据错误
         */
        NET_ERROR,

        /**
         * 资格判断不可用
         */
        DISALLOW,

        /**
         * 未认证超速
         */
        OVER_SPEEDING,

        /**
         * 正常列表
         */
        ORDER_LIST,

        /**
         * 空列表
         */
        EMPTY_ORDER_LIST,

        /**
         * 未认证超速（未返回提示语）
         */
        SPEED_ACQUIRE_FAILED,

        /**
         * 在 状态空闲、未上班 时显示在地图页中
         */
        DEFAULT,

        /**
         * 抢单时超速
         */
        OVER_SPEEDING_ON_GRAB_ORDER,

        NONE
    }
}
