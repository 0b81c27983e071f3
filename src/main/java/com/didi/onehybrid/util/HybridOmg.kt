/*
 * Reports resource-interception timing events, but only for URLs whose ending matches a list held
 * in a remote toggle. The init block registers two listeners so that updateCfg runs when the
 * toggle cache loads and whenever the toggle state changes. updateCfg writes the shared fields
 * trackEnabled and trackUrls, and both track methods read them through shouldTrack before building
 * an ordered map and sending it. Until a listener fires, trackEnabled stays false and nothing is
 * sent.
 */
package com.didi.onehybrid.util

import com.didi.onehybrid.api.model.ResInterceptorStatisticsEvent
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didichuxing.omega.sdk.Omega
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object HybridOmg {

    private var trackEnabled = false

    private var trackUrls: List<String>? = null

    private fun shouldTrack(url: String): Boolean {
        val matchedWhite = trackUrls?.firstOrNull {
            url.endsWith(it)
        }
        return matchedWhite != null && trackEnabled
    }

    init {
        Apollo.addCacheLoadedListener(object : OnCacheLoadedListener {
            override fun onCacheAlreadyLoaded() {
                updateCfg()
            }
        })
        Apollo.addToggleStateChangeListener(object : OnToggleStateChangeListener {
            override fun onStateChanged() {
                updateCfg()
            }
        })
    }

    private fun updateCfg() {
        try {
            val toggle = Apollo.getToggle("psg_hybrid_res_intercept_time_track")
            trackEnabled = toggle.allow()
            if (trackEnabled) {
                // The "url" param is expected to be a JSON string array. When the toggle is off,
                // the old list is kept, but trackEnabled alone blocks tracking.
                trackUrls = Gson().fromJson(
                    toggle.experiment.getStringParam("url", ""),
                    object : TypeToken<List<String>>() {}.type
                )
            }
        } catch (e: Throwable) {
            // A failed toggle read or bad JSON only turns tracking off, and trackUrls keeps its
            // previous value.
            trackEnabled = false
        }
    }

    fun trackChainInterceptTime(url: String, chainName: String, cost: Long) {
        if (!shouldTrack(url)) {
            return
        }
        // LinkedHashMap keeps the keys in the order they are put.
        LinkedHashMap<String, Any?>().apply {
            put("res_url", url)
            put("chain_name", chainName)
            put("chain_time", cost)
        }.apply {
            Omega.trackEvent("tech_hybrid_chain_intercept_time", this)
        }
    }

    fun trackResInterceptTime(url: String, event: ResInterceptorStatisticsEvent) {
        if (!shouldTrack(url)) {
            return
        }
        LinkedHashMap<String, Any?>().apply {
            put("res_url", url)
            put("interceptCost", event.interceptCost)
            put("offlineCost", event.offlineCost)
            put("offlineHit", event.offlineHit)

            put("httpCacheHit", event.httpCacheHit)
            put("diskCacheCost", event.diskCacheCost)
            put("diskCacheHit", event.diskCacheHit)
            put("httpCacheCost", event.httpCacheCost)
            put("diskCacheSaveCost", event.diskCacheSaveCost)

            put("otherInterceptorCost", event.otherInterceptorCost)

            put("resourceItemCost", event.resourceItemCost)
        }.apply {
            Omega.trackEvent("tech_hybrid_res_intercept_time", this)
        }
    }
}
