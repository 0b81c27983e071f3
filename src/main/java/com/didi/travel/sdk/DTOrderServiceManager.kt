/*
 * Finds the order-match and order-status service implementations registered under an alias, and
 * caches each one so later calls reuse the same instance. Both getters share one cache keyed by
 * alias alone: on a miss they load through ServiceLoader and store any non-null result. If an
 * alias already holds a service of the other interface, the new one replaces it in the cache.
 */
package com.didi.travel.sdk

import com.didi.travel.sdk.service.ordermatch.IOrderMatchService
import com.didi.travel.sdk.service.orderstatus.IOrderStatusService
import com.didi.travel.sdk.utils.DTLogHelper
import com.didichuxing.foundation.spi.ServiceLoader

object DTOrderServiceManager {

    /**
     * Keyed only by alias, so one alias holds at most one service of either type at a time.
     */
    private val serviceCache = LinkedHashMap<String, Any>()

    /**
     * 获取orderMatch接口服务的实现类
     * @param alias 服务别名
     */
    fun getOrderMatchService(alias: String): IOrderMatchService? {
        val key = alias
        val service: IOrderMatchService?
        if (serviceCache.containsKey(key) && serviceCache[key] is IOrderMatchService) {
            DTLogHelper.logfi("DTOrderServiceManager getOrderMatchService $key from cache")
            return serviceCache[key] as? IOrderMatchService
        } else {
            // Reached on a miss, or when the cached value is the other interface type.
            service = ServiceLoader.load(IOrderMatchService::class.java, key).get()
            // A null result is not cached, so the next call for this alias tries the load again.
            if (service != null) {
                DTLogHelper.logfi("DTOrderServiceManager getOrderMatchService $key from create")
                serviceCache.put(key, service)
            }
            return service
        }
    }

    /**
     * 获取orderStatus接口服务的实现类
     * @param alias 服务别名
     */
    fun getOrderStatusService(alias: String): IOrderStatusService? {
        val key = alias
        val service: IOrderStatusService?
        if (serviceCache.containsKey(key) && serviceCache[key] is IOrderStatusService) {
            DTLogHelper.logfi("DTOrderServiceManager getOrderStatusService $key from cache")
            return serviceCache[key] as? IOrderStatusService
        } else {
            service = ServiceLoader.load(IOrderStatusService::class.java, key).get()
            if (service != null) {
                DTLogHelper.logfi("DTOrderServiceManager getOrderStatusService $key from create")
                serviceCache.put(key, service)
            }
            return service
        }
    }

    /**
     * 获取RealtimePriceService接口服务的实现类
     * @param alias 服务别名
     */
    fun getRealtimePriceService(alias: String): IOrderStatusService? {
        // Shares the order-status cache entry, so the same alias gives back the same instance as
        // getOrderStatusService.
        return getOrderStatusService(alias)
    }
}
