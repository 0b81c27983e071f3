/*
 * Fails outgoing requests aimed at blacklisted hosts or host-plus-path targets while the app is
 * not active and the remote toggle is on. The companion object holds the shared synchronized
 * blacklist, fills it once when first loaded and refills it from a JSON array in the toggle's
 * experiment parameter on each toggle change, while intercept reads that list on every call.
 */
package com.lorretro.sfcar.foundation.network.http.interceptor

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

class KFSFCBackgroundNetInterceptor : Interceptor {

    companion object {

        /**
         * 用于存放需要拦截的黑名单接口
         */
        private var blackList: MutableList<String?> =
            Collections.synchronizedList(ArrayList<String?>())

        /**
         * The list is filled when this object is loaded and again whenever Apollo reports a
         * toggle change.
         */
        init {
            // Apollo开关刷新，重载黑名单
            Apollo.a(OnToggleStateChangeListener { loadBlackList() })
            loadBlackList()
        }

        private fun loadBlackList() {
            // If the toggle is off, or the parameter is empty or not a valid JSON array, the
            // previous list is kept unchanged.
            val toggle = Apollo.a("lorretro_android_background_intercept_http")
            if (toggle.allow()) {
                val intercept = toggle.getExperiment().getParam("psg_black_list", "")
                if (!intercept.isNullOrEmpty()) {
                    try {
                        val strings: MutableList<String?> = ArrayList<String?>()
                        val urlArray: JSONArray = JSONArray(intercept)
                        var i: Int = 0
                        val length: Int = urlArray.length()
                        while (i < length) {
                            val optString: String? = urlArray.optString(i)
                            // Empty entries are dropped rather than stored.
                            if (optString != null && optString.length > 0) {
                                strings.add(optString)
                            }
                            i++
                        }
                        // The new list is fully parsed before the swap, and the synchronized list
                        // locks on itself, so a concurrent contains sees either the old entries or
                        // the new ones, never a partial set.
                        synchronized(blackList) {
                            blackList.clear()
                            blackList.addAll(strings)
                        }
                    } catch (tr: Throwable) {
                    }
                }
            }
            LogUtil.fi("BackgroundNetInterceptor black path " + blackList + "  size " + blackList.size)
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url: URL = URL(request.url.toString())
        // Scheme, port and query are dropped, so host h with path /v1/x and any query yields
        // h/v1/x, which must equal a list entry exactly.
        val allPath = url.host + url.path
        LogUtil.fi("BackgroundNetInterceptor all path $allPath")
        if (!ActivityLifecycleManager.getInstance().isAppActive() && Apollo.a("lorretro_android_background_intercept_http").allow()) {
            LogUtil.fi("BackgroundNetInterceptor !isAppActive all path $allPath")
            // An entry may name a whole host, blocking every path on it, or a single
            // host-plus-path.
            if (blackList.contains(allPath) || blackList.contains(url.getHost())) {
                LogUtil.fi("BackgroundNetInterceptor !isAppActive black path $allPath")
                // Throwing IOException fails the call for its caller instead of sending it.
                throw IOException("后台不允许发请求，具体请联系青柚android相关同学: $allPath")
            } else {
                LogUtil.fi("BackgroundNetInterceptor !isAppActive not black path $allPath")
                return chain.proceed(request)
            }
        } else {
            return chain.proceed(request)
        }
    }
}
