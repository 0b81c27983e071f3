/*
 * Attaches one banner view for a LoadBannerAndGetViewJob after its tokens and resource are
 * fetched, but only while the given generation is still the current one for resName. A listener
 * turns banner events into container visibility changes, tracking-URL and event reports taken from
 * the first resource entry, and calls on the job's callback. The Closeable returned by
 * addBannerView goes into the adapter's closeableList so destroyAd can release it.
 */
package com.didichuxing.commercial.adset

import android.view.View
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.publicservice.kingflower.response.LorreTroResponse
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceTrack

internal suspend inline fun LoadBannerAndGetViewJob.loadBannerStep(
    generation: Long,
    tokens: Pair<String, List<String>>,
    resource: Pair<Map<String, String>, LorreTroResponse?>?,
) {
    // A newer load for the same resource makes this one stale
    if (!BannerLoadSession.isCurrent(resName, generation)) return
    // Passed to addBannerView as a lambda, so staleness can be checked again later instead of only
    // at the entry check above.
    val isLoadCurrent = { BannerLoadSession.isCurrent(resName, generation) }
    val view = tokens.first
    val urls = tokens.second
    val adsetListener = object : AdsetBannerAd.AdsetBannerADListener {
        override fun onClick() {
            AdManager.adLogger.info("loadBannerAndGetView onADClicked")
            // If the resource or its response is null, or the resources list is empty,
            // getOrNull(0) yields null and the tracking calls receive null.
            val resources = resource?.second?.resources?.getOrNull(0)
            ResourceTrack.trackURL(resources?.click_tracks)
            val logData = resource?.second?.resources?.getOrNull(0)?.log_data
            TrackEventHelper.trackEventCK(logData)
        }

        override fun onClose() {
            AdManager.adLogger.info("loadBannerAndGetView onADClosed")
            container.visibility = View.GONE
            val resources = resource?.second?.resources?.getOrNull(0)
            ResourceTrack.trackURL(resources?.close_tracks)
            val logData = resource?.second?.resources?.getOrNull(0)?.log_data
            TrackEventHelper.trackEventClose(logData)
            callback?.onClose(null)
        }

        override fun onNoAd() {
            container.visibility = View.GONE
            AdManager.adLogger.info("loadBannerAndGetView onNoAD")
            callback?.onNoAd()
        }

        override fun onRenderSuccess() {
            // Only render success makes the container visible, while close and no-ad both hide it.
            container.visibility = View.VISIBLE
            AdManager.adLogger.info("loadBannerAndGetView onADReceive")
            callback?.onShow(null)
        }

        override fun onShow() {
            AdManager.adLogger.info("loadBannerAndGetView onADExposure")
            val resources = resource?.second?.resources?.getOrNull(0)
            ResourceTrack.trackURL(resources?.imp_tracks)
            val logData = resource?.second?.resources?.getOrNull(0)?.log_data
            TrackEventHelper.trackEventSW(logData)
        }
    }
    val close = AdsetBannerAd.addBannerView(
        activity,
        container,
        view,
        urls,
        resName,
        defaultWidth,
        bannerHeightDp,
        adsetListener,
        { hideBanner(container) },
        isLoadCurrent,
    )
    // A null result is not recorded, so destroyAd has nothing to close for this load.
    if (close != null) {
        adapter.closeableList.add(close)
    }
}
