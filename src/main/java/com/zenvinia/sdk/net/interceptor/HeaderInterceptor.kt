/*
 * Adds headers to each HTTP call made through the RPC chain. These are a JSON hint-content header
 * (language, locale, currency, timeouts, city and UTC offset), a TripCountry header and an id
 * header from Omega.getOmegaId. URLs under SAFETY_GUARD_HOST also get a login token and an encoded
 * user agent. intercept copies the incoming request into a builder, lets each helper add to that
 * builder in turn, then passes the rebuilt request on. encodeHeadInfo and the header-name
 * constants are shared with HeaderInterceptorCarrot, which builds the same headers for okhttp3
 * requests.
 */
package com.zenvinia.sdk.net.interceptor

import android.net.Uri
import android.text.TextUtils

import com.didi.one.login.CoreLoginFacade
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.security.safecollector.WsgSecInfo
import com.google.gson.Gson
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.net.HeaderContent
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.util.nation.NationTypeUtil
import com.dalterio.sdk.safetyguard.util.SgUtil

import java.util.Locale

import okhttp3.Interceptor

@ServiceProvider(RpcInterceptor::class)
class HeaderInterceptor : RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    private fun addDiDiHeaderHintContent(
        builder: HttpRpcRequest.Builder,
        url: String,
        readTimeOut: Long,
        writeTimeOut: Long
    ) {
        val content = HeaderContent()
        // Only the profile option endpoint gets uploadLocaleCode as lang; every other URL gets
        // localeCode.
        if (url.contains("/passenger/profile/setsingleoption")) {
            content.lang = MultiLocaleStore.getInstance().uploadLocaleCode
        } else {
            content.lang = MultiLocaleStore.getInstance().localeCode
        }
        var locale = MultiLocaleStore.getInstance().localeCode
        // locale falls back to WsgSecInfo.locale() when localeCode is empty. If both are empty,
        // content.locale is never set.
        if (TextUtils.isEmpty(locale)) {
            val wsgLocale = WsgSecInfo.locale()
            if (!TextUtils.isEmpty(wsgLocale)) {
                locale = wsgLocale
            }
        }
        if (!TextUtils.isEmpty(locale)) {
            content.locale = locale
        }

        //查询钱包是时，需要传入币种
        if (url.contains("external/wallet/all_entries/query")) {
            content.currency = MisConfigStore.getInstance().abbr
        }
        // This is the sum of the read and write timeouts in whatever unit rpcClient reports; for
        // example, 10000 + 15000 gives 25000.
        content.appTimeout = readTimeOut + writeTimeOut
        content.setCityId(ReverseLocationStore.getsInstance().cityId)
        // 时区偏移量
        content.setUtc_offset(NationTypeUtil.getTimeZoneUtcOffset().toString())
        val contentStr = Gson().toJson(content)
        builder.addHeader(DIDI_HEADER_HINT_CONTENT, contentStr)
    }

    private fun addOmegaId(builder: HttpRpcRequest.Builder) {
        val omegaId = Omega.getOmegaId() ?: ""
        builder.addHeader(DIDI_HEADER_OMGID, omegaId)
    }

    private fun addTripCountry(builder: HttpRpcRequest.Builder, url: String) {
        var tripCountry = MisConfigStore.getInstance().countryIsoCode
        val mUri = Uri.parse(url)
        // A TripCountry query parameter overrides the configured country code, so
        // ...?TripCountry=BR sends BR. A null value from either source is sent as an empty header.
        if (mUri != null && mUri.queryParameterNames.contains("TripCountry")) {
            tripCountry = mUri.getQueryParameter("TripCountry")
        }
        builder.addHeader("TripCountry", tripCountry ?: "")
    }

    private fun processSafetyGuard(builder: HttpRpcRequest.Builder) {
        val token = CoreLoginFacade.getToken() ?: ""
        builder.addHeader(HEADER_SAFETY_GUARD_TOKEN, token)
        val encodeUa = encodeHeadInfo(SgUtil.getUA())
        builder.addHeader(HEADER_USER_AGENT_GUARD, encodeUa)
    }

    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        val request = chain.request
        val url = request.url
        val rpcClient = request.rpcClient
        val readTimeOut = rpcClient.readTimeout
        val writeTimeOut = rpcClient.writeTimeout
        val builder = request.newBuilder()
        addDiDiHeaderHintContent(builder, url, readTimeOut, writeTimeOut)
        addTripCountry(builder, url)
        addOmegaId(builder)
        // A plain string prefix check on the full URL decides whether the token and user-agent
        // headers are added.
        if (url.startsWith(SAFETY_GUARD_HOST)) {
            processSafetyGuard(builder)
        }
        return chain.proceed(builder.build())
    }

    companion object {
        const val DIDI_HEADER_HINT_CONTENT = "didi-header-hint-content"
        const val DIDI_HEADER_OMGID = "didi-header-omgid"

        const val HEADER_USER_AGENT_GUARD = "User-Agent-Guard"

        const val HEADER_SAFETY_GUARD_TOKEN = "token"

        /**
         * Keeps tab and printable ASCII (codes 32 to 126) as they are. Every other character is
         * written as its UTF-16 code in four lowercase hex digits inside brackets, so é becomes
         * [00e9], a newline becomes [000a] and DEL becomes [007f]. A null input returns an empty
         * string. A character outside the Basic Multilingual Plane becomes two bracketed surrogate
         * codes.
         */
        fun encodeHeadInfo(headInfo: String?): String {
            val sb = StringBuilder()
            var char: Char?
            var message: String
            var replace: Int
            var i = 0
            val len = headInfo?.length ?: 0
            while (i < len) {
                char = headInfo?.get(i)
                if (char != null) {
                    replace = char.code
                    if ((replace > 31 || char == '\t') && replace < 127) {
                        sb.append(char)
                    } else {
                        sb.append("[")
                        message =
                            String.format(Locale.CHINA, "%04x", replace)
                        sb.append(message)
                        sb.append("]")
                    }
                }
                ++i
            }
            return sb.toString()
        }

        const val SAFETY_GUARD_HOST = "https://sec-guard.example"
    }

    override fun okInterceptor(): Class<out Interceptor> {
        return HeaderInterceptorCarrot::class.java
    }

}
