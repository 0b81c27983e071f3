/*
 * Adds a TripCountry header with the stored country ISO code to every request.
 */
package com.lorretro.pubmodule.foundation.network.http.interceptor

import com.zenvinia.sdk.misconfig.store.MisConfigStore
import okhttp3.Interceptor
import okhttp3.Response

class KFPubCountryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        try {
            // If reading the code throws, the exception is swallowed and the request goes out
            // without the header.
            requestBuilder.addHeader("TripCountry", MisConfigStore.getInstance().countryIsoCode.toString())
        } catch (e: Exception) {
        }
        return chain.proceed(requestBuilder.build())
    }
}
