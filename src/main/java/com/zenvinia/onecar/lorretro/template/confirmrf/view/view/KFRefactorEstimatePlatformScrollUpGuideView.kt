/*
 * Shows a slide-up prompt with an arrow image and a text label, and keeps itself hidden until a
 * view model event turns it on. The fragment constructor subscribes to a status action and to the
 * fragment-scoped KFRefactorEstimatePlatformViewModel's guideScrollEvent, and each one changes
 * this view's visibility or its text. Both subscriptions are bound to the fragment's view
 * lifecycle, so that constructor may run only while the fragment has a view, and they end when
 * that view is destroyed.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorEstimateStatusAction
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorGuideScrollMoreEvent
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.widgets.CircleIconView
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.KotlinUtils

/**
 * 上滑引导view
 */
class KFRefactorEstimatePlatformScrollUpGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Because the layout is attached to this view, inflate returns this view itself, so setting
     * the background or visibility through rootView affects the whole guide.
     */
    private val rootView =
            LayoutInflater.from(context).inflate(R.layout.kf_refactor_estimate_platform_scroll_up, this, true)

    private val slideUpText: TextView = rootView.findViewById(R.id.refactor_slide_up_tv)
    private val iconContainer: FrameLayout = rootView.findViewById(R.id.refactor_slide_up_icon_container)
    /**
     * Becomes true the first time an enable event shows the guide; nothing in this class sets it
     * back to false.
     */
    var guideShown: Boolean = false
    var firstIcon: CircleIconView? = null
    var secondIcon: CircleIconView? = null
    var thirdIcon: CircleIconView? = null

    init {
        val arrow = rootView.findViewById<ImageView>(R.id.refactor_slide_up_arrow)
        ConstantKit.loadImageRes(R.drawable.ic_estimate_slide_up_white_v2, context, arrow)
        rootView.setBackgroundResource(R.drawable.slide_up_bg)
        // Starts hidden; only a GuideViewClickEnableEvent with enable set to true makes it
        // visible.
        visibility = GONE
        setPadding(dp2px(10), dp2px(4), dp2px(10), dp2px(4))
        orientation = HORIZONTAL
    }

    /**
     * Builds a 16 dp square icon shifted right by marginLeft pixels; the first icon gets the brand
     * background and every other icon gets the more background.
     */
    private fun createIcon(marginLeft: Int, isFirst: Boolean): CircleIconView {
        val iconView = CircleIconView(context)
        iconView.layoutParams = ViewGroup.MarginLayoutParams(KotlinUtils.getDp(16), KotlinUtils.getDp(16)).apply {
            leftMargin = marginLeft
        }
        val id = if (isFirst) R.drawable.kf_bg_brand_icon else R.drawable.kf_bg_brand_more_icon
        iconView.background = KotlinUtils.getApplicationContext().resources.getDrawable(id)
        iconView.scaleType = ImageView.ScaleType.CENTER_CROP
        return iconView
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    constructor(fragment: Fragment) : this(fragment.requireContext()) {
        KotlinKit.registerAction(fragment.viewLifecycleOwner, KFRefactorEstimateStatusAction::class.java) {
            // Hiding is posted so that it runs later on the UI thread rather than inside the
            // action callback.
            post {
                if (slideUpText == null) {
                    return@post
                }
                visibility = GONE
            }
        }

        ViewModelProvider(fragment).get(KFRefactorEstimatePlatformViewModel::class.java).apply {
            guideScrollEvent.observe(fragment.viewLifecycleOwner) {
                if (slideUpText == null) {
                    return@observe
                }
                when (it) {
                    is KFRefactorGuideScrollMoreEvent.GuideViewClickEnableEvent -> {
                        // The label changes only when the guide is shown; a disabled event hides
                        // the view and leaves the previous text in place.
                        if (it.enable) {
                            visibility = VISIBLE
                            slideUpText.text = it.text
                            guideShown = true
                        } else {
                            visibility = GONE
                        }
                    }
                    is KFRefactorGuideScrollMoreEvent.GuideViewGoneEvent -> {
                            rootView.visibility = GONE
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
            // Any new selectedWithBoxInnerStatus value, whatever it holds, sends the view model a
            // fresh GuideViewVisibleEvent through updateScrollEvent.
            selectedWithBoxInnerStatus.observe(fragment.viewLifecycleOwner) {
                updateScrollEvent(KFRefactorGuideScrollMoreEvent.GuideViewVisibleEvent())
            }
        }
    }
}
