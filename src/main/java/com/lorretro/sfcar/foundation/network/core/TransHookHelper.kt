/*
 * Decides whether a request URL is carried by the new network library. It answers false when
 * ConstantKit.a() returns true or when the host, or host plus path, is on a remote blocklist, and
 * true otherwise. The blocklist and a map of sampling rates are parsed from parameters of the
 * psg_carrot_trans_toggle Apollo toggle. Listeners registered in the constructor re-parse them
 * when Apollo's cache loads and on each toggle state change.
 */
package com.lorretro.sfcar.foundation.network.core

import com.didi.hummer.core.util.GsonTypeAdapterFactory
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import okhttp3.HttpUrl
import kotlin.random.Random

/**
 * 绕开脚本
 */
class TransHookHelper {

    /**
     * Each listener rebuilds both lists through updateApollo.
     */
    private val cacheLoadedListener = OnCacheLoadedListener {
        updateApollo()
    }

    private val toggleListener = OnToggleStateChangeListener {
        updateApollo()
    }

    init {
        Apollo.a(cacheLoadedListener)
        Apollo.a(toggleListener)
    }

    // 白名单
    private var sampleRates: HashMap<String, Float>? = null

    // 黑名单
    private var blackList: ArrayList<String>? = null

    /**
     * 判断是否走新库
     */
    fun shouldHook(url: HttpUrl) : Boolean{
        // This check comes first, so while it returns true the blocklist is never consulted.
        if (ConstantKit.a()) {
            return false
        }
        if (inBlackList(url)) {
            return false
        }
        if (matchesSampleRate(url)) {
            return true
        }
        return true
    }

    /**
     * 是否命中采样率，命中返回 ture，没命中返回 false
     */
    private fun matchesSampleRate(httpUrl: HttpUrl): Boolean {
        // Both the host key and the path key use the encoded path, and neither includes the query.
        val host = httpUrl.host
        val uri = httpUrl.encodedPath
        if (host.isNullOrEmpty()) {
            return false
        }
        val urlKey = host
        // A host-only entry wins; host plus path is looked up only when the host has no rate.
        val sampleRate = sampleRates?.get(urlKey)
        if (sampleRate != null) {
            // nextFloat is in [0, 1), so a rate of 0.3 returns true about 30% of the time, a rate
            // of 1 or more always returns true, and a rate of 0 or less never does.
            return Random.Default.nextFloat() < sampleRate
        }
        val sampleKey = host + uri
        val sampleRate1 = sampleRates?.get(sampleKey)
        if (sampleRate1 != null) {
            return Random.Default.nextFloat() < sampleRate1
        }
        return false
    }

    /**
     * 是否在黑名单，没命中返回 false
     */
    private fun inBlackList(httpUrl: HttpUrl): Boolean {
        val host = httpUrl.host
        val uri = httpUrl.encodedPath
        if (host.isNullOrEmpty()) {
            return false
        }
        val urlKey = host
        if (blackList?.contains(urlKey) == true) {
            return true
        }
        val sampleKey = host + uri
        return blackList?.contains(sampleKey) == true
    }

    /**
     * 接受 apollo 的变更
     */
    private fun updateApollo() {
        val curAlias = "psg_carrot_trans_toggle"
        val toggle = Apollo.a(curAlias)
        val whiteStr = toggle.getExperiment().getParam("whiteList", "")
        val blackStr = toggle.getExperiment().getParam("blackList", "")
        // Both lists are parsed only when the toggle is on and the whitelist parameter is
        // non-empty; otherwise both are reset to null.
        if (toggle.allow() && !whiteStr.isNullOrEmpty()) {
            // If parsing fails, runCatching swallows the error and the field keeps its previous
            // value.
            runCatching {
                this.sampleRates = GsonBuilder()
                    .registerTypeAdapterFactory(GsonTypeAdapterFactory()).create()
                    .fromJson(
                        whiteStr, object : TypeToken<HashMap<String, Float>>() {

                        }.type
                    )
            }

            runCatching {
                // The blocklist is parsed on its own, so a bad blocklist does not stop the rates
                // from updating.
                this.blackList = GsonBuilder()
                    .registerTypeAdapterFactory(GsonTypeAdapterFactory()).create()
                    .fromJson(
                        blackStr, object : TypeToken<ArrayList<String>>() {

                        }.type
                    )
            }
        } else {
            // With both lists null, no URL is blocked and no rate matches, so shouldHook returns
            // true unless ConstantKit.a() is true.
            this.sampleRates = null
            this.blackList = null
        }
    }
}
