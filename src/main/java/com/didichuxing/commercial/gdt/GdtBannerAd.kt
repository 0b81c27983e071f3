/*
 * Shows GDT SDK banner ads: loadBannerView reports audit info, and addBannerView builds, sizes and
 * loads a banner in a container, returning a Closeable that tears it down.
 */
package com.didichuxing.commercial.gdt

import android.app.Activity
import android.view.ViewGroup
import com.didi.sdk.util.WindowUtil
import com.didichuxing.commercial.commom.ad.BannerAd
import com.didichuxing.publicservice.resourcecontrol.utils.DensityUtil
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.listeners.NegativeFeedbackListener
import com.qq.e.comm.managers.GDTAdSdk
import java.io.Closeable

object GdtBannerAd : BannerAd() {

    /**
     * Pairs buyerID with the SDK info for positionID and passes it to auditResource.
     */
    fun loadBannerView(
        positionID: String,
        buyerID: String,
        auditResource: (Pair<String, String>) -> Unit
    ) {
        auditResource(buyerID to GDTAdSdk.getGDTAdManger().getSDKInfo(positionID))
    }

    fun addBannerView(
        activity: Activity,
        container: ViewGroup,
        positionID: String,
        tokensList: List<String>,
        defaultWidth: Int,
        bannerListener: UnifiedBannerADListener,
        close: () -> Unit
    ): Closeable? {

        // Only the first token is used; with an empty list the method returns null.
        tokensList.getOrNull(0)?.apply {
            val view = UnifiedBannerView(activity, positionID, bannerListener, null, this)
            //禁止广点通自动刷新
            view.setRefresh(0)
            container.removeAllViews()
            var adWidth =defaultWidth
            // Zero width means window width minus 20dp, e.g. 1080 px minus 60 px at density 3
            // gives 1020.
            if (adWidth == 0) {
                val widthDis = 20f
                adWidth = WindowUtil.getWindowWidth(activity) - DensityUtil.dip2px(
                    activity,
                    widthDis
                )
            }

            // Height is width divided by 6.4, truncated: 1020 becomes 159.
            val adHeight = (adWidth / 6.4).toInt()
            val layoutParams = ViewGroup.MarginLayoutParams(adWidth, adHeight)
            container.addView(view, layoutParams)
            //用户可在这里反馈广告相关事件
            view.setNegativeFeedbackListener(object : NegativeFeedbackListener {
                override fun onComplainSuccess() {
                    close()
                }
            })
            view.loadAD()

            return object : Closeable {
                override fun close() {
                    view.destroy()
                    container.removeAllViews()
                }
            }
        }
        return null
    }
}
