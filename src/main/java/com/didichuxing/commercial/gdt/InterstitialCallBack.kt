/*
 * Listener for interstitial show, close and no-ad events; the ad may be null.
 */
package com.didichuxing.commercial.gdt

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

interface InterstitialCallBack {
    fun onShow(ad: UnifiedInterstitialAD?)
    fun onClose(ad: UnifiedInterstitialAD?)
    fun onNoAd()
}
