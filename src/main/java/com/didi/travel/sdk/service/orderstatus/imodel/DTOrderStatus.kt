/*
 * An IOrderStatus whose values never change: both ids are null, every Int getter returns zero
 * except the interval, and timeout is false.
 */
package com.didi.travel.sdk.service.orderstatus.imodel

class DTOrderStatus : IOrderStatus {
    override fun dtOrderId(): String? {
        return null
    }

    override fun dtNewOrderId(): String? {
        return null
    }

    override fun dtSceneType(): Int {
        return 0
    }

    override fun dtStatus(): Int {
        return 0
    }

    override fun dtSubStatus(): Int {
        return 0
    }

    override fun dtSctxSwitch(): Int {
        return 0
    }

    override fun dtIsSilent(): Int {
        return 0
    }

    override fun dtIsTimeout(): Boolean {
        return false
    }

    /**
     * This is the only non-zero value here, and it does not vary.
     */
    override fun dtIntervalTime(): Int {
        return 15
    }


}
