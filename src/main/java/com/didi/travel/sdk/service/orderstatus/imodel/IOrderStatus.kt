/*
 * Read-only accessors for an order status: ids, scene type, status codes, switch and silent flags,
 * timeout and an interval.
 */
package com.didi.travel.sdk.service.orderstatus.imodel

interface IOrderStatus {

    fun dtOrderId(): String?

    fun dtNewOrderId(): String?

    fun dtSceneType(): Int

    fun dtStatus(): Int

    fun dtSubStatus(): Int

    fun dtSctxSwitch(): Int

    fun dtIsSilent(): Int

    fun dtIsTimeout(): Boolean

    fun dtIntervalTime(): Int

}
