/*
 * Tags each outgoing request with a TripCountry header holding the country ISO code read from the
 * config store.
 */
package com.lorretro.sfcar.foundation.network.http.interceptor

import com.zenvinia.sdk.misconfig.store.MisConfigStore
import okhttp3.Interceptor
import okhttp3.Response

class CountryInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        try {
            val contryId = MisConfigStore.getInstance().getCountryIsoCode().toString()
            builder.addHeader("TripCountry", contryId)
        } catch (e: Exception) {
        }
        // Reached even when the lookup throws, so in that case the request goes out without the
        // header.
        return chain.proceed(builder.build())
    }
}
