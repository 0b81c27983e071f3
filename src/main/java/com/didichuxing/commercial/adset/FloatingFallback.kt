package com.didichuxing.commercial.adset

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.gdt.InterstitialCallBack
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.didichuxing.publicservice.kingflower.utils.GlideUtil
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.didichuxing.publicservice.resourcecontrol.utils.DensityUtil
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceTrack

/**
 * Used when a banner slot got no ad tokens while the floating entry is shown: the slot shows the
 * resource's own image instead (width defaultWidth px, or the container's; height defaultHeight
 * dp). Without an image, or when the page is gone, the caller is told there is no ad.
 */
internal fun showFloatingFallback(
    activity: Activity,
    container: ViewGroup,
    defaultWidth: Int,
    defaultHeight: Float,
    adResource: LorreTroResModel,
    interstitialCallBack: InterstitialCallBack?
) {
    val image = adResource.image
    if (image.isNullOrEmpty() || activity.isFinishing || activity.isDestroyed) {
        container.visibility = View.GONE
        interstitialCallBack?.onNoAd()
        return
    }
    val imageView = ImageView(activity)
    imageView.scaleType = ImageView.ScaleType.FIT_XY
    val width = if (defaultWidth > 0) defaultWidth else ViewGroup.LayoutParams.MATCH_PARENT
    val height = DensityUtil.dip2px(activity, defaultHeight)
    container.removeAllViews()
    container.addView(imageView, ViewGroup.LayoutParams(width, height))
    container.visibility = View.VISIBLE
    GlideUtil.getGlideRequest(activity)?.load(image)?.into(imageView)
    AdManager.adLogger.info("AdSet floating fallback shown: ${adResource.resName}")
    ResourceTrack.trackURL(adResource.imp_tracks)
    TrackEventHelper.trackEventSW(adResource.log_data)
    interstitialCallBack?.onShow(null)
}
