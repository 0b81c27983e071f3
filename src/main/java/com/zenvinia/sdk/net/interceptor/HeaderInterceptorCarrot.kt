/*
 * Builds the same headers as HeaderInterceptor for requests going through an okhttp3 chain: the
 * JSON hint-content header, TripCountry, the Omega id and, for URLs under SAFETY_GUARD_HOST, the
 * login token and encoded user agent. The header names, the host prefix and encodeHeadInfo all
 * come from HeaderInterceptor's companion, so both chains send the same names and encoding.
 */
package com.zenvinia.sdk.net.interceptor

import android.net.Uri
import android.text.TextUtils

import com.didi.one.login.CoreLoginFacade
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.security.safecollector.WsgSecInfo
import com.google.gson.Gson
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.net.HeaderContent
import com.zenvinia.sdk.net.interceptor.HeaderInterceptor.Companion.DIDI_HEADER_HINT_CONTENT
import com.zenvinia.sdk.net.interceptor.HeaderInterceptor.Companion.DIDI_HEADER_OMGID
import com.zenvinia.sdk.net.interceptor.HeaderInterceptor.Companion.HEADER_SAFETY_GUARD_TOKEN
import com.zenvinia.sdk.net.interceptor.HeaderInterceptor.Companion.HEADER_USER_AGENT_GUARD
import com.zenvinia.sdk.net.interceptor.HeaderInterceptor.Companion.SAFETY_GUARD_HOST
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.util.nation.NationTypeUtil
import com.dalterio.sdk.safetyguard.util.SgUtil

import okhttp3.Interceptor
import okhttp3.Response

@ServiceProvider(Interceptor::class)
class HeaderInterceptorCarrot : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The URL checks below run on OkHttp's string form of the URL, which includes the scheme,
        // host, path and query.
        val url = request.url.toString()
        // Both timeouts are read from the chain in milliseconds.
        val readTimeOut = chain.readTimeoutMillis()
        val writeTimeOut = chain.writeTimeoutMillis()
        val builder = request.newBuilder()
        val content = HeaderContent()
        if (url.contains("/passenger/profile/setsingleoption")) {
            content.lang = MultiLocaleStore.getInstance().uploadLocaleCode
        } else {
            content.lang = MultiLocaleStore.getInstance().localeCode
        }
        // If localeCode and WsgSecInfo.locale() are both empty, the locale field is left unset.
        var locale = MultiLocaleStore.getInstance().localeCode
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
        // Converting to Long before adding keeps the sum from overflowing Int; for example, a
        // 10000 ms read plus a 15000 ms write gives 25000.
        content.appTimeout = readTimeOut.toLong() + writeTimeOut
        content.setCityId(ReverseLocationStore.getsInstance().cityId)
        // 时区偏移量
        content.setUtc_offset(NationTypeUtil.getTimeZoneUtcOffset().toString())
        val contentStr = Gson().toJson(content)
        builder.addHeader(DIDI_HEADER_HINT_CONTENT, contentStr)

        var tripCountry = MisConfigStore.getInstance().countryIsoCode
        val mUri = Uri.parse(url)
        // When present, the TripCountry query parameter wins over the configured country code;
        // null becomes an empty header value.
        if (mUri != null && mUri.queryParameterNames.contains("TripCountry")) {
            tripCountry = mUri.getQueryParameter("TripCountry")
        }
        builder.addHeader("TripCountry", tripCountry ?: "")

        val omegaId = Omega.getOmegaId() ?: ""
        builder.addHeader(DIDI_HEADER_OMGID, omegaId)
        // The guard headers are added inline here, after the other three headers, using the same
        // prefix check as HeaderInterceptor.
        if (url.startsWith(SAFETY_GUARD_HOST)) {
            val token = CoreLoginFacade.getToken() ?: ""
            builder.addHeader(HEADER_SAFETY_GUARD_TOKEN, token)
            val encodeUa = HeaderInterceptor.encodeHeadInfo(SgUtil.getUA())
            builder.addHeader(HEADER_USER_AGENT_GUARD, encodeUa)
        }
        return chain.proceed(builder.build())
    }

}
