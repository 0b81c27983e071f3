/*
 * Groups empty nested interfaces whose Chinese comments name categories: order type, dispatch
 * type, grab type, carpool, status, grab scene and pull channel. None of them declares values yet.
 */
package com.zenvinia.driver.broadorder;

public interface BroadOrderConstants {

    /**
     * 订单类型
     */
    interface OrderType {
    }

    /**
     * 指派单类型
     */
    interface OrderZhiPaiType {
    }

    /**
     * 司机接单类型
     */
    interface StriveType {
    }

    /**
     * 拼车订单
     */
    interface OrderCarPoolType {
    }

    /**
     * 订单状态
     */
    interface OrderStatus {
    }

    /**
     * 抢单场景
     */
    interface GrabScene {
    }

    interface HttpResponseCode {
    }

    /**
     * 订单从何种渠道拉取
     */
    interface PullType {
    }
}
