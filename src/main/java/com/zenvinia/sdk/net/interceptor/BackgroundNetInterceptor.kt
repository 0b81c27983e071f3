/*
 * Fails HTTP requests made while the app is not active, when their host or their host plus path is
 * on a block list read from an Apollo toggle. The companion object loads the list when it is
 * initialized and reloads it on every toggle state change. intercept checks the list on each
 * request, then either throws or hands the request to the next link. Blocking applies only while
 * the toggle allows it, so turning the toggle off lifts blocking without clearing the list.
 * okInterceptor returns BackgroundNetInterceptorCarrot, which runs the same check for okhttp3
 * requests.
 */
package com.zenvinia.sdk.net.interceptor

import com.didi.sdk.app.ActivityLifecycleManager
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.kf.universal.base.log.LogUtil

import java.io.IOException
import java.net.URL

import okhttp3.Interceptor

import org.json.JSONArray

/**
 * APP在后台时，拦截特定域名的Http请求，不发起请求
 */
@ServiceProvider(RpcInterceptor::class)
open class BackgroundNetInterceptor : HttpRpcInterceptor {

    companion object {
        const val apolloKey = "lorretro_android_background_intercept_http"
        /**
         * The list is never edited in place; updateApollo builds a new list and assigns it, so
         * readers see either all of the old entries or all of the new ones.
         */
        @Volatile
        private var urls = mutableListOf<String>()

        /**
         * The listener only fires on toggle changes, so the list is also loaded once when this
         * object is loaded.
         */
        init {
            Apollo.addToggleStateChangeListener { updateApollo() }
            updateApollo()
        }

        private fun updateApollo() {
            val toggle = Apollo.getToggle(apolloKey)
            if (toggle.allow()) {
                toggle.experiment.getStringParam("psg_black_list", "")
                    ?.takeIf { it.isNotEmpty() }
                    ?.run {
                        // Malformed JSON throws inside runCatching and is dropped before the
                        // assignment, so the previous list stays in place; an empty parameter
                        // keeps it too.
                        runCatching {
                            val list = mutableListOf<String>()
                            val jsonArray = JSONArray(this)
                            for (index in 0 until jsonArray.length()) {
                                // Empty entries are skipped, so ["a.example.com", ""] yields a
                                // one-item list.
                                jsonArray.optString(index)?.takeIf { it.isNotEmpty() }?.let {
                                    list.add(it)
                                }
                            }
                            urls = list
                        }
                    }
            }
            LogUtil.fi("$TAG black path $urls  size ${urls.size}")
        }

        private const val TAG = "BackgroundNetInterceptor"
    }

    var needIntercept = false
    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        val request = chain.request
        val url = request.url
        val curUrl = URL(url)
        val path = curUrl.host + curUrl.path
        LogUtil.fi("$TAG all path $path")
        val isAppActive = ActivityLifecycleManager.getInstance().isAppActive
        if (!isAppActive && Apollo.getToggle(apolloKey).allow()) {
            LogUtil.fi("$TAG !isAppActive all path $path")
            // A bare host entry blocks every path on that host, while a host-plus-path entry must
            // match the path exactly, with no prefix matching.
            if (urls.contains(path) || urls.contains(curUrl.host)) {
                LogUtil.fi("$TAG !isAppActive black path $path")
                // This is thrown as an IOException, so callers see an ordinary network failure and
                // the request is never sent.
                throw IOException("后台不允许发请求，具体请联系示例应用android相关同学: $path")
            }
            LogUtil.fi("$TAG !isAppActive not black path $path")
        }
        return chain.proceed(chain.request)
    }

    override fun okInterceptor(): Class<out Interceptor> {
        return BackgroundNetInterceptorCarrot::class.java
    }

}
