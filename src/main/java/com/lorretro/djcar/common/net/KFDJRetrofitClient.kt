/*
 * Holds one shared parameter interceptor and builds three Retrofit service proxies with it on
 * first use. Each proxy comes from KFPubRetrofitManager and is cached by a lazy delegate, so later
 * reads return the same instance. The map service reads its host from a system property with a
 * fallback. The other two leave the base URL argument at its default.
 */
package com.lorretro.djcar.common.net

import com.didi.one.login.CoreLoginFacade
import com.lorretro.djcar.common.net.cons.KFDJHttpParamUtil
import com.lorretro.djcar.common.net.interfaces.KFDJMapApi
import com.lorretro.djcar.common.net.interfaces.KFDJPostTripApi
import com.lorretro.djcar.common.net.interfaces.KFDJPreTripApi
import com.lorretro.pubmodule.foundation.network.KFPubRetrofitManager
import com.lorretro.pubmodule.foundation.network.http.interceptor.KFPubParamsInterceptor

object KFDJRetrofitClient {

  private val paramsInterceptor: KFPubParamsInterceptor = KFPubParamsInterceptor(
      KFDJHttpParamUtil.createCommonParams()
  ) {
    // The token is read inside a lambda, not at construction, so it is not fixed when the object
    // initializes.
    mapOf("token" to CoreLoginFacade.getToken())
  }

  val MAP_API: KFDJMapApi
    get() = mapApiLazy.value

  /**
   * Kotlin's default lazy is synchronized, so concurrent first reads build the service only once.
   */
  private val mapApiLazy = lazy {
    KFPubRetrofitManager.getRetrofit(
        System.getProperty("kf.mappoi.host", "https://map-poi.example/"), listOf(paramsInterceptor)
    ).create(KFDJMapApi::class.java)
  }

  val postTripApi: KFDJPostTripApi
    get() = postTripApiLazy.value

  private val postTripApiLazy = lazy {
    KFPubRetrofitManager.getRetrofit(
        interceptors = listOf(paramsInterceptor)
    ).create(KFDJPostTripApi::class.java)
  }

  val preTripApi: KFDJPreTripApi
    get() = preTripApiLazy.value

  private val preTripApiLazy = lazy {
    KFPubRetrofitManager.getRetrofit(
        interceptors = listOf(paramsInterceptor)
    ).create(KFDJPreTripApi::class.java)
  }

}
