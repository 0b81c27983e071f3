/*
 * Adapts interstitial ad events to an InterstitialCallBack, sending click, close and impression
 * tracking for the first resource in the response.
 */
package com.didichuxing.commercial.adset

import com.didichuxing.commercial.commom.AdCallback
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.gdt.InterstitialCallBack
import com.didichuxing.publicservice.kingflower.response.LorreTroResponse
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceTrack

class ShowInterstitialCallback(val callback: InterstitialCallBack, val resourcePair: Pair<Map<String, String>, LorreTroResponse?>) :
    AdCallback {
    /**
     * Ready and failure events only use AdCallback's default behaviour, and neither reaches
     * callback.
     */
    override fun onADReady() {
        super.onADReady()
    }

    override fun onAdClicked() {
        super.onAdClicked()
        AdManager.adLogger.info("AdSet showInterstitialAD onAdClicked")
        // Only the first resource is tracked; a null response or an empty list passes null to both
        // trackers.
        ResourceTrack.trackURL(resourcePair.second?.resources?.getOrNull(0)?.click_tracks)
        TrackEventHelper.trackEventCK(resourcePair.second?.resources?.getOrNull(0)?.log_data)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        AdManager.adLogger.info("AdSet showInterstitialAD onAdClosed")
        ResourceTrack.trackURL(resourcePair.second?.resources?.getOrNull(0)?.close_tracks)
        TrackEventHelper.trackEventClose(resourcePair.second?.resources?.getOrNull(0)?.log_data)
        // Close is forwarded with a null argument after the close tracks are sent.
        callback.onClose(null)
    }

    override fun onAdFailed(code: Int, message: String) {
        super.onAdFailed(code, message)
    }

    override fun onAdShown() {
        super.onAdShown()
        AdManager.adLogger.info("AdSet showInterstitialAD onAdShown")
        ResourceTrack.trackURL(resourcePair.second?.resources?.getOrNull(0)?.imp_tracks)
        TrackEventHelper.trackEventSW(resourcePair.second?.resources?.getOrNull(0)?.log_data)
    }

    override fun onNoAd() {
        super.onNoAd()
        AdManager.adLogger.info("AdSet showInterstitialAD onNoAd")
        // Besides close, no-ad is the only event that reaches callback.
        callback.onNoAd()
    }
}
