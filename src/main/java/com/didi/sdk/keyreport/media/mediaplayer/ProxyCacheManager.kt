/*
 * Lazily builds one shared HttpProxyCacheServer and keeps it in the companion object. getProxy
 * returns that stored server and builds one only on the first call.
 */
package com.didi.sdk.keyreport.media.mediaplayer

import android.content.Context

import com.didi.sdk.keyreport.media.mediaplayer.videocache.HttpProxyCacheServer

class ProxyCacheManager {
    private fun newProxy(context: Context): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(context)
            .cacheDirectory(CacheDirUtils.getVideoCacheDir(context))
            .maxCacheSize(1024L * 1024 * 512)
            .maxCacheFilesCount(10)
            .build()
    }

    companion object {
        private var proxyServer: HttpProxyCacheServer? = null

        @JvmStatic
        fun getInstance(): ProxyCacheManager {
            return ProxyCacheManagerHolder.managerInstance;
        }

       fun getProxy(context: Context): HttpProxyCacheServer {
           // Only the first caller's context is used; contexts passed on later calls are ignored.
           return proxyServer ?: getInstance().newProxy(context).also { proxyServer = it }
       }
    }

    object ProxyCacheManagerHolder {
        val managerInstance =  ProxyCacheManager()
    }

}
