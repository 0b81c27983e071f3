package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.NetUtil
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import javax.net.ssl.SSLException
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException

/**
 * 命中Apollo白名单的http请求改用https发送，并上报发生的http请求
 */
object CarrotHttp2Https: CarrotBaseModule() {

    override val tag: String
        get() = "HttpHttps Up"

    private var httpToHttpsApolloName: String = "wyc_http_to_https"

    /**
     * 查询 APOLLO 的开关名
     */
    override var apolloName: String
        get() = httpToHttpsApolloName
        set(value) {
            // Writing through to the backing field lets the inherited setApolloName change the
            // toggle read here.
            httpToHttpsApolloName = value
        }

    private var httpToHttpsOmegaName: String = "tech_http_to_https_event"

    /**
     * 上报 OMEGA 的事件名
     */
    override var omegaName: String
        get() = httpToHttpsOmegaName
        set(value) {
            httpToHttpsOmegaName = value
        }

    private val hostWhitelist = CopyOnWriteArraySet<String>()

    private var listenDefaults : Map<String, Any> = mutableMapOf("http_url" to "")

    override var listenApollo: Map<String, Any>
        get() = listenDefaults
        set(value) {
            listenDefaults = value
        }

    /**
     * http_url must be a string holding a JSON array; other input throws, the base runnable logs
     * it, and the whitelist stays empty because it was already cleared.
     */
    @Throws(JSONException::class)
    override fun onApolloRefresh(map: Map<String, Any>) {
        // 先清空白名单，开关开启时再重新解析
        hostWhitelist.clear()
        if (allow.get()) {
            val httpUrl = map["http_url"] as String
            if (httpUrl.isNotEmpty()){
                val httpUrlArr = JSONArray(httpUrl)
                for (i in 0 until httpUrlArr.length()) {
                    val url = httpUrlArr.optString(i, "")
                    hostWhitelist.add(url)
                }
            }
        }
        Logger.d(tag, "Apollo解析完毕: allow=${allow.get()},http_url size=${hostWhitelist.size}")
    }

    /**
     * Entries are only added, so each host and path is reported at most once per process.
     */
    private val reportedUrls = CopyOnWriteArraySet<String>()
    private fun reportEvent(url: String, isDown: Int) {
        val trackMap = HashMap<String, Any>()
        // First-time reports pass host and path while SSL failures pass the full URL; both are
        // reduced to host and path here.
        trackMap["url"] = NetUtil.urlToHostPath(url)
        trackMap["is_down"] = isDown
        Omega.trackEvent(omegaName, "", trackMap)
    }

    class MapInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {

            var request = chain.request()
            val url = request.url.toString()
            var host = request.url.host
            // HTTPS 拦截具体逻辑
            if (request.url.scheme.equals("http", ignoreCase = true)) {
                var hostPath = request.url.host.plus(request.url.encodedPath)
                Logger.d(tag, "发生了http请求:$hostPath")
                if (reportedUrls.contains(hostPath)){
                    Logger.d(tag, "不再重复上报:$hostPath")
                }else{
                    reportedUrls.add(hostPath)
                    reportEvent(hostPath, 0)
                }
                // 开关开启时判断URL是否在白名单中
                val contains = allow.get() && try {
                    val strippedUrl = url.replace("http://", "")
                    val matched = hostWhitelist.firstOrNull { strippedUrl.startsWith(it) }
                    if (matched != null) Logger.d(tag, "命中白名单 $matched, url=$url")
                    matched != null
                } catch (th: Throwable) {
                    Logger.e(
                        tag,
                        "contains error:",
                        th
                    )
                    false
                }
                if (contains) {
                    // Hosts that CarrotHttps2Http contains stay on http, even when whitelisted.
                    if (!CarrotHttps2Http.contains(host)) {
                        val httpsRequest = request.newBuilder()
                            .url(NetUtil.http2Https(url))
                            .build()
                        try {
                            Logger.d(tag, "转换后的url:" + httpsRequest.url)
                            return chain.proceed(httpsRequest)
                        } catch (e: Exception) {
                            Logger.e(tag, "请求失败，report Exception:${e.message}", e)
                            // 判断异常堆栈是否出现sslException，出现则上报并改用原始http请求，否则继续抛出
                            var th : Throwable? = e
                            // Example: an IOException caused by an SSLHandshakeException breaks
                            // out and falls back to http; a chain with no SSLException rethrows
                            // the original.
                            while (true) {
                                if (th == null) {
                                    throw e
                                }
                                if(th is SSLException) {
                                    var hostPath = request.url.toString()
                                    Logger.d(tag, "http请求在白名单中，且请求失败:$hostPath")
                                    reportEvent(hostPath, 1)
                                    break
                                }
                                th = th.cause
                            }
                        }
                    }
                }
            }

            // 使用 HTTP 请求直接处理
            return chain.proceed(request)

        }
    }

}
