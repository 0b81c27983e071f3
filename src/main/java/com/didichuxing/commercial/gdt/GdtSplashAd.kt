/*
 * GDT splash ad singleton; loadSplashAD just passes buyerID paired with the SDK info for
 * positionID to auditResource.
 */
package com.didichuxing.commercial.gdt

import com.didichuxing.commercial.commom.ad.SplashAd
import com.qq.e.comm.managers.GDTAdSdk

object GdtSplashAd : SplashAd() {

    suspend fun loadSplashAD(
        buyerID: String,
        positionID: String
        , auditResource: (Pair<String, String>) -> Unit
    ) {
        auditResource(buyerID to GDTAdSdk.getGDTAdManger().getSDKInfo(positionID))
    }
}
