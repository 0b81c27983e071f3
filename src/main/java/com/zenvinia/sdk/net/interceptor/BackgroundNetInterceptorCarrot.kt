/*
 * Fails okhttp3 requests made while the app is not active, when their host or their host plus path
 * is on a block list. The list comes from the same Apollo toggle and parameter that
 * BackgroundNetInterceptor uses. The companion fills blackUrls when it is initialized and again on
 * each toggle state change. intercept reads the list while holding the list's own lock.
 */
package com.zenvinia.sdk.net.interceptor

import com.didi.sdk.app.ActivityLifecycleManager
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.kf.universal.base.log.LogUtil

import java.io.IOException
import java.util.Collections

import okhttp3.Interceptor
import okhttp3.Response

import org.json.JSONArray

@ServiceProvider(Interceptor::class)
class BackgroundNetInterceptorCarrot : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toUrl()
        val path = url.host + url.path
        val isAppActive = ActivityLifecycleManager.getInstance().isAppActive
        if (!isAppActive && Apollo.getToggle(apolloKey).allow()) {
            LogUtil.fi("$TAG !isAppActive all path ${path}")
            // Holding the lock across both contains calls means the check sees one whole list,
            // never a mix of old and new entries from a reload running at the same time.
            val blocked = synchronized(blackUrls) {
                blackUrls.contains(path) || blackUrls.contains(url.host)
            }
            if (blocked) {
                LogUtil.fi("$TAG !isAppActive black path $path")
                throw IOException("后台不允许发请求，具体请联系示例应用android相关同学: $path")
            }
            LogUtil.fi("$TAG !isAppActive not black path $path")
        }
        return chain.proceed(chain.request())
    }

    companion object {
        private const val apolloKey = "lorretro_android_background_intercept_http"
        @JvmField
        val blackUrls: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())
        init {
            Apollo.addToggleStateChangeListener { updateApollo() }
            updateApollo()
        }

        private fun updateApollo() {
            val toggle = Apollo.getToggle(apolloKey)
            if (toggle.allow()) {
                val param = toggle.experiment.getStringParam("psg_black_list", "")
                if (!param.isNullOrEmpty()) {
                    // Bad JSON aborts before the lock is taken, so blackUrls keeps its previous
                    // contents. An empty parameter or a disallowed toggle also leaves it
                    // unchanged.
                    runCatching {
                        val list = mutableListOf<String>()
                        val jsonArray = JSONArray(param)
                        for (index in 0 until jsonArray.length()) {
                            val value = jsonArray.optString(index)
                            if (!value.isNullOrEmpty()) {
                                list.add(value)
                            }
                        }
                        // clear and addAll run under one lock, so a locked reader never sees the
                        // list empty partway through the swap.
                        synchronized(blackUrls) {
                            blackUrls.clear()
                            blackUrls.addAll(list)
                        }
                    }
                }
            }
            LogUtil.fi("$TAG black path $blackUrls  size ${blackUrls.size}")
        }

        private const val TAG = "BackgroundNetInterceptorCarrot"
    }

}
