/*
 * Shows a queue of guide overlays one at a time over a container view, each covering the whole
 * container and highlighting one item's view. showGuide drops the current overlay, takes the next
 * item from guideQueue and adds a new HighLightingView. Clearing that overlay's mask calls
 * showGuide again, so the sequence ends when the queue is empty. The companion's prefetch reads
 * the guide config JSON and warms Glide's disk cache with the two slider images, unless the
 * preference reports the guide as already shown.
 */
package com.zenvinia.onecar.lorretro.template.confirm.guide

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.utils.GsonUtil
import java.util.LinkedList

class PlatformGuideManager {

    private var highlightView: HighLightingView? = null
    private var guideQueue: LinkedList<PlatformGuideItem>? = null
    private lateinit var container: ViewGroup
    private lateinit var context: Context

    /**
     * Removing first keeps at most one overlay in the container. The last argument to
     * showHighlight is true when the polled item was the final one. A null or empty queue adds
     * nothing.
     */
    private fun showGuide(isCarpool: Boolean) {
        removeHighlight()
        val item = guideQueue?.poll()
        if (item != null) {
            val globalRect = Rect()
            container.getGlobalVisibleRect(globalRect)
            val rect = Rect()
            toRelativeRect(item.view, rect, globalRect)
            val highlightView = HighLightingView(context)
            highlightView.id = View.generateViewId()
            highlightView.showHighlight(rect, item.type, item.isVisible, guideQueue.isNullOrEmpty()) {
                CarPreferences.getInstance().setPlatformGuideSlidebarShown(true, isCarpool)
            }
            // A clickable overlay consumes touches instead of passing them to the views
            // underneath.
            highlightView.isClickable = true
            highlightView.setMaskClearListener { showGuide(isCarpool) }
            // -1 by -1 is MATCH_PARENT on both axes, so the overlay spans the container.
            container.addView(highlightView, FrameLayout.LayoutParams(-1, -1))
            this.highlightView = highlightView
        }
    }

    private fun removeHighlight() {
        highlightView?.let {
            container.removeView(it)
            highlightView = null
        }
    }

    /**
     * Turns the view's global visible rect into container coordinates. For example, with the
     * container's global top at 100 and the view's at 300, rect.top becomes 200.
     */
    private fun toRelativeRect(view: View, rect: Rect, rootGlobalRect: Rect) {
        view.getGlobalVisibleRect(rect)
        rect.top -= rootGlobalRect.top
        rect.bottom -= rootGlobalRect.top
        rect.left -= rootGlobalRect.left
        rect.right -= rootGlobalRect.left
    }

    companion object {
        @JvmStatic
        fun prefetch(context: Context, guideConfigJson: String) {
            // 是否已经展现过引导层
            if (CarPreferences.getInstance().isPlatformGuideSlidebarShown(true)) {
                return
            } else {
                // If the JSON does not parse to an object, nothing is preloaded.
                GsonUtil.fromJson(guideConfigJson, PlatformGuideResponse::class.java)?.apply {
                    // DATA caches the fetched source bytes, and preload() fetches without a target
                    // view.
                    Glide.with(context).load(sliderNormal?.picUrl).diskCacheStrategy(DiskCacheStrategy.DATA).preload()
                    Glide.with(context).load(sliderCarpool?.picUrl).diskCacheStrategy(DiskCacheStrategy.DATA).preload()
                }
            }
        }
    }
}
