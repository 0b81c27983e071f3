/*
 * Draws a background for the feature panel from views looked up in an inflated layout: a spacer, a
 * top area, a colour layer and an image. It extends ScrollView but dispatches no touches, so it
 * never scrolls in response to a finger. Callers size the spacer and the top area, and may then
 * load a remote image with Glide. When the image arrives, keepBottomBackground decides whether the
 * colour layer is hidden and the top area switches to a white drawable.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.feature

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.rider.R

class FeatureBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Starts true, and nothing in this class changes it except to false.
     */
    private var keepBottomBackground = true
    private val topSpace: View
    private val topBackground: FrameLayout
    private val bottomBackground: View
    private val bgImage: ImageView
    private val bgColor: View

    init {
        inflate(context, R.layout.xpanel_feature_layout_background, this)
        topSpace = findViewById(R.id.top_space)
        topBackground = findViewById(R.id.top_background)
        bottomBackground = findViewById(R.id.bottom_background)
        bgImage = findViewById(R.id.bg_image)
        bgColor = findViewById(R.id.bg_color)
    }

    /**
     * Returning false for every event means neither this view nor its children handle touches, so
     * the parent goes on to offer them to views beneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    fun applyLightBackground() {
        bgColor.setBackgroundResource(R.drawable.kf_bg_feature_xpanel_light)
    }

    fun disableKeepBottomBackground(keep: Boolean) {
        keepBottomBackground = false
    }

    /**
     * Reassigning layoutParams requests a new layout; changing the height field alone would not.
     */
    fun setTopSpaceHeight(height: Int) {
        val p = topSpace.layoutParams
        p.height = height
        topSpace.layoutParams = p
    }

    fun setTopBackgroundHeight(height: Int) {
        val p = topBackground.layoutParams
        p.height = height
        topBackground.layoutParams = p
    }

    fun setBackgroundImage(image: String?) {
        // Null or empty URLs return early, which leaves the current image and backgrounds as they
        // are.
        if (image.isNullOrEmpty()) {
            return
        }
        Glide.with(context).load(image)
            .placeholder(R.drawable.kf_bg_emotion_xp_placeholder)
            .error(R.drawable.kf_bg_emotion_xp_placeholder)
            .into(object : CustomTarget<Drawable>() {
                // The image view is sized to the drawable before the background choice is applied.
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // 图片设置完成后，如不保留底版则更换背景
                    ConstantKit.setImageViewRatioHeight(bgImage, resource)
                    if (!keepBottomBackground) {
                        bgColor.visibility = View.GONE
                        topBackground.setBackgroundResource(R.drawable.kf_bg_feature_xpanel_white)
                    }
                }

                // Glide calls this when it releases the drawable, and showing the placeholder
                // keeps the view from drawing a recycled bitmap.
                override fun onLoadCleared(placeholder: Drawable?) {
                    bgImage.setImageResource(R.drawable.kf_bg_emotion_xp_placeholder)
                }
            })
    }

    /**
     * Alpha is applied only to the image view; the colour layer keeps its own opacity.
     */
    fun setBackgroundImageAlpha(alpha: Float) {
        bgImage.alpha = alpha
    }
}
