/*
 * Read-only view of an order detail: id, status, sub-status and silent flag.
 */
package com.didi.travel.sdk.service.orderstatus.imodel

interface IOrderDetail {

    fun dtOrderId(): String?

    fun dtStatus(): Int

    fun dtSubStatus(): Int

    fun dtIsSilent(): Int

}
