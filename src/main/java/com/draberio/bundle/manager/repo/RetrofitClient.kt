package com.draberio.bundle.manager.repo

import com.draberio.bundle.manager.env.EnvManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the [BundleApi] for the current environment. The base URL comes from
 * [EnvManager.getApiBaseUrl], so switching the env switches the server; one service is kept per
 * base URL.
 */
object RetrofitClient {

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    private var serviceBaseUrl: String? = null
    private var service: BundleApi? = null

    val bundleService: BundleApi
        @Synchronized get() {
            val baseUrl = EnvManager.getApiBaseUrl()
            val current = service
            if (current != null && baseUrl == serviceBaseUrl) {
                return current
            }
            val created = getBundleApiByBaseUrl(baseUrl)
            service = created
            serviceBaseUrl = baseUrl
            return created
        }

    /**
     * A service bound to the given host, e.g. a local dev bundle server.
     */
    fun getBundleApiByBaseUrl(baseUrl: String): BundleApi {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(BundleApi::class.java)
    }
}
