/*
 * Shows one step of a spotlight guide. showHighlight places an image exactly over the target
 * rectangle and lays a full-size dim mask on top with that rectangle cut out. It then posts
 * addDescription to attach a hint panel above or below the target once layout is done. The image
 * URL and hint text come from a lazily parsed guide config that every instance shares, with the
 * step type's default text as the fallback. A tap on the next button fires the mask-clear
 * listener, and on the last step it also calls the finish callback.
 */
package com.zenvinia.onecar.lorretro.template.confirm.guide

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.store.CarConfigStore

/**
 * description ：高亮引导
 */
class HighLightingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Dims everything except the highlighted rectangle, so the target image underneath shows
     * through the cut-out.
     */
    private val maskView = MaskView(context)
    private val highlightRect = Rect()
    /**
     * Invoked on every next-button tap, before the finish callback of the last step runs.
     */
    private var maskClearListener: (() -> Unit)? = null
    private var formGuideListener: ((String) -> Unit)? = null

    fun showHighlight(
        contentRect: Rect,
        type: PlatformGuideItem.Type,
        round: Boolean,
        isLast: Boolean,
        finishListener: () -> Unit
    ) {

        highlightRect.set(contentRect)
        val imageView = ImageView(context)
       val imageUrl = getImageUrl(type)
        imageUrl?.let {
            // With no URL the image stays empty, but it still takes its place and anchors the
            // description panel.
            Glide.with(context).load(imageUrl).into(imageView)
        }
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        // A generated id is needed because the description panel is positioned with RelativeLayout
        // rules that refer to this view.
        imageView.id = generateViewId()
        // Size plus left and top margins place the image exactly on the target, so contentRect
        // must be in this layout's coordinates.
        val imgLp = LayoutParams(contentRect.width(), contentRect.height())
        imgLp.leftMargin = contentRect.left
        imgLp.topMargin = contentRect.top
        addView(imageView, imgLp)
        // Added after the image so it draws on top of it; the cut-out uses the same rectangle as
        // the image.
        addView(maskView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        maskView.setRound(round)
        maskView.setHighLightingRect(contentRect)
        // Posted so that height has been measured by the time addDescription compares the target
        // position against it.
        post {
            addDescription(contentRect, imageView, type, isLast, finishListener)
        }
    }

    private fun addDescription(
        rect: Rect,
        targetView: View,
        type: PlatformGuideItem.Type,
        isLast: Boolean,
        onNext: () -> Unit
    ) {
        // cy is negative when the target's center lies in the top 66% of this view. For example,
        // with height 1000, centerY 500 gives -160 and the panel goes below the target, while
        // centerY 800 gives 140 and the panel goes above.
        val cy = rect.centerY() - height * 0.66f
        val descLayout: View = if (cy < 0) {
            inflate(context, R.layout.layout_platform_guide_desc_bottom, null)
        } else {
            inflate(context, R.layout.layout_platform_guide_desc_top, null)
        }
        val layoutDesc = descLayout.findViewById<LinearLayout>(R.id.layout_desc)
        val tvDesc = descLayout.findViewById<TextView>(R.id.tv_desc)
        val tvNext = descLayout.findViewById<TextView>(R.id.tv_next)
        tvDesc.text = getDescText(type)
        if (isLast) {
            tvNext.text = "我知道了"
        } else {
            tvNext.text = "下一步"
        }
        // The cast relies on layout_desc sitting inside a LinearLayout in both inflated layouts.
        val descLp = layoutDesc.layoutParams as LinearLayout.LayoutParams
        // Sets both the panel's gravity within its parent and its children's gravity, so the hint
        // lines up with where each target sits.
        when(type) {
            PlatformGuideItem.Type.SLIDER_NORMAL -> {
                descLp.gravity = Gravity.CENTER_HORIZONTAL
                layoutDesc.gravity = Gravity.CENTER_HORIZONTAL
            }
            PlatformGuideItem.Type.SLIDER_CARPOOL -> {
                descLp.gravity = Gravity.START
                layoutDesc.gravity = Gravity.START
            }
            PlatformGuideItem.Type.SELECT_CARPOOL -> {
                descLp.gravity = Gravity.END
                layoutDesc.gravity = Gravity.END
            }
            PlatformGuideItem.Type.SELECT_NORMAL -> {
                descLp.gravity = Gravity.END
                layoutDesc.gravity = Gravity.END
            }
            PlatformGuideItem.Type.CONFIRM_BUTTON -> {
                descLp.gravity = Gravity.CENTER_HORIZONTAL
                layoutDesc.gravity = Gravity.CENTER_HORIZONTAL
            }
        }
        layoutDesc.layoutParams = descLp
        val descBottomLp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Below: the panel starts under the image. Above: the panel's bottom is aligned with the
        // image's bottom, then raised by the rectangle's height so it ends at the image's top.
        if (cy < 0) {
            descBottomLp.addRule(BELOW, targetView.id)
            descBottomLp.addRule(ALIGN_LEFT, targetView.id)
        } else {
            descBottomLp.addRule(ALIGN_BOTTOM, targetView.id)
            descBottomLp.addRule(ALIGN_LEFT, targetView.id)
            descBottomLp.bottomMargin = rect.height()
        }
        addView(descLayout, descBottomLp)
        // Only the last step also calls onNext; earlier steps just notify the mask-clear listener.
        tvNext.setOnClickListener {
            maskClearListener?.invoke()
            if (isLast) {
                onNext()
            }
        }
    }

    /**
     * Returns null when the config or the step's entry is missing, so no image is loaded.
     */
    private fun getImageUrl(type: PlatformGuideItem.Type) : String? {
        return when(type) {
            PlatformGuideItem.Type.SLIDER_NORMAL -> mConfig?.sliderNormal?.picUrl
            PlatformGuideItem.Type.SLIDER_CARPOOL -> mConfig?.sliderCarpool?.picUrl
            PlatformGuideItem.Type.SELECT_CARPOOL -> mConfig?.selectCarpool?.picUrl
            PlatformGuideItem.Type.SELECT_NORMAL -> mConfig?.selectNormal?.picUrl
            PlatformGuideItem.Type.CONFIRM_BUTTON -> mConfig?.confirmButton?.picUrl
        }
    }

    /**
     * Falls back to the enum's built-in text when the config, the step's entry or its text is
     * null.
     */
    private fun getDescText(type: PlatformGuideItem.Type) : String {
        return when(type) {
            PlatformGuideItem.Type.SLIDER_NORMAL -> mConfig?.sliderNormal?.text
            PlatformGuideItem.Type.SLIDER_CARPOOL -> mConfig?.sliderCarpool?.text
            PlatformGuideItem.Type.SELECT_CARPOOL -> mConfig?.selectCarpool?.text
            PlatformGuideItem.Type.SELECT_NORMAL -> mConfig?.selectNormal?.text
            PlatformGuideItem.Type.CONFIRM_BUTTON -> mConfig?.confirmButton?.text
        } ?: type.defaultText
    }

    private val tag = "HighLightingView"

    companion object {

        /**
         * Parsed once on first access and then shared. A blank stored string or any exception
         * during parsing yields null, so every lookup uses the defaults, and later changes to the
         * stored string are not seen.
         */
        private val mConfig by lazy {
            try {
                val string = CarConfigStore.getInstance().getPlatformGuideData()

                if (!string.isNullOrBlank()) {
                    GsonUtil.fromJson3(
                        string,
                        PlatformGuideResponse::class.java
                    )
                } else null

            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    }

    fun setFormGuideListener(listener: (String) -> Unit) {
        formGuideListener = listener
    }

    fun setMaskClearListener(listener: () -> Unit) {
        maskClearListener = listener
    }
}
