/*
 * An OkHttp interceptor that fails a request with an IOException when the app is not active, the
 * remote toggle allows background interception, and the request's host or host plus path is on a
 * blocklist; any other request is passed on unchanged. The blocklist is one synchronized list
 * shared by every instance, filled from a JSON array parameter of that same toggle. It is loaded
 * when the class is first initialized and reloaded on each toggle state change.
 */
package com.lorretro.pubmodule.foundation.network.http.interceptor

import com.didi.sdk.app.ActivityLifecycleManager
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.kf.universal.base.log.LogUtil
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray
import java.io.IOException
import java.net.URL
import java.util.Collections

/**
 * 后台请求拦截器
 * 1. 是否开启拦截
 * 2. 哪些接口走拦截
 */
class KFPubBackgroundNetInterceptor : Interceptor {

    companion object {

        /**
         * 黑名单关键字
         * 接口：域名 或 域名 + path
         */
        private val blackUrls = Collections.synchronizedList(mutableListOf<String>())

        init {
            // The listener is registered before the first load, so any later toggle change
            // rebuilds the list.
            Apollo.a(OnToggleStateChangeListener {
                updateBlackUrls()
            })
            updateBlackUrls()
        }

        private fun updateBlackUrls() {
            val newBlackPaths = mutableListOf<String>()
            val toggleBgIntercept = Apollo.a("lorretro_android_background_intercept_http")
            // If the toggle is off, the parameter is empty or the JSON fails to parse, nothing is
            // replaced and the previous entries stay in the list.
            if (toggleBgIntercept.allow()) {
                val blackPathsFormServer = toggleBgIntercept.getExperiment().getParam("psg_black_list", "")
                if (!blackPathsFormServer.isNullOrEmpty()) {
                    runCatching {
                        val newBlackPathsJson = JSONArray(blackPathsFormServer)
                        val blackPathsSize = newBlackPathsJson.length()
                        for (i in 0 until blackPathsSize) {
                            newBlackPathsJson.optString(i)?.let { path ->
                                if (path.isNotEmpty()) {
                                    newBlackPaths.add(path)
                                }
                            }
                        }
                        // Clearing and refilling under the list's own lock makes the swap one step
                        // for the synchronized contains calls in intercept, so they never see a
                        // half-filled list.
                        synchronized(blackUrls) {
                            blackUrls.clear()
                            blackUrls.addAll(newBlackPaths)
                        }
                    }
                }
            }
            LogUtil.fi("BackgroundNetInterceptor black path $blackUrls  size ${blackUrls.size}")
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取请求url
        val url = URL(chain.request().url.toString())

        // 判断请求是否在拦截名单内
        val path = url.host + url.path
        LogUtil.fi("BackgroundNetInterceptor all path $path")

        if (!ActivityLifecycleManager.getInstance().isAppActive() &&
            Apollo.a("lorretro_android_background_intercept_http").allow()
        ) {
            LogUtil.fi("BackgroundNetInterceptor !isAppActive all path $path")

            // 检测黑名单
            if (blackUrls.contains(path) || blackUrls.contains(url.host)) {
                LogUtil.fi("BackgroundNetInterceptor !isAppActive black path $path")
                // Throwing instead of proceeding makes the call fail, so the request is never
                // sent.
                throw IOException("后台不允许发请求，具体请联系示例出行android相关同学: $path")
            }

            LogUtil.fi("BackgroundNetInterceptor !isAppActive not black path $path")
        }

        return chain.proceed(chain.request())
    }

}
