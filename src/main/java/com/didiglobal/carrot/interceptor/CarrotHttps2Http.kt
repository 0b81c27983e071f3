/*
 * Rewrites https requests to http for hosts on a remotely configured list and tracks each
 * rewritten request as an event. onApolloRefresh rebuilds httpsHosts from the https_host JSON
 * array. contains matches a request host against that set. MapInterceptor calls contains to pick
 * which requests to rewrite, then passes the outcome to reportRequest.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.NetUtil
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray

internal object CarrotHttps2Http : CarrotBaseModule() {
    override var apolloName: String = "wyc_https_to_http"
        set(value) {
            field = value
        }
    /**
     * The set is cleared first, so when allow is false it stays empty and no host matches.
     */
    override fun onApolloRefresh(map: Map<String, Any>) {
        httpsHosts.clear()
        if (allow.get()) {
            val host = map["https_host"] as String
            if (host.isNotEmpty()) {
                val json = JSONArray(host)
                for (index in 0 until json.length()) {
                    var curr = json.optString(index, "")
                    // Only the first asterisk is dropped: "*.example.com" is stored as
                    // ".example.com", which then matches any host ending in it.
                    if (curr.contains("*")) {
                        curr = curr.replaceFirst("\\*".toRegex(), "")
                    }
                    httpsHosts.add(curr)
                }
            }
        }
        Logger.d(tag, "Apollo解析完毕: allow=${allow.get()},https_host size=${httpsHosts.size}")
    }
    override var omegaName: String = "tech_https_to_http_event"
        set(value) {
            field = value
        }
    override var listenApollo: Map<String, Any> = mutableMapOf(
        "https_host" to ""
    )
    override val tag: String get() = "HttpHttps Down"

    private val httpsHosts = CopyOnWriteArraySet<String>()

    fun contains(host: String): Boolean {
        if (!allow.get()) {
            return false
        }
        // An entry matches if it has a dot and is a suffix of the host, or if it starts with the
        // host string; the log line is written for whichever test hit.
        return httpsHosts.any {
            (it.contains(".") && host.endsWith(it)).also { res ->
                if (res) {
                    Logger.d(tag, "命中白名单 $host")
                }
            } || it.startsWith(host).also { res ->
                if (res) {
                    Logger.d(tag, "命中白名单 $host")
                }
            }
        }
    }

    class MapInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val origin = chain.request()
            val url = origin.url.toString()
            val host = origin.url.host
            //检查host白名单
            if (origin.url.scheme.startsWith("https") && allow.get() && contains(host)) {
                val newRequest = origin.newBuilder().url(NetUtil.https2Http(url)).build()
                return try {
                    Logger.d(tag, "转换后的url:${newRequest.url}")
                    // The event records the original https URL, not the rewritten one.
                    chain.proceed(newRequest).also {
                        reportRequest(origin.url.toString(), null)
                    }
                } catch (e: Exception) {
                    Logger.e(tag, "请求失败,report Exception:${e.message}", e)
                    reportRequest(origin.url.toString(), e)
                    // Rethrows after reporting so the caller still sees the same failure.
                    throw e
                }
            }
            return chain.proceed(origin)

        }
    }

    private fun reportRequest(url: String, e: Exception?) {
        val map = HashMap<String, Any>()
        map["url"] = NetUtil.urlToHostPath(url)
        // error_msg is added only for a failure, as an empty string when the exception has no
        // message.
        e?.let {
            map["error_msg"] = e.message ?: ""
        }
        Omega.trackEvent(omegaName, "", map)
    }
}
