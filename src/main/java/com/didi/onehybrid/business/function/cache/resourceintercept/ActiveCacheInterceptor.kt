/*
 * Serves a web resource request from the in-memory active cache when the request's key is stored
 * there, and otherwise passes it down the interceptor chain and stores any non-null result under
 * that key. An empty key skips both the lookup and the store, so such requests always reach the
 * next interceptor.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.os.Build

import androidx.annotation.RequiresApi

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.log.FusionLog

/**
 * 活跃资源的缓存
 * 指Web正在使用的资源，缓存在了LruCache中，缓存的时间由LruCache决定
 */
class ActiveCacheInterceptor : WebResourceInterceptor {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun intercept(chain: WebResourceInterceptor.Chain): ICacheWebResource? {
        val request = chain.request()
        val urlStr = request.url?.toString()
        val key = request.key
        if(key.isNotEmpty()) {
            val cache = ActiveLruCacheManager.get(key)
            if(cache != null) {
                FusionLog.log("ActiveCacheInterceptor", "Activate cache is hit $urlStr")
                // Tags the hit with origin 5; the disk interceptor tags its hits with 2.
                cache.setResourceFrom(5)
                return cache
            }
        }

        // Reached on an empty key or a miss; the result is returned unchanged whether or not it
        // gets cached.
        val resFromNext = chain.proceed(request)
        if(key.isNotEmpty() && resFromNext != null) {
            FusionLog.log("ActiveCacheInterceptor", "Activate cache put $urlStr")
            ActiveLruCacheManager.put(key, resFromNext)
        }
        return resFromNext
    }

}
