/*
 * Two steps for AdSet interstitial ads, with every step going through the OSETInterstitial
 * singleton. First, loadInterstitialInfo reads the S2S info string on the IO dispatcher. Second,
 * showInterstitialDialog loads an ad from the first token and shows it as soon as the load
 * succeeds, passing click, close, error and show events to the AdCallback. The returned Closeable
 * and the load listener share two captured locals, a closed flag and the loaded ad. They let a
 * caller stop an ad that arrives late or destroy one that is already loaded.
 */
package com.didichuxing.commercial.adset

import android.app.Activity
import com.didichuxing.commercial.commom.AdCallback
import com.didichuxing.commercial.commom.AdManager
import com.example.guanggao2.adsdk.common.ad.InterstitialAd
import com.kc.openset.ad.intestitial.OSETInterstitial
import com.kc.openset.ad.intestitial.OSETInterstitialAd
import com.kc.openset.ad.listener.OSETInterstitialAdLoadListener
import com.kc.openset.ad.listener.OSETInterstitialListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Closeable

/**
 * AdSet 插屏广告，通过 loadS2SAd 方式加载
 */
object AdsetInterstitialAd : InterstitialAd() {

    suspend fun loadInterstitialInfo(
        activity: Activity, positionID: String
    ): Pair<String, String> {
        // Any Exception from setting up the singleton or reading s2SInfo is logged and becomes an
        // empty string, so the caller gets a value instead of an exception.
        val s2sInfo = withContext(Dispatchers.IO) {
            try {
                OSETInterstitial.getInstance()
                    .setContext(activity)
                    .setPosId(positionID)
                    .s2SInfo
            } catch (e: Exception) {
                AdManager.adLogger.info("AdSet Interstitial getS2SInfo failed: ${e.message}")
                ""
            }
        }
        // The second element of the pair is always an empty string.
        return s2sInfo to ""
    }

    fun showInterstitialDialog(
        activity: Activity,
        positionID: String,
        tokens: List<String>,
        callback: AdCallback,
        valid: () -> Unit
    ): Closeable? {
        // Only the first token is used. For an empty list, no load starts and the method falls
        // through to return null.
        tokens.firstOrNull()?.let { token ->
            var interstitialAd: OSETInterstitialAd? = null
            // This flag is written only by the returned Closeable and read only in onLoadSuccess,
            // which may run after close() has already been called.
            var closed = false
            OSETInterstitial.getInstance()
                .setContext(activity)
                .setPosId(positionID)
                .loadS2SAd(token, object : OSETInterstitialAdLoadListener {
                    override fun onLoadFail(code: String, message: String) {
                        // A failed load reports onNoAd and leaves interstitialAd null, so a later
                        // close() has nothing to destroy.
                        callback.onNoAd()
                        AdManager.adLogger.info("AdSet Interstitial loadFail: $code - $message")
                    }

                    override fun onLoadSuccess(osetInterstitialAd: OSETInterstitialAd) {
                        AdManager.adLogger.info("AdSet Interstitial onLoadSuccess")
                        // The field is set only when the load succeeds. An ad that arrives after
                        // the Closeable is closed is destroyed at once and never shown.
                        interstitialAd = osetInterstitialAd
                        if (closed) {
                            osetInterstitialAd.destroy()
                            return
                        }
                        // An expired ad calls valid() first and then onNoAd, and it is not shown.
                        if (!osetInterstitialAd.isUsable) {
                            AdManager.adLogger.info("AdSet Interstitial ad not usable (expired)")
                            valid()
                            callback.onNoAd()
                            return
                        }
                        osetInterstitialAd.showAd(
                            activity,
                            object : OSETInterstitialListener {
                                override fun onClick() {
                                    callback.onAdClicked()
                                    AdManager.adLogger.info("AdSet Interstitial onClick")
                                }

                                override fun onClose() {
                                    callback.onAdClosed()
                                    AdManager.adLogger.info("AdSet Interstitial onClose")
                                }

                                // Errors during display are reported as onNoAd, the same callback
                                // used for load failures.
                                override fun onError(code: String, message: String) {
                                    callback.onNoAd()
                                    AdManager.adLogger.info("AdSet Interstitial onError: $code - $message")
                                }

                                override fun onShow() {
                                    callback.onAdShown()
                                    AdManager.adLogger.info("AdSet Interstitial onShow")
                                }
                            }
                        )
                    }
                })
            // The Closeable is returned right after the load starts, before any listener callback
            // runs. Closing it before success makes onLoadSuccess destroy the ad. Closing it after
            // success destroys the stored ad.
            return Closeable {
                closed = true
                interstitialAd?.destroy()
            }
        }
        // This line is reached only when tokens is empty.
        return null
    }
}
