/*
 * Builds two Retrofit service proxies lazily, each with a params interceptor adding common params
 * and a login token; the safety API's host comes from a system property.
 */
package com.lorretro.pubmodule.common.net

import com.didi.one.login.CoreLoginFacade
import com.lorretro.pubmodule.common.net.interfaces.KFPubApi
import com.lorretro.pubmodule.common.net.interfaces.KFPubSafetyApi
import com.lorretro.pubmodule.foundation.network.KFPubRetrofitManager
import com.lorretro.pubmodule.foundation.network.http.KFPubHttpParamUtil
import com.lorretro.pubmodule.foundation.network.http.interceptor.KFPubParamsInterceptor

object KFPubRetrofitClient {

    private val pubApiLazy = lazy {
        // Passing the token as a lambda lets the interceptor read it each time it calls it, not at
        // build time.
        val paramInterceptor = KFPubParamsInterceptor(KFPubHttpParamUtil.createCommonParams()) {
            mapOf("token" to CoreLoginFacade.getToken())
        }
        KFPubRetrofitManager.getRetrofit(
            interceptors = listOf(paramInterceptor)
        ).create(KFPubApi::class.java)
    }

    private val safeApiLazy = lazy {
        val paramInterceptor = KFPubParamsInterceptor(KFPubHttpParamUtil.createCommonParams()) {
            mapOf("token" to CoreLoginFacade.getToken())
        }
        KFPubRetrofitManager.getRetrofit(
            baseUrl = System.getProperty("kf.secguard.host", "https://sec-guard.app.example/"),
            interceptors = listOf(paramInterceptor)
        ).create(KFPubSafetyApi::class.java)
    }

    val pubApi: KFPubApi by pubApiLazy

    val safeApi: KFPubSafetyApi by safeApiLazy
}
