/*
 * Holds one shared, nullable OrderService and forwards start, stop, push registration and push
 * unregistration to it. Only the two start methods look the service up from TravelSDK, and only
 * while the field is null. Calls to stop, unregister or registerPush before a successful start
 * just log and do nothing. Each call copies the field into a local before the null check.
 */
package com.zenvinia.onecar.lorretro.component.service.manager

import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.TravelSDK
import com.zenvinia.travel.psnger.core.order.OrderService

object OrderServiceManager {

    /**
     * Public and mutable, so other code can assign or clear it, and the start methods fetch it
     * again only if it is null.
     */
    var orderService: OrderService? = null

    @JvmStatic
    fun registerPush() {
        // The local copy lets Kotlin smart-cast the mutable property, which it cannot do on the
        // var itself.
        val service = orderService
        if (service != null) {
            service.registerPush()
        } else {
            LogUtil.logDebugRemote("OrderServiceManager registerPush null")
        }
    }

    @JvmStatic
    fun startAndRegisterPush(
        isRecover: Boolean,
        isBackgroundRequest: Boolean = false
    ) {
        LogUtil.logDebugRemote("OrderServiceManager startAndRegisterPush")
        if (orderService == null) {
            // The safe cast gives null if the returned object is not an OrderService, which leaves
            // the field null so the next start tries the lookup again.
            orderService = TravelSDK.getService("order", "") as? OrderService
        }
        val service = orderService
        if (service != null) {
            service.startOrderService(isRecover, isBackgroundRequest)
            // Push registration happens only after the service has been started.
            service.registerPush()
        } else {
            LogUtil.logDebugRemote("OrderServiceManager startAndRegisterPush null")
        }
    }

    @JvmStatic
    fun startOrderService(
        isRecover: Boolean,
        isBackgroundRequest: Boolean = false
    ) {
        if (orderService == null) {
            orderService = TravelSDK.getService("order", "") as? OrderService
        }

        val service = orderService
        if (service != null) {
            service.startOrderService(isRecover, isBackgroundRequest)
        } else {
            LogUtil.logDebugRemote("OrderServiceManager start null")
        }
    }

    @JvmStatic
    fun stopAndUnregisterPush() {
        LogUtil.logDebugRemote("OrderServiceManager stopAndUnregisterPush")
        val service = orderService
        if (service != null) {
            // Stopping comes before unregistering, which is the reverse of the start order.
            service.stopOrderService()
            service.unregisterPush()
        } else {
            LogUtil.logDebugRemote("OrderServiceManager stopAndUnregisterPush null")
        }
    }

    @JvmStatic
    fun stopOrderService() {
        val service = orderService
        if (service != null) {
            service.stopOrderService()
        } else {
            LogUtil.logDebugRemote("OrderServiceManager stop null")
        }
    }

    @JvmStatic
    fun unregisterPush() {
        val service = orderService
        if (service != null) {
            service.unregisterPush()
        } else {
            LogUtil.logDebugRemote("OrderServiceManager unregisterPush null")
        }
    }
}
