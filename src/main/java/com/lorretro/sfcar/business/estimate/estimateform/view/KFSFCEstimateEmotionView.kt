/*
 * Renders the header strip of the estimate form in one of two modes, and whichever method runs
 * last decides what shows. addHummerEmotionView hides the built-in content, lets the strip wrap
 * its height and hosts a single caller-supplied view. bindData shows the built-in title,
 * background and close button, clears any hosted view and fixes the height at 50 dp.
 */
package com.lorretro.sfcar.business.estimate.estimateform.view

import com.zenvinia.sdk.util.setVisible
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.ConstantKit.setHeight
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

/**
 * 预估表单中的表情view
 */
class KFSFCEstimateEmotionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = defaultValue) : ConstraintLayout(context, attrs, defStyle) {


    /**
     * All views are nullable lookups from the inflated layout, and every later access goes through
     * ?. so a missing id just skips that step.
     */
    private val bgView: ImageView?
    private val closeView: ImageView?
    private val titleView: TextView?
    private val contentGroup: Group?
    private val hummerContainer: FrameLayout?

    init {
        inflate(context, R.layout.kf_sfc_estimate_emotion_view, this)

        titleView = findViewById(R.id.estimate_header_title)
        bgView = findViewById(R.id.estimate_header_bg)
        contentGroup = findViewById(R.id.estimate_header_content)
        hummerContainer = findViewById(R.id.hummer_container)
        closeView = findViewById(R.id.estimate_header_dialog_close)
        // The built-in header content stays hidden until bindData is called.
        contentGroup?.setVisible(false)
    }

    fun addHummerEmotionView(view: View) {
        // With clipping off, the hosted view can draw past this view's bounds and its padding.
        clipChildren = false
        clipToPadding = false
        contentGroup?.setVisible(false)
        // The height switches to WRAP_CONTENT so the hosted view sets the strip's height;
        // reassigning layoutParams applies the change.
        val lp = layoutParams
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = lp
        // Clearing first keeps at most one hosted view in the container.
        hummerContainer?.removeAllViews()
        hummerContainer?.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun bindData(data: EstimatePriceModel.PackageData?, clickListener: (() -> Unit)) {
        contentGroup?.setVisible(true)
        // A null title falls back to the default header string.
        titleView?.setTextOrDefault(data?.title, ConstantKit.getString(R.string.kf_sfc_estimate_header_title))

        closeView?.setOnClickListener {
            clickListener.invoke()
        }
        context?.let {
            bgView?.let { imageView ->
                ConstantKit.loadImage(it, data?.bgUrl, R.drawable.kf_sfc_estimate_bg, imageView)
            }
        }
        // The close button shows only when close is exactly true, so null data or a null flag
        // hides it.
        closeView?.setVisible(data?.close == true)

        hummerContainer?.removeAllViews()
        // A fixed 50 dp height replaces any WRAP_CONTENT left by addHummerEmotionView.
        setHeight(KotlinUtils.getDp(50))
    }

    companion object {
        const val defaultValue = 0
    }
}
