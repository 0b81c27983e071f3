/*
 * Blocks requests to hosts that are not allowed. onApolloRefresh turns the hosts JSON array into
 * notInterceptedHost. NetHostInterceptor lets a request through when Carrot.debug is true, when
 * that set is empty, or when the host part of the URL holds a configured host or a whiteList
 * entry. Any other request is tracked as an event and fails with IOException.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.Carrot
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray

internal object CarrotNetHostInterceptor : CarrotBaseModule() {
    override var apolloName: String = "isHostIntercepted"
        set(value) {
            field = value
        }
    override var omegaName: String = "tech_net_sdk_host_interceptor"
        set(value) {
            field = value
        }
    override fun onApolloRefresh(map: Map<String, Any>) {
        val temp = mutableListOf<String>()
        // With allow false the list stays empty, which empties the set and so lets every request
        // pass.
        if (allow.get()) {
            val hosts = map["hosts"] as String
            if (hosts.isNotEmpty()) hosts.let {
                val json = JSONArray(it)
                for (index in 0 until json.length()) {
                    val curr = json.optString(index)
                    if (curr.isNotEmpty()) {
                        temp.add(curr)
                    }
                }
            }
        }
        // Swapped in place, not cleared first, so a request checked meanwhile never sees an empty set.
        notInterceptedHost.addAll(temp)
        notInterceptedHost.retainAll(temp)
    }
    override var listenApollo: Map<String, Any> = mutableMapOf(
        "hosts" to ""
    )

    private val notInterceptedHost = CopyOnWriteArraySet<String>()

    // The scheme and host part of a URL: a name counts only where it starts in it, not in the path or query.
    private val hostPart = Regex("^([^/?#]*//)?[^/?#]*")

    private fun matchesHost(url: String, host: String): Boolean {
        val index = url.indexOf(host)
        return index >= 0 && index < (hostPart.find(url)?.value?.length ?: 0)
    }

    /**
     * Hosts let through even when missing from the configured set.
     */
    private val whiteList = arrayOf(
        "as.vendor.example",
        "omgup.vendor.example",
        "epassport.service.example",
        "conf.service.example"
    )


    class NetHostInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val url = chain.request().url.toString()
            if (!Carrot.debug) {
                if (url.isNotEmpty()) {
                    val hosts = notInterceptedHost
                    // An empty set means no list is configured, so nothing is blocked.
                    if (hosts.isNotEmpty()) {
                        // Reject URLs that match neither a configured host nor the built-in white list
                        val doNotContainHostUrl = hosts.none { host ->
                            matchesHost(url, host)
                        }
                        val containWhiteUrl = whiteList.any { whiteHost -> matchesHost(url, whiteHost) }
                        if (doNotContainHostUrl && !containWhiteUrl) {
                            // Throwing here ends the call before chain.proceed, so the request is
                            // never sent.
                            Omega.trackEvent(omegaName, null, hashMapOf<String, Any>("net_host" to url))
                            throw IOException("安全合规需求：域名必须加白名单才可访问，具体请看：https://wiki.example/knowledge/share/page/host-whitelist")
                        }
                    }
                }
            }
            return chain.proceed(chain.request())
        }
    }


}
