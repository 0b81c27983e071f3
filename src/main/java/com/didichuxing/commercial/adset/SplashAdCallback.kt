/*
 * Wraps a caller's AdCallback for splash ads. Shown, clicked, closed and no-ad events are logged
 * and forwarded. Shown and clicked also fire impression or click tracking from the first resource
 * of the audited response. Ready and failure events run only the interface defaults.
 */
package com.didichuxing.commercial.adset

import com.didichuxing.commercial.commom.AdCallback
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.publicservice.kingflower.response.LorreTroResponse
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceTrack

/**
 * Forwards shown, clicked, closed and no-ad events to adListener. splashResource.second must be a
 * LorreTroResponse or null, or the casts throw.
 */
class SplashAdCallback(
    private val adListener: AdCallback,
    private val splashResource: Pair<*, *>
) :
    AdCallback {
    /**
     * This event is not forwarded to adListener.
     */
    override fun onADReady() {
        super.onADReady()
    }

    override fun onAdShown() {
        super.onAdShown()
        AdManager.adLogger.info("AdSet showSplashAD onAdShown")
        adListener.onAdShown()

        //上报
        val impTracks =
            (splashResource.second as LorreTroResponse?)?.resources?.getOrNull(0)?.imp_tracks

        // Tracking URLs and log data come from resources[0]. A null response or an empty resource
        // list passes null to both trackers.
        ResourceTrack.trackURL(impTracks)
        TrackEventHelper.trackEventSW(
            (splashResource.second as LorreTroResponse?)?.resources?.getOrNull(0)?.log_data
        )
    }

    /**
     * Failures are not forwarded, so adListener gets neither onAdFailed nor onNoAd from this path.
     */
    override fun onAdFailed(code: Int, message: String) {
        super.onAdFailed(code, message)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        AdManager.adLogger.info("AdSet showSplashAD onAdClicked")
        adListener.onAdClicked()

        //上报点击链接
        val clickTracks =
            (splashResource.second as LorreTroResponse?)?.resources?.getOrNull(0)?.click_tracks
        // Click tracking mirrors impression tracking, but uses click_tracks with the same
        // log_data.
        ResourceTrack.trackURL(clickTracks)
        TrackEventHelper.trackEventCK(
            (splashResource.second as LorreTroResponse?)?.resources?.getOrNull(0)?.log_data
        )
    }

    override fun onAdClosed() {
        super.onAdClosed()
        AdManager.adLogger.info("AdSet showSplashAD onAdClosed")
        adListener.onAdClosed()
    }

    override fun onNoAd() {
        super.onNoAd()
        AdManager.adLogger.info("AdSet showSplashAD onNoAd")
        adListener.onNoAd()
    }
}
