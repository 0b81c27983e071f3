/*
 * JavaScript bridge that lets page script report that its preload has finished.
 */
package com.didi.onehybrid.business.preload

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import com.didi.onehybrid.util.log.FusionLog

@Keep
class PreLoadModule {

    private val mainHandler = Handler(Looper.getMainLooper())
    @JavascriptInterface
    fun preLoadFinish() {
        // JavascriptInterface calls arrive off the main thread, so PreloadTask2.itemComplete runs
        // after being posted to the main looper.
        mainHandler.post {
            FusionLog.log("[PreLoadBackground] >> item preLoad complete by h5 callback!")
            PreloadTask2.itemComplete(false)
        }
    }
}
