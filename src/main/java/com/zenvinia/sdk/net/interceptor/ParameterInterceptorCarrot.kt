/*
 * Adds extra parameters to outgoing OkHttp requests before they proceed down the chain. POST
 * FormBody requests get the params of the first ParamService whose host plus path occurs in the
 * URL, or else WebX network params when the URL contains an entry of WebxUtils.getUrlByApollo().
 * Form-urlencoded, JSON and GET requests go to ParameterInterceptor helpers, SPI first and then
 * WebX. The wallet all-entries query URL instead has its walletParam JSON merged with the params
 * of every ParamService whose path matches. Requests that gain nothing proceed unchanged.
 */
package com.zenvinia.sdk.net.interceptor

import android.net.Uri
import android.text.TextUtils

import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.service.ParamService
import com.didi.sdk.util.TextUtil
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.newnet.utils.transToString
import com.zenvinia.sdk.util.webx.WebxUtils
import com.kf.universal.base.log.LogUtil

import java.io.IOException

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

@ServiceProvider(Interceptor::class)
class ParameterInterceptorCarrot : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var result: String? = null
        val code = request.method
        var url = request.url.toString()
        var isSend = false
        val isEmpty = TextUtil.isEmpty(url)
        var body: RequestBody? = null
        var mediaType: MediaType? = null
        // An empty URL also takes this general branch; only URLs containing the wallet all-entries
        // path take the walletParam branch below.
        if (isEmpty || !url.contains("/web_wallet/external/wallet/all_entries/query")) {
            if ("POST" == code) {
                body = chain.request().body
                result = body?.contentType()?.subtype
                var contentParams: String? = null
                // The body is read as text up front because the urlencoded and JSON branches
                // rebuild the body from this string.
                val postBodyString: String? = if (body != null) {
                    body.transToString()
                } else {
                    null
                }
                //兼容FormBody类型的post请求参数拼接
                if (body is FormBody) {
                    // FormBody cannot be changed in place, so the original fields are copied in
                    // order into a new builder and extra fields are appended after them.
                    val newBody = FormBody.Builder()
                    for (i in 0 until body.size) {
                        newBody.add(body.name(i), body.value(i))
                    }
                    val paramServices: Iterable<ParamService> = ServiceLoader.load(ParamService::class.java)
                    for (service in paramServices) {
                        if (url.contains(service.host + service.path)) {
                            val postParams = service.params!!
                            for ((key, value) in postParams.entries) {
                                newBody.add(key!!, value!!)
                            }
                            isSend = true
                            // Only the first matching service contributes; later matches are
                            // ignored.
                            break
                        }
                    }
                    // WebX params are tried only when no ParamService matched, e.g. a URL that no
                    // service matches but that contains a WebX list entry gets the WebX params.
                    if (!isSend && !TextUtils.isEmpty(url)) {
                        val webxUrlList = WebxUtils.getUrlByApollo()
                        if (webxUrlList != null && webxUrlList.isNotEmpty()) {
                            val postParams = webxUrlList.any { url.contains(it) }
                            if (postParams) {
                                LogUtil.fi("webxurl = $url")
                                val webxNetParams = WebxUtils.getNetParams()
                                for (entry in webxNetParams) {
                                    // Entries with a null value are skipped rather than added.
                                    newBody.add(entry.key, entry.value ?: continue)
                                }
                                isSend = true
                            }
                        }
                    }
                    body = newBody.build()
                } else {
                    if ("x-www-form-urlencoded" == result) {
                        val sb = if (postBodyString != null) StringBuilder(postBodyString) else null
                        // The || short-circuits, so the WebX helper runs only when the SPI helper
                        // returned false.
                        isSend = ParameterInterceptor.appendSpiParams(sb, url) || ParameterInterceptor.appendWebxParams(sb, url)
                        contentParams = sb.toString()
                    } else if ("json" == result) {
                        try {
                            val json = postBodyString?.let { JSONObject(it) }
                            isSend = ParameterInterceptor.addSpiParamsForPost(json, url) || ParameterInterceptor.addWebxParamsForPost(json, url)
                            contentParams = json.toString()
                        } catch (e: Exception) {
                            // 解析失败时保持原请求
                        }
                    }
                    if (contentParams != null) {
                        // The new body keeps the original content type.
                        val body2 = contentParams!!.toRequestBody(if (body != null) body!!.contentType() else mediaType)
                        body = body2
                    } else {
                        body = null
                    }
                }
                // A request that gained no params proceeds untouched even if its body was rebuilt;
                // a null body (another content type, or JSON parsing failed) also falls back to
                // the original request.
                return if (!isSend) {
                    chain.proceed(chain.request())
                } else if (body != null) {
                    chain.proceed(chain.request().newBuilder().post(body).build())
                } else {
                    chain.proceed(chain.request())
                }
            }
            if ("GET" == code) {
                val sb = StringBuilder()
                url = if (ParameterInterceptor.appendSpiParams(sb, url) || ParameterInterceptor.appendWebxParams(sb, url)) {
                    val sb2 = StringBuilder()
                    sb2.append(url)
                    sb2.append(when {
                        url.endsWith("?") -> sb.toString()
                        url.indexOf("?") <= 1 -> "?$sb"
                        url.endsWith("&") -> sb.toString()
                        else -> "&$sb"
                    })
                    sb2.toString()
                } else {
                    url
                }
                // GET requests are always rebuilt, with the URL unchanged when neither helper
                // added anything.
                return chain.proceed(chain.request().newBuilder().url(url).build())
            }
            // Other methods pass through as received.
            return chain.proceed(request)
        } else {
            val uri = Uri.parse(url)
            val walletParam: String? = uri.getQueryParameter("walletParam")
            try {
                val walletParamArray: JSONObject? = if (walletParam != null) {
                    JSONObject(walletParam)
                } else {
                    null
                }
                val spiServices: Iterable<ParamService> = ServiceLoader.load(ParamService::class.java)
                for (spiParams in spiServices) {
                    val path = spiParams.path!!
                    // Services match on path alone here, and every matching service merges its
                    // params, so later ones overwrite equal keys.
                    if (url.contains(path)) {
                        val params = spiParams.params!!
                        for (entry in params.entries) {
                            val key = entry.key
                            val value = entry.value
                            // When walletParam is absent the object is null, so nothing is merged
                            // and the request is not rewritten below.
                            walletParamArray?.put(key, value)
                        }
                        isSend = true
                    }
                }

                if (isSend && walletParamArray != null) {
                    // The rebuilt URL keeps only scheme, authority, path and the re-encoded
                    // walletParam; other query parameters are not carried over.
                    url = "${uri.scheme}://${uri.authority}${uri.path}?walletParam=${Uri.encode(walletParamArray.toString())}"
                    return chain.proceed(chain.request().newBuilder().url(url).build())
                }
            } catch (e: JSONException) {
                LoggerFactory.getLogger(ParameterInterceptorCarrot::class.java).error("error", e)
            } catch (e: Exception) {
                LoggerFactory.getLogger(ParameterInterceptor::class.java).error("error", e)
            }

            // Reached when no service matched, walletParam was absent or parsing threw; the
            // request proceeds unmodified.
            return chain.proceed(chain.request().newBuilder().build())
        }
    }
}
