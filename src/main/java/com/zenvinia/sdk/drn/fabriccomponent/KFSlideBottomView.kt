/*
 * Loads a banner ad into this FrameLayout and records the size it asked for. loadBannerView takes
 * the current activity and derives a width and a height value from the payload's scene and
 * split-window state. It stores them in three read-only properties, then hands itself to AdManager
 * to load and show the banner. The properties are set before the load call, so callbacks fired
 * later can read them; KFSlideBottomViewManager reads them when reporting the size to JavaScript.
 */
package com.zenvinia.sdk.drn.fabriccomponent

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.util.WindowUtil
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.gdt.InterstitialCallBack
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.zenvinia.sdk.split.WindowSplitManager
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class KFSlideBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Main-thread coroutine scope passed to AdManager for the banner load; onDetachedFromWindow
     * cancels it, so any work launched in it ends once the view detaches.
     */
    val scope = MainScope()
    /**
     * Width in pixels passed to the most recent banner load; stays 0 until loadBannerView runs
     * with a current activity.
     */
    var bannerWidthPx: Int = 0
        private set
    /**
     * Fixed height in dp that the manager reports in place of its width-based estimate; 0 means
     * none, as when the preload list lacks "adset" or also contains "youlianghui".
     */
    var adsetNotifyHeightDp: Int = 0
        private set
    /**
     * True when the last load had scene "mainFlow" and WindowSplitManager.isSplit set; the manager
     * then reports bannerWidthPx instead of recomputing the width.
     */
    var usesSplitWidth: Boolean = false
        private set

    /**
     * With no current activity this only logs, and the three size properties keep their previous
     * values.
     */
    fun loadBannerView(data: LorreTroResModel, interstitialCallBack: InterstitialCallBack) {
        val currentActivity = ActivityLifecycleManager.getInstance().currentActivity
        if (currentActivity != null) {
            var adHeightDp: Int
            val isMainScene = data.scene == "mainFlow"
            val splitEnabled = isMainScene && WindowSplitManager.isSplit
            usesSplitWidth = splitEnabled
            val heightForAd: Int
            val adWidthPx: Int
            if (isMainScene) {
                val screenWidth = WindowUtil.getWindowWidth(currentActivity)
                val targetWidth = if (splitEnabled) {
                    // Uses the main container width when it is positive, otherwise half the
                    // screen; e.g. a 1600 px screen with no container width gives 800.
                    WindowSplitManager.mainContainerWidthPixels.takeIf { it > 0 } ?: (screenWidth / 2)
                } else {
                    screenWidth
                }
                // Subtracts getDp(24) and clamps at zero; e.g. if getDp(24) is 72, a target of 800
                // gives 728, and a target below 72 gives 0.
                adWidthPx = (targetWidth - KotlinUtils.getDp(24)).withMinZero()
                heightForAd = 103
                // Only the main scene gets a white rounded-rectangle background; the other branch
                // leaves the background as it was.
                val drawable = GradientDrawable()
                drawable.cornerRadius = KotlinUtils.getDpFloat(15)
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.setColor(Color.WHITE)
                background = drawable
            } else {
                adWidthPx = KotlinUtils.getDp(280)
                heightForAd = 83
            }

            // A fixed notify height is only reported for "adset" preloads that do not include "youlianghui"
            adHeightDp = if (data.pre_load?.contains("adset") == true && data.pre_load?.contains("youlianghui") != true) heightForAd else 0
            bannerWidthPx = adWidthPx
            adsetNotifyHeightDp = adHeightDp

            LogUtil.fi("KFSlideBottomView loadBannerAndShowBanner")
            // heightForAd goes to the loader whether or not a notify height was recorded above.
            AdManager.getInstance().loadBannerAndShowBanner(scope, this, currentActivity, data, adWidthPx, interstitialCallBack, heightForAd.toFloat())
        } else {
            LogUtil.fi("KFSlideBottomView currentActivity为null")
        }
    }

    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }
}

private fun Int.withMinZero(): Int = if (this < 0) 0 else this
