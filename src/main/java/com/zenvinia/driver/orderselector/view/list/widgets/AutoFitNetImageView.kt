/*
 * Shows a network image and sets its own height so the image keeps its width-to-height ratio at
 * the view's current width. The image loader reports back through onDisplaySuccess and
 * onDisplayFailed. An image with a usable size may trigger a height change. An image with no size,
 * or a failed load, hides the view. onSizeChanged records the ratio the view has now, so a later
 * image with that same ratio skips the relayout.
 */
package com.zenvinia.driver.orderselector.view.list.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.didi.sdk.business.api.WebService
import com.didi.sdk.tools.imageloader.ImageLoader
import com.didi.sdk.tools.widgets.NetImageView
import kotlin.math.roundToInt

/**
 * 高度自适应的图片
 */
open class AutoFitNetImageView : NetImageView, View.OnClickListener, ImageLoader.DisplayCallback {

    /**
     * Width over height of the view as last laid out; stays zero until a size with both sides
     * positive is seen.
     */
    private var aspectRatio: Float = 0f
    private var clickUrl: String? = null
    private val hiddenVisibility: Int = View.GONE

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        scaleType = ImageView.ScaleType.FIT_XY
    }

    final override fun onDisplaySuccess(img: Drawable?): Boolean {
        val imgWidth: Int = img?.intrinsicWidth ?: 0
        val imgHeight: Int = img?.intrinsicHeight ?: 0
        if (imgWidth > 0 && imgHeight > 0) {
            // Example: a 400x200 image gives 2.0. If the view already measures 2.0, its layout is
            // left alone.
            if (aspectRatio == 0f || aspectRatio != imgWidth / imgHeight.toFloat()) {
                adjustHeightToRatio(imgWidth, imgHeight)
            }
        } else {
            applyHiddenVisibility()
        }
        return false
    }

    private fun applyHiddenVisibility() {
        if (visibility != hiddenVisibility) {
            visibility = hiddenVisibility
            requestLayout()
        }
    }

    private fun adjustHeightToRatio(imgWidth: Int, imgHeight: Int) {
        // Example: a view 300 px wide showing a 400x200 image gets 300*200/400 = 150 px of height.
        val ratio = width * imgHeight.toFloat() / imgWidth
        layoutParams.height = ratio.roundToInt()
        requestLayout()
    }

    final override fun onDisplayFailed(): Boolean {
        applyHiddenVisibility()
        return false
    }

    /**
     * Opens clickUrl through WebService and does nothing while it is null.
     */
    override fun onClick(v: View?) {
        clickUrl?.let {
            WebService.getInstance().openWebPage(context, it)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            aspectRatio = w / h.toFloat()
        }
    }

    /**
     * Any listener set from outside is refused with UnsupportedOperationException.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        throw UnsupportedOperationException()
    }
}
