/*
 * Serves a request from disk when its key is non-empty and a stored entry exists. Otherwise it
 * forwards the request down the chain and writes any non-null result to disk under the same key.
 * When the original request carries a statistics event, that event receives a hit flag of 1 or 0,
 * the lookup time in milliseconds and, after a store, the save time.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.log.FusionLog

/**
 * 磁盘资源的缓存
 * [DiskResourceCacheManager.cacheToDisk]
 */
class DiskCacheInterceptor : WebResourceInterceptor {

    override fun intercept(chain: WebResourceInterceptor.Chain): ICacheWebResource? {
        val start = System.currentTimeMillis()
        val request = chain.request()
        val originRequest = request.originRequest
        val statisticsEvent = originRequest?.statisticsEvent
        val urlStr = request.url?.toString() ?: ""
        val key = request.key
        if(key.isNullOrEmpty().not()) {
            val cache = DiskResourceCacheManager.getFormDisk(key)
            if(cache != null) {
                cache.setResourceFrom(2)
                FusionLog.log("DiskCacheInterceptor", "Disk cache is hit $urlStr")
                statisticsEvent?.diskCacheHit = 1
                val end = System.currentTimeMillis()
                statisticsEvent?.diskCacheCost = end - start
                return cache
            }
        }
        // Reached on a miss or on a null or empty key; the lookup cost covers only the time before
        // forwarding.
        statisticsEvent?.diskCacheHit = 0
        val end = System.currentTimeMillis()
        statisticsEvent?.diskCacheCost = end - start

        // 磁盘中没有，交给下一个拦截器
        val resFromNext = chain.proceed(request)
        if(resFromNext != null) {
            // The save cost is timed only after proceed returns, so it excludes time spent in
            // later interceptors.
            val saveStart = System.currentTimeMillis()
            FusionLog.log("DiskCacheInterceptor", "Disk Cache put ${request.url?.toString()} + key ${key} ")
            DiskResourceCacheManager.cacheToDisk(key, resFromNext)
            val saveEnd = System.currentTimeMillis()
            statisticsEvent?.diskCacheSaveCost = saveEnd - saveStart
        }
        return resFromNext
    }

}
