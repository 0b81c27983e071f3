/*
 * Builds Retrofit instances whose call factory is an OkHttp client passed through Rabbit's
 * parseClient, with scalar and Gson converters registered. getRetrofit shares one instance per
 * base URL when both interceptor lists are null. If either list is given, it builds a new instance
 * that is not cached.
 */
package com.lorretro.pubmodule.foundation.network

import com.didiglobal.rabbit.Rabbit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object KFPubRetrofitManager {

    /**
     * Keyed by base URL and holds only interceptor-free instances, so passing an empty but
     * non-null list still skips it and builds a new client.
     */
    private val retrofitCache = mutableMapOf<String, Retrofit>()

    /**
     * 提供 Retrofit 实例，可根据需要去配置调整
     */
    fun getRetrofit(
        baseUrl: String = System.getProperty("kf.service.api.host", "https://api.service.example/"),
        interceptors: List<Interceptor>? = null,
        networkInterceptors: List<Interceptor>? = null
    ): Retrofit {
        // Only instances without custom interceptors are cached per base URL
        if (interceptors == null && networkInterceptors == null) {
            retrofitCache[baseUrl]?.let { return it }
            val retrofit = createRetrofitBuilder(null, null).baseUrl(baseUrl).build()
            retrofitCache[baseUrl] = retrofit
            return retrofit
        }
        return createRetrofitBuilder(interceptors, networkInterceptors).baseUrl(baseUrl).build()
    }

    /**
     * Interceptors are added in list order, application ones through addInterceptor and network
     * ones through addNetworkInterceptor, before Rabbit wraps the built client.
     */
    private fun createRetrofitBuilder(interceptors: List<Interceptor>?, networkInterceptors: List<Interceptor>?): Retrofit.Builder {
        val okHttpClientBuilder = OkHttpClient().newBuilder()
        interceptors?.forEach {
            okHttpClientBuilder.addInterceptor(it)
        }
        networkInterceptors?.forEach {
            okHttpClientBuilder.addNetworkInterceptor(it)
        }
        val client = Rabbit.instance.parseClient(okHttpClientBuilder.build())
        // Scalars comes before Gson because Retrofit picks the first converter that accepts a
        // type, so String and primitive bodies skip Gson.
        return Retrofit.Builder()
            .callFactory(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
    }
}
