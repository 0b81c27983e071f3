/*
 * Builds OkHttp clients and Retrofit instances for the service APIs. getRetrofit calls
 * newRetrofitBuilder, which gets a client from getOkHttpClient and adds converters. Instances
 * built without extra interceptors are cached per base URL; a call that passes interceptors gets a
 * fresh instance every time.
 */
package com.lorretro.sfcar.foundation.network

import com.didiglobal.rabbit.Rabbit
import com.lorretro.sfcar.foundation.network.http.interceptor.KFSFCPubParamsInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object KFSFCRetrofitManager {

    /**
     * Keyed by base URL, and holds only instances built with no caller-supplied interceptors.
     */
    private val retrofitCache = mutableMapOf<String, Retrofit>()
    /**
     * The scalars converter is added before Gson, so Retrofit tries it first for String and
     * primitive bodies, and other types fall through to Gson.
     */
    private fun newRetrofitBuilder(interceptors: List<Interceptor>?, networkInterceptors: List<Interceptor>?): Retrofit.Builder {
        val client: OkHttpClient = getOkHttpClient(interceptors, networkInterceptors)
        return Retrofit.Builder().callFactory(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
    }

    /**
     * OkHttp runs interceptors in insertion order, so the public params interceptor runs before
     * the caller's interceptors. What is returned is the result of Rabbit.instance.parseClient,
     * not the built client itself.
     */
    fun getOkHttpClient(
        interceptors: List<Interceptor>? = null,
        networkInterceptors: List<Interceptor>? = null,
        addDefaultInterceptors: Boolean = true
    ): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        if (addDefaultInterceptors) {
            builder.addInterceptor( KFSFCPubParamsInterceptor())
        }
        interceptors?.forEach { interceptor ->
            builder.addInterceptor(interceptor)
        }
        networkInterceptors?.forEach { interceptor ->
            builder.addNetworkInterceptor(interceptor)
        }
        val client = builder.build()
        return Rabbit.instance.parseClient(client)
    }

    fun getRetrofit(
        baseUrl: String = KFSFCNetUrls.SFC_BIZ_HOST_HTTPS,
        interceptors: List<Interceptor>? = null,
        networkInterceptors: List<Interceptor>? = null
    ): Retrofit {
        // The cache is used only when both lists are null. An empty list still counts as non-null
        // and skips the cache.
        if(interceptors == null && networkInterceptors == null) {
            val retrofit = retrofitCache[baseUrl]
            if(retrofit != null) {
                return retrofit
            }
            val newRetrofit = newRetrofitBuilder(null, null).baseUrl(baseUrl).build()
            retrofitCache[baseUrl] = newRetrofit
            return newRetrofit
        }

        // Each such call builds a new client and a new Retrofit.
        return newRetrofitBuilder(interceptors, networkInterceptors).baseUrl(baseUrl).build()
    }
}
