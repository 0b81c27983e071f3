/*
 * Loads an AdSet server-to-server banner from a token and renders it into a caller-owned
 * container. addBannerView starts the load and returns a Closeable at once; the load and render
 * callbacks then check isLoadCurrent, the ad's usability and the shared closed flag before the
 * view is added, and they forward events to AdsetBannerADListener. loadBannerView is a separate
 * suspend call that reads the banner's S2S info string on the IO dispatcher and never throws.
 */
package com.didichuxing.commercial.adset

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import com.didi.sdk.util.WindowUtil
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.commom.ad.BannerAd
import com.didichuxing.publicservice.resourcecontrol.utils.DensityUtil
import com.kc.openset.ad.banner.OSETBanner
import com.kc.openset.ad.banner.OSETBannerAd
import com.kc.openset.ad.listener.OSETBannerAdLoadListener
import com.kc.openset.ad.listener.OSETBannerListener

import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AdSet Banner 广告封装
 */
object AdsetBannerAd : BannerAd() {

    const val DEFAULT_BANNER_HEIGHT_DP = 103f// 默认banner高度
    const val SIDEBAR_BANNER_HEIGHT_DP = 83f// 侧滑页banner高度

    /**
     * Returns null and loads nothing when tokensList is empty; otherwise the returned Closeable is
     * the caller's way to cancel or tear down this one request.
     */
    fun addBannerView(
        activity: Activity,
        container: ViewGroup,
        positionID: String,
        tokensList: List<String>,
        resName: String = "",
        defaultWidth: Int,
        bannerHeightDp: Float = DEFAULT_BANNER_HEIGHT_DP,
        bannerListener: AdsetBannerADListener,
        close: () -> Unit,
        isLoadCurrent: () -> Boolean = { true }
    ): Closeable? {
        // Only the first token is used; any further tokens in the list are ignored.
        val token = tokensList.getOrNull(0) ?: return null
        // The ad is stored here only after it passes the checks below. Closing before that marks
        // the request closed, so a later result is destroyed instead of shown.
        val adRef = AtomicReference<OSETBannerAd?>(null)
        val closed = AtomicBoolean(false)
        // Calling close twice is harmless, because getAndSet hands the stored ad to only one
        // caller, so destroy runs at most once per ad.
        val closeable = object : Closeable {
            override fun close() {
                closed.set(true)
                adRef.getAndSet(null)?.destroy()
                container.removeAllViews()
            }

        }
        val banner = OSETBanner()
        // Width is in pixels: a defaultWidth of 0 means the window width minus a 20dp margin,
        // while any other value is used as given.
        val width = if (defaultWidth == 0) {
            WindowUtil.getWindowWidth(activity) - DensityUtil.dip2px(activity, 20f)
        } else defaultWidth
        // The SDK receives 0dp as the width when defaultWidth is 0; otherwise the pixel width is
        // converted, e.g. 1080px at density 3 gives 360dp.
        val adWidthDp = if (defaultWidth == 0) 0 else DensityUtil.px2dip(activity, defaultWidth.toFloat())
        // Pixel height for the container, e.g. 103dp at density 3 gives 309px.
        val vHeight = DensityUtil.dip2px(activity, bannerHeightDp)
        val loadListener = object : OSETBannerAdLoadListener {
            override fun onLoadFail(code: String, message: String) {
                // A stale request fails silently: the container keeps its visibility and the
                // listener is not told.
                if (!isLoadCurrent()) return
                AdManager.adLogger.info("AdSet Banner loadFail: $code - $message")
                container.visibility = View.GONE
                bannerListener.onNoAd()
            }

            override fun onLoadSuccess(osetBannerAd: OSETBannerAd) {
                AdManager.adLogger.info("AdSet Banner onLoadSuccess")
                // A result that is no longer wanted is destroyed so the SDK object does not leak.
                if (!isLoadCurrent()) {
                    osetBannerAd.destroy()
                    return
                }
                if (!osetBannerAd.isUsable) {
                    AdManager.adLogger.info("AdSet Banner ad not usable (expired)")
                    osetBannerAd.destroy()
                    container.visibility = View.GONE
                    bannerListener.onNoAd()
                    return
                }
                // The ad is stored before closed is checked. If close runs at the same moment,
                // either close or this branch gets it through getAndSet, so the ad is destroyed
                // exactly once.
                adRef.set(osetBannerAd)
                if (closed.get()) {
                    adRef.getAndSet(null)?.destroy()
                    return
                }

                osetBannerAd.render(
                    activity,
                    object : OSETBannerListener {
                        override fun onClick(view: View) {
                            bannerListener.onClick()
                            AdManager.adLogger.info("AdSet Banner onClick")
                        }

                        // This calls the caller's close lambda, not the returned Closeable, so any
                        // teardown depends on what the caller passed in.
                        override fun onClose(view: View) {
                            close()
                            bannerListener.onClose()
                            AdManager.adLogger.info("AdSet Banner onClose")
                        }

                        // Render errors hide the container and report no ad, the same as a load
                        // failure.
                        override fun onError(code: String, message: String) {
                            AdManager.adLogger.info("AdSet Banner onError: $code - $message")
                            container.visibility = View.GONE
                            bannerListener.onNoAd()
                        }

                        override fun onRenderSuccess(view: View) {
                            AdManager.adLogger.info("AdSet Banner onRenderSuccess")
                            // A render that finishes after the request went stale, or while the
                            // container is off-window, is dropped and onRenderSuccess is not sent.
                            if (!isLoadCurrent()) return
                            if (!ViewCompat.isAttachedToWindow(container)) return
                            container.removeAllViews()
                            // If the container has no layout params, it keeps its current size and
                            // only the ad view is added.
                            container.layoutParams?.also {
                                it.width = width
                                it.height = vHeight
                                container.layoutParams = it
                            }
                            container.addView(
                                view, ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            )
                            bannerListener.onRenderSuccess()
                        }

                        override fun onShow(view: View) {
                            bannerListener.onShow()
                            AdManager.adLogger.info("AdSet Banner onShow")
                        }
                    }
                )
            }
        }
        // The height is truncated to whole dp, e.g. 83.5f becomes 83.
        banner.setContext(activity).setPosId(positionID)
            .setAdSize(adWidthDp, bannerHeightDp.toInt())
        banner.loadS2SAd(token, loadListener)
        return closeable
    }

    /**
     * 获取 Banner 的 S2S 信息，返回 (S2S 信息, "")
     */
    suspend fun loadBannerView(
        activity: Activity,
        positionID: String,
        resName: String = ""
    ): Pair<String, String> {
        // Any exception from the SDK is logged and turns into an empty string, so callers get an
        // empty S2S value rather than a failure.
        val s2sInfo: String = withContext(Dispatchers.IO) {
            try {
                OSETBanner.getInstance().setContext(activity).setPosId(positionID).s2SInfo
            } catch (e: Exception) {
                AdManager.adLogger.info("AdSet Banner getS2SInfo failed: ${e.message}")
                ""
            }
        }
        // The second element is always an empty string.
        return s2sInfo to ""
    }

    /**
     * Callbacks the banner flow forwards to its caller; onNoAd covers load failure, an unusable ad
     * and render errors.
     */
    interface AdsetBannerADListener {
        fun onShow()
        fun onClose()
        fun onClick()
        fun onNoAd()
        fun onRenderSuccess()
    }
}
