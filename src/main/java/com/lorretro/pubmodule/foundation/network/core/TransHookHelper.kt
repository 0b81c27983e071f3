/*
 * Decides per URL whether Carrot should trans a request, using a blacklist and sample rates that
 * updateApollo reloads from an Apollo toggle whenever its cache loads or its state changes. Both
 * lists start null, so until the first update no URL is blacklisted.
 */
package com.lorretro.pubmodule.foundation.network.core

import com.didi.hummer.core.util.GsonTypeAdapterFactory
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import kotlin.random.Random
import okhttp3.HttpUrl

class TransHookHelper {

    /**
     * Keys are a bare host or a host plus encoded path; values are compared against
     * Random.nextFloat, which lies in [0, 1).
     */
    private var sampleRates: HashMap<String, Float>? = null
    private var blackList: ArrayList<String>? = null
    private val cacheLoadedListener = OnCacheLoadedListener {
        updateApollo()
    }
    private val toggleStateListener = OnToggleStateChangeListener {
        updateApollo()
    }

    init {
        Apollo.a(cacheLoadedListener)
        Apollo.a(toggleStateListener)
    }

    fun shouldTrans(url: HttpUrl): Boolean {
        if (ConstantKit.a()) return false
        if (isInBlackList(url)) return false
        if (matchesSampleRate(url)) {
        }
        // 采样结果不影响返回值，未在黑名单中的请求全部通过
        return true
    }

    /**
     * A host entry wins over host+path. With {"a.com": 0.3}, any a.com URL matches about 30% of
     * the time, and "a.com/x" is only looked up when there is no host entry. A rate of 0 never
     * matches, and a rate of 1 always does.
     */
    private fun matchesSampleRate(url: HttpUrl): Boolean {
        val host = url.host
        val path = url.encodedPath
        if (host.isNullOrEmpty()) {
            return false
        }

        val sampleRate = sampleRates?.get(host)
        if (sampleRate != null) {
            return Random.nextFloat() < sampleRate
        }
        val key = host + path
        return sampleRates?.get(key)?.let {
            return Random.nextFloat() < it
        } ?: false
    }

    private fun isInBlackList(url: HttpUrl): Boolean {
        val host = url.host
        val path = url.encodedPath

        if (host.isNullOrEmpty()) {
            return false
        }
        // Only exact matches count: "a.com/x" blocks that path with any query but not "a.com/x/y".
        return blackList?.contains(host) == true || blackList?.contains(host + path) == true
    }

    private fun updateApollo() {
        val toggle = Apollo.a("psg_carrot_trans_toggle")

        val whiteListStr = toggle.getExperiment().getParam("whiteList", "")
        val blackListStr = toggle.getExperiment().getParam("blackList", "")
        // A disabled toggle or an empty whiteList also clears the blacklist, so blacklisting only
        // applies while sample rates are set.
        if (!toggle.allow() || whiteListStr.isNullOrEmpty()) {
            sampleRates = null
            blackList = null
            return
        }
        try {
            val type = object : TypeToken<HashMap<String, Float>>() {}.type
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(GsonTypeAdapterFactory())
                .create()
            // If parsing throws, the previous value is kept; the two lists are parsed separately,
            // so one failure does not block the other.
            sampleRates = gson.fromJson<HashMap<String, Float>>(whiteListStr, type)
        } catch (e: Throwable) {
        }

        try {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(GsonTypeAdapterFactory())
                .create()
            // Gson returns null for an empty blackList string, which turns blacklisting off.
            blackList = gson.fromJson<ArrayList<String>>(blackListStr, type)
        } catch (e: Throwable) {
        }
    }
}
