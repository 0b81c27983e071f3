/*
 * JavaScript bridge that forwards the URL from a page's load report to
 * PreloadTask2.trackH5ResRate.
 */
package com.didi.onehybrid.business.preload

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import com.didi.onehybrid.util.log.FusionLog

@Keep
class PreLoadRateModule {

    @JavascriptInterface
    fun onLoad(reason: String?, url: String?) {
        try{
            FusionLog.log("[PreLoadBackground] , onLoad call ${reason}, $url")
            // A null url throws here, and the empty catch swallows it, so nothing is tracked.
            PreloadTask2.trackH5ResRate(url!!)
        }catch (e:Throwable){

        }
    }
}
