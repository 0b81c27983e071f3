/*
 * Abstract interstitial ad type that adds no members to BaseAd.
 */
package com.example.guanggao2.adsdk.common.ad

import com.didichuxing.commercial.commom.BaseAd

abstract class InterstitialAd: BaseAd() {

}
