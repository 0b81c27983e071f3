/*
 * Two steps for AdSet splash ads on the OSETSplash singleton. First, loadSplashAD reads the S2S
 * info string on the IO dispatcher. Second, showSplashAd loads one token. On success, it checks
 * that the ad is still usable and that the activity, container and caller-owned splashClosed flag
 * still allow display, then shows the ad in the container. Ad events go to the AdCallback, and
 * onDismissed runs only after a shown ad closes. This file reads the AtomicBoolean but never
 * writes it.
 */
package com.didichuxing.commercial.adset

import android.app.Activity
import android.view.ViewGroup
import com.didichuxing.commercial.commom.AdCallback
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.commom.ad.SplashAd
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.kc.openset.ad.listener.OSETSplashAdLoadListener
import com.kc.openset.ad.listener.OSETSplashListener
import com.kc.openset.ad.splash.OSETSplash
import com.kc.openset.ad.splash.OSETSplashAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

object AdsetSplashAd : SplashAd() {

    suspend fun loadSplashAD(
        activity: Activity, positionID: String
    ): Pair<String, String> {
        // Fetch the S2S info on the IO dispatcher, off the main thread
        val s2sInfo = withContext(Dispatchers.IO) {
            // A failure while reading s2SInfo is logged and becomes an empty string rather than
            // propagating.
            try {
                OSETSplash.getInstance()
                    .setContext(activity)
                    .setPosId(positionID)
                    .s2SInfo
            } catch (e: Exception) {
                AdManager.adLogger.info("AdSet Splash getS2SInfo failed: ${e.message}")
                ""
            }
        }
        // The second element of the pair is always an empty string.
        return s2sInfo to ""
    }

    fun showSplashAd(
        activity: Activity,
        container: ViewGroup,
        positionID: String,
        tokens: List<String>,
        splashClosed: AtomicBoolean,
        callback: AdCallback,
        onDismissed: () -> Unit,
        valid: () -> Unit
    ) {
        // A single load starts on the singleton, for the first non-blank token (or the first token
        // if all are blank). An empty list starts nothing.
        for (s2sData in tokens.sortedBy { it.isBlank() }.take(1)) {
            // Example: tokens ["", "a", "b"] sort stably to ["a", "b", ""], so only "a" is loaded.
            OSETSplash.getInstance()
                .setContext(activity)
                .setPosId(positionID)
                .loadS2SAd(s2sData, object : OSETSplashAdLoadListener {
                    override fun onLoadFail(code: String, message: String) {
                        // Load failures are posted to the UI thread. The success path calls its
                        // callbacks directly on the listener's thread.
                        activity.runOnUiThread {
                            callback.onNoAd()
                            AdManager.adLogger.info("AdSet Splash loadFail: $code - $message")
                        }
                    }

                    override fun onLoadSuccess(osetSplashAd: OSETSplashAd) {
                        // An expired ad calls valid() and then onNoAd, and none of the container
                        // checks run.
                        if (!osetSplashAd.isUsable) {
                            AdManager.adLogger.info("AdSet Splash ad not usable (expired)")
                            valid()
                            callback.onNoAd()
                            return
                        }

                        // Container can no longer show the ad: record the reason and report the ad as closed
                        val unavailableReason = when {
                            // The checks run in this order and the first match wins. For example,
                            // if splashClosed is true and the activity is finishing, the reason is
                            // "splash_timeout_closed".
                            splashClosed.get() -> "splash_timeout_closed"
                            activity.isFinishing -> "activity_finishing"
                            activity.isDestroyed -> "activity_destroyed"
                            !container.isAttachedToWindow -> "container_detached"
                            else -> null
                        }

                        if (unavailableReason != null) {
                            AdManager.adLogger.info("AdSet Splash onLoadSuccess but container unavailable: $unavailableReason")
                            // The isUsable value passed here is always true, because unusable ads
                            // returned earlier.
                            TrackEventHelper.trackContainerClosed("adset", unavailableReason, osetSplashAd.isUsable, positionID)
                            // An unavailable container is reported as closed, not as no ad, and
                            // onDismissed is not called.
                            callback.onAdClosed()
                            return
                        }

                        osetSplashAd.showAd(
                            activity,
                            container,
                            object : OSETSplashListener {
                                // Closing the detail view is only logged. It does not reach the
                                // callback.
                                override fun onAdDetailViewClosed() {
                                    AdManager.adLogger.info("AdSet Splash onAdDetailViewClosed")
                                }

                                override fun onClick() {
                                    callback.onAdClicked()
                                    AdManager.adLogger.info("AdSet Splash onClick")
                                }

                                // This is the only path that calls onDismissed, and it runs after
                                // onAdClosed.
                                override fun onClose() {
                                    AdManager.adLogger.info("AdSet Splash onClose")
                                    callback.onAdClosed()
                                    onDismissed()
                                }

                                // Display errors report onNoAd without calling onDismissed.
                                override fun onError(code: String, message: String) {
                                    callback.onNoAd()
                                    AdManager.adLogger.info("AdSet Splash onError: $code - $message")
                                }

                                override fun onShow() {
                                    callback.onAdShown()
                                    AdManager.adLogger.info("AdSet Splash onShow")
                                }
                            }
                        )
                    }
                })
        }
    }
}
