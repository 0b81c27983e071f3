/*
 * Fails outgoing HTTP requests while the app is in the background, but only when a remote toggle
 * is on and the request's host, or host plus path, is on a block list. The list is shared by every
 * instance through the companion object. It is filled from the toggle's "psg_black_list"
 * experiment parameter, a JSON array of strings, when the companion first loads and again after
 * each toggle state change. Each call to intercept checks that list and either throws an
 * IOException or passes the request on down the chain.
 */
package com.zenvinia.sdk.net

import com.didi.sdk.app.ActivityLifecycleManager
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IToggle
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.kf.universal.base.log.LogUtil
import org.json.JSONArray
import java.io.IOException
import java.net.URL
import java.util.Collections

@ServiceProvider
class BackgroundNetInterceptor : HttpRpcInterceptor {
    var needIntercept = false

    @Throws(IOException::class)
    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        // The match key is the host joined directly to the path, so scheme, port and query are
        // ignored; for host h and path /p the key is "h/p".
        val url = URL(chain.request.url)
        var blackPath = url.host + url.path
        LogUtil.fi("BackgroundNetInterceptor all path $blackPath")
        // The toggle is checked again on every request, so switching it off stops all blocking
        // even though the list keeps its last entries.
        if (!ActivityLifecycleManager.getInstance().isAppActive && Apollo.getToggle(apolloKey).allow()) {
            LogUtil.fi("BackgroundNetInterceptor !isAppActive all path $blackPath")
            // A bare host entry blocks every path on that host, while a host-plus-path entry must
            // match exactly.
            if (urls.contains(blackPath) || urls.contains(url.host)) {
                LogUtil.fi("BackgroundNetInterceptor !isAppActive black path $blackPath")
                val exception = IOException("后台不允许发请求，具体请联系示例android相关同学: $blackPath")
                throw exception
            } else {
                LogUtil.fi("BackgroundNetInterceptor !isAppActive not black path $blackPath")
            }
        }

        // Foreground requests, requests made with the toggle off and unlisted requests all pass
        // through unchanged.
        return chain.proceed(chain.request)
    }

    companion object {
        private const val apolloKey = "lorretro_android_background_intercept_http"

        /**
         * The list is synchronized because intercept reads it while loadBlackList replaces its
         * contents.
         */
        private val urls = Collections.synchronizedList(arrayListOf<String>())

        /**
         * The list is filled when this object is loaded and again on every toggle change.
         */
        init {
            // The listener reloads the list on any toggle state change, not only this key's.
            Apollo.addToggleStateChangeListener(OnToggleStateChangeListener {
                loadBlackList()
            })
            loadBlackList()
        }

        /**
         * If the toggle is off, the parameter is empty or the JSON cannot be parsed, the current
         * list is kept rather than cleared.
         */
        private fun loadBlackList() {
            val iToggle: IToggle = Apollo.getToggle(apolloKey)
            if (iToggle.allow()) {
                val domainListStr = iToggle.experiment.getParam("psg_black_list", "")
                if (!domainListStr.isNullOrEmpty()) {
                    try {
                        val list = arrayListOf<String>()
                        val jsonArray = JSONArray(domainListStr)
                        for (i in 0 until jsonArray.length()) {
                            val domain = jsonArray.optString(i)
                            // Empty entries are skipped, so they never match.
                            if (domain != null && domain.length > 0) {
                                list.add(domain)
                            }
                        }
                        // The clear and the refill happen under the list's own lock, which
                        // contains also takes, so a reader never sees the list half filled.
                        synchronized(urls) {
                            urls.clear()
                            urls.addAll(list)
                        }
                    } catch (e: Throwable) {
                        // a malformed list leaves the previous one in place
                    }
                }
            }
            LogUtil.fi("BackgroundNetInterceptor black path $urls  size ${urls.size}")

        }
    }
}
