/*
 * Read-only accessors for a realtime price record's order id and polling interval.
 */
package com.didi.travel.sdk.service.orderstatus.imodel

interface IRealtimePrice {

    /**
     * orderId
     */
    fun dtOrderId(): String?

    /**
     * 轮询时间
     */
    fun dtIntervalTime(): Int

}
