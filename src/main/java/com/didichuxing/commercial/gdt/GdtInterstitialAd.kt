/*
 * Loads and shows GDT SDK unified interstitial ads. showInterstitialDialog creates an ad for the
 * first token and routes its SDK listener events through a wrapper AdCallback that forwards them
 * to the caller's callback. The wrapper shows the ad itself as soon as it is received and still
 * valid. The returned Closeable destroys the ad, and loadInterstitialInfo only reports audit info.
 */
package com.didichuxing.commercial.gdt

import android.app.Activity
import com.didichuxing.commercial.commom.AdCallback
import com.didichuxing.commercial.commom.AdManager
import com.example.guanggao2.adsdk.common.ad.InterstitialAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import java.io.Closeable

object GdtInterstitialAd : InterstitialAd() {

    /**
     * Pairs buyerID with the SDK info for positionID and passes it to auditResource.
     */
    fun loadInterstitialInfo(
        positionID: String,
        buyerID: String,
        auditResource: (Pair<String, String>) -> Unit
    ) {
        auditResource(buyerID to GDTAdSdk.getGDTAdManger().getSDKInfo(positionID))
    }

    fun showInterstitialDialog(
        activity: Activity,
        positionID: String,
        tokens: List<String>,
        callback: AdCallback,
        valid: () -> Unit
    ): Closeable? {
        // The loop returns on its first pass, so only the first token is loaded; an empty list
        // returns null.
        for (token in tokens) {
            // lateinit lets the wrapper refer to the ad before it is constructed; it is set before
            // loadAD, so callbacks see it.
            lateinit var tempAD: UnifiedInterstitialAD
            val wrapper = object : AdCallback {
                override fun onNoAd() {
                    super.onNoAd()
                    callback.onNoAd()
                }

                override fun onADReady() {
                    super.onADReady()
                    // An ad that is ready but no longer valid is not shown; the caller's valid
                    // lambda runs instead, and callback.onADReady is never called.
                    if (tempAD.isValid) {
                        tempAD.show()
                    } else {
                        valid()
                    }
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    callback.onAdClicked()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    callback.onAdClosed()
                }

                override fun onAdShown() {
                    super.onAdShown()
                    callback.onAdShown()
                }
            }
            val ad =
                UnifiedInterstitialAD(activity, positionID, object : UnifiedInterstitialADListener {
                    // Receiving the ad is treated as ready, which shows it at once.
                    override fun onADReceive() {
                        wrapper.onADReady()
                        AdManager.adLogger.info("getInterstitialAd onADReceive")
                    }

                    override fun onVideoCached() {
                        AdManager.adLogger.info("getInterstitialAd onVideoCached")
                    }

                    override fun onNoAD(adError: AdError?) {
                        AdManager.adLogger.info("getInterstitialAd $adError")
                        wrapper.onNoAd()
                    }

                    override fun onADOpened() {
                        AdManager.adLogger.info("getInterstitialAd onADOpened")
                    }

                    // Exposure, not opening, is what counts as shown for the caller.
                    override fun onADExposure() {
                        AdManager.adLogger.info("getInterstitialAd onADExposure")
                        wrapper.onAdShown()
                    }

                    override fun onADClicked() {
                        wrapper.onAdClicked()
                    }

                    override fun onADLeftApplication() {
                        AdManager.adLogger.info("getInterstitialAd onADLeftApplication")
                    }

                    override fun onADClosed() {
                        wrapper.onAdClosed()
                        AdManager.adLogger.info("getInterstitialAd onADClosed")
                    }

                    override fun onRenderSuccess() {
                        AdManager.adLogger.info("getInterstitialAd onRenderSuccess")
                    }

                    // A render failure is reported to the caller as a close, not as no ad.
                    override fun onRenderFail() {
                        wrapper.onAdClosed()
                        AdManager.adLogger.info("getInterstitialAd onRenderFail")
                    }
                }, null, token)
            tempAD = ad
            ad.loadAD()
            // Closing destroys the ad whether or not it was shown.
            return object : Closeable {
                override fun close() {
                    tempAD.destroy()
                }
            }

        }
        return null

    }
}
