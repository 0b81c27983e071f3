/*
 * Implements the city-list model: it fetches the list over RPC as a JSON string, parses it with
 * Gson into RpcCities, and stores or reads it as JSON in private SharedPreferences. The cache is
 * keyed by app version and checked against the current request language, so a mismatched entry
 * reads as null. Every request, response or parse failure ends in callback.onFailure with a
 * non-null IOException, while cache errors are swallowed.
 */
package com.zenvinia.sdk.citylist.model

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.SystemUtil
import com.didichuxing.foundation.rpc.RpcService
import com.google.gson.Gson
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.citylist.net.ICityListRpcService
import com.zenvinia.sdk.common.DDRpcServiceHelper

import java.io.IOException

class SelectCityModel(context: Context) : ISelectCityModel {

    private val appContext = context

    /**
     * Version name and code are part of the key, so after an app update the old entry is never
     * read.
     */
    private val cacheKey = "cityListKey_of_${SystemUtil.getVersionName()}_${SystemUtil.getVersionCode()}"

    private val sharedPreferences: SharedPreferences by lazy {
        SystemUtils.getSharedPreferences(appContext, javaClass.name, Context.MODE_PRIVATE)
    }

    /**
     * Created on the first request; the host comes from system property kf.rider.api.host, else
     * KFConst.BIZ_URL.
     */
    private val cityListService: ICityListRpcService by lazy {
        DDRpcServiceHelper.getRpcServiceFactory().newRpcService(
            ICityListRpcService::class.java,
            System.getProperty("kf.rider.api.host", KFConst.BIZ_URL)
        )
    }

    override fun getCitiesCache(): RpcCities? {
        return try {
            val rpcCitiesJson = sharedPreferences.getString(cacheKey, null) ?: return null
            val rpcCities = Gson().fromJson(rpcCitiesJson, RpcCities::class.java)
            // A cached list in another language is discarded: stored lang "en" with request lang
            // "zh-CN" returns null.
            if (rpcCities != null && !TextUtils.equals(
                    RpcCities.getLangInRequest(),
                    rpcCities.lang
                )
            ) {
                null
            } else {
                rpcCities
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun getCityList(version: Int, callback: RpcService.Callback<RpcCities>) {
        val params = mapOf(
            "if_version" to 1,
            "getcity_version" to version,
            "lang" to RpcCities.getLangInRequest()
        )

        try {
            cityListService.getCityList(params, object : RpcService.Callback<String> {
                override fun onSuccess(response: String?) {
                    try {
                        // A null or empty body is reported as a failure rather than parsed.
                        if (response.isNullOrEmpty()) {
                            callback.onFailure(IOException("Empty response"))
                            return
                        }
                        val cities = Gson().fromJson(response, RpcCities::class.java)
                        callback.onSuccess(cities)
                    } catch (e: Exception) {
                        callback.onFailure(IOException("Parse error: ${e.message}"))
                    }
                }

                override fun onFailure(e: IOException?) {
                    // Ensures the caller never receives a null exception.
                    callback.onFailure(e ?: IOException("Unknown error"))
                }
            })
        } catch (e: Exception) {
            // Catches errors thrown while issuing the request itself, before any callback runs.
            callback.onFailure(IOException("Request error: ${e.message}"))
        }
    }

    override fun setCitiesCache(cities: RpcCities) {
        try {
            val json = Gson().toJson(cities)
            sharedPreferences.edit().putString(cacheKey, json).apply()
        } catch (e: Exception) {

        }
    }

}
