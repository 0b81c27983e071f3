/*
 * Resolves a set of host names by posting them, joined by spaces, to the configured DNS service
 * and reporting the result through callbacks on OkHttp's threads. Each outcome ends in a
 * dnsCallback call. A successful lookup passes a filtered record list. Empty input, transport
 * failure, a non-2xx status, a parse error or no usable records pass an empty list. onError fires
 * on non-2xx codes, and on failures while the network is reported up. A 2xx response also sets
 * firstDone and pushes the server's TTL strategy to HttpDnsManager on the DNS thread. When a test
 * URL is configured, the same body is also posted through okCronet, and only its result is logged.
 */
package com.didiglobal.lolly.utils

import android.text.TextUtils

import com.didiglobal.lolly.HttpDnsManager
import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.runOnDnsThread

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

import com.didiglobal.lolly.data.DnsResponse

import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

object HttpSender {

    /**
     * Set to true when any 2xx response arrives, before its body is parsed, and never reset in
     * this object.
     */
    val firstDone = AtomicBoolean(false)

    const val tag: String = "HttpSender"

    @JvmStatic
    fun getAddress(
        list: Set<String>,
        dnsCallback: (dnsRecords: List<DnsRecord>) -> Unit,
        onError: ((errno: Int, eno: String) -> Unit)? = null,
        isNetAvailable: (() -> Boolean) = { NetUtils.netAvailable() }
    ) {
        // No request is made: the callback runs synchronously on the caller's thread.
        if (list.isEmpty()) {
            dnsCallback.invoke(ArrayList())
            return
        }
        // HttpDnsManager.config must be set before calling, otherwise the !! throws
        // NullPointerException.
        val url = StringBuilder()
            .append(HttpDnsManager.config!!.url())
            .append("?v=1.0.0&ipv6=1")

        // The index is discarded, so {"a.com","b.com"} becomes "a.com b.com".
        val parameters = list.withIndex().joinToString(" ") { (_, item) ->
            item
        }
        val requestBody: FormBody = FormBody.Builder()
            .add("hosts", parameters)
            .build()

        // FORCE_NETWORK bypasses OkHttp's cache, so every lookup reaches the server.
        val request = Request.Builder().url(url.toString()).post(requestBody)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .build()

        HttpDnsManager.config!!.okHttpClient.newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logger.e(tag, "onFailure", e)
                    // Failures while offline skip onError and only produce the empty callback.
                    if (isNetAvailable()) {
                        onError?.invoke(-1, e.message ?: "")
                    }
                    dnsCallback(ArrayList())
                }

                override fun onResponse(call: Call, response: Response) {
                    val code = response.code
                    if (code in 200..299) {
                        try {
                            // This is set before parsing, so even an unparsable 2xx body marks the
                            // first exchange as done.
                            firstDone.set(true)
                            val body = response.body?.string()
                            val dnsResponse = GsonUtil.gson.fromJson(body, DnsResponse::class.java)
                            var dnsRecords: MutableList<DnsRecord>? = null
                            val dnsRecordList = dnsResponse.list
                            if (dnsRecordList != null) {
                                dnsRecords = ArrayList()
                                for (i in dnsRecordList) {
                                    // Records with an empty host or a non-positive t are dropped.
                                    if (i.host.isNotEmpty() && i.t > 0) {
                                        dnsRecords.add(i)
                                    }
                                }
                            }
                            // This runs whether or not errno is 0 or any record survived; a
                            // missing ttlstrategy arrives as null, which updateForceTTL treats as
                            // -1.
                            runOnDnsThread {
                                HttpDnsManager.ttlStrategy.updateForceTTL(dnsResponse.ttlstrategy)
                            }
                            if (dnsResponse.errno == 0 && dnsRecords != null && dnsRecords.isNotEmpty()) {
                                for (it in dnsRecords) {
                                    // Null or empty ips is replaced by a fresh empty list, so
                                    // receivers always get a non-null list.
                                    if (it.ips.isNullOrEmpty()) {
                                        it.ips = ArrayList()
                                    }
                                }
                                dnsCallback.invoke(dnsRecords)
                                return
                            }
                        } catch (e: Exception) {
                            // An empty or malformed body makes parsing throw or yield null, and
                            // the exception is logged before falling through to the empty
                            // callback.
                            Logger.e(tag, "onResponse error", e)
                        }
                        dnsCallback(ArrayList())
                    } else {
                        Logger.e(tag, "onResponse non-2xx httpCode=$code")
                        // Only this branch closes explicitly; the 2xx branch reads the body with
                        // string(), which closes it.
                        response.close()
                        onError?.invoke(code, "")
                        dnsCallback(ArrayList())
                    }
                }

            })


        if (!TextUtils.isEmpty(HttpDnsManager.config!!.httpDnsTestUrl)) {
            val urlTest = StringBuilder()
                .append(HttpDnsManager.config!!.httpDnsTestUrl)
                .append("?v=1.0.0&ipv6=1")
            val requestTest =
                Request.Builder().url(urlTest.toString()).post(requestBody)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build()
            // If okCronet is null, the test request is skipped silently; it reuses the same form
            // body as the main request.
            HttpDnsManager.config!!.okCronet?.newCall(requestTest)?.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logger.e("HttpSenderCRONET", "onFailure", e)
                }

                override fun onResponse(call: Call, response: Response) {
                    Logger.d("HttpSenderCRONET", "onResponse:" + response.code)
                    response.close()
                }
            })
        }
    }
}
