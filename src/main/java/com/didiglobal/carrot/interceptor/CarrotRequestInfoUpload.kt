/*
 * Samples outgoing requests and uploads their URL, headers and body as events, driven by remote
 * config. onApolloRefresh reads enable, rate, maxSize and blackUrls. It removes the previous
 * RequestListener and registers a new one with RequestListenerManager that captures those values.
 * With enable off, or on a read error, an existing listener is removed and the method returns.
 * Each request then reaches report, which applies the sampling rate, the blacklist keyed by
 * toHostPath and the size limit, in that order.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.rabbit.bridge.RequestListener
import com.didiglobal.rabbit.bridge.RequestListenerManager
import com.didiglobal.rabbit.bridge.RequestMsg
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONObject

internal object CarrotRequestInfoUpload : CarrotBaseModule() {
    private var requestListener: RequestListener? = null
    override var apolloName: String = "wyc_safeguard_network_sample_control"
        set(value) {
            field = value
        }
    override var listenApollo: Map<String, Any> = mutableMapOf(
        "enable" to 0,
        "rate" to 0.01,
        "maxSize" to 1024,
        "blackUrls" to ""
    )
    override var omegaName: String = "tech_wyc_safeguard_network_http_bt"
        set(value) {
            field = value
        }
    override fun onApolloRefresh(map: Map<String, Any>) {
        val blackUrls = HashSet<String>()
        var rate = 0.0
        var maxSize = 0
        try {
            // enable must equal the Int 1; a Double 1.0 or a string "1" does not count.
            val shouldRegister = allow.get() && map["enable"] == 1
            if (shouldRegister) {
                // A value of another type makes these casts throw, which the catch below handles.
                rate = map["rate"] as Double
                maxSize = map["maxSize"] as Int
                (map["blackUrls"] as String).let { host ->
                    if (host.isNotEmpty()) {
                        val json = JSONArray(host)
                        for (index in 0 until json.length()) {
                            val curr = json.optString(index, "")
                            blackUrls.add(curr)
                        }
                    }
                }
            } else {
                requestListener?.let { listener ->
                    RequestListenerManager.removeListener(listener)
                    requestListener = null
                    return
                }
            }
        } catch (e: Exception) {
            Logger.e(tag, "request_upload: 初始化错误", e)
            requestListener?.let { listener ->
                RequestListenerManager.removeListener(listener)
                requestListener = null
                return
            }
        }
        // The old listener is removed before a new one is added, so the old values stop being
        // used; the new ones live only in the new listener's closure, not in fields.
        requestListener?.let { listener ->
            RequestListenerManager.removeListener(listener)
            requestListener = null
        }
        if (requestListener == null) {
            requestListener = object : RequestListener {
                override fun onRequest(msg: RequestMsg) {
                    report(msg, rate, maxSize, blackUrls)
                }
            }
            RequestListenerManager.addListener(requestListener!!)
        }
    }


    fun toHostPath(url: String): String {
        return try {
            val url = URL(url)
            StringBuilder().let {
                it.append(url.host)
                if (url.port != -1) {
                    it.append(":")
                    it.append(url.port)
                }
                it.append(url.path)
            }.toString()
        } catch (e: MalformedURLException) {
            ""
        }
    }

    private fun report(msg: RequestMsg, rate: Double, maxSize: Int, blackUrls: Set<String>) {
        try {
            val url = msg.url.toString()
            // Math.random is in [0, 1), so rate 0.01 reports about one request in a hundred, and a
            // rate of 1 or more reports all.
            if (Math.random() > rate) {
                Logger.d(tag, "概率未命中 url=$url")
            } else if (blackUrls.contains(toHostPath(url))) {
                Logger.d(tag, "在黑名单中$url")
            } else {
                (msg.body as String).let { body ->
                    val originSize =
                        body.toByteArray(Charsets.UTF_8).size
                    // maxSize is in kilobytes: the default 1024 allows up to 1,048,576 UTF-8
                    // bytes.
                    if (originSize > maxSize * 1024) {
                        Logger.d(tag, "超过最大体积限制$url")
                    } else {
                        Logger.d(tag, "开始上报$url")
                        val map = HashMap<String?, Any?>()
                        map["url"] = url
                        val head = JSONObject(toMapString(msg.headers)).toString()
                        map["headers"] = head
                        map["body"] = msg.body
                        Omega.trackEvent(omegaName, map)
                    }
                }

            }
        } catch (e: Exception) {
            Logger.e(tag, "上报失败", e)
        }

    }

    // Lower-cased header names mapped to their comma-joined values
    private fun toMapString(headers: Headers): HashMap<String, String> {
        val map = HashMap<String, String>()
        for (index in 0 until headers.size) {
            val name = headers.name(index).lowercase(Locale.US)
            map[name] = (if (map.containsKey(name)) "${map[name]}," else "") + headers.value(index)
        }
        return map
    }
}
