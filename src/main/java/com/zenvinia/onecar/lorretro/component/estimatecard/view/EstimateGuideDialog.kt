/*
 * Shows a popup that offers to book at a guide price, using EstimateGuideInfo for its title,
 * button texts and an animation. setData must be called before the popup's views are built,
 * because initView calls updateViews, which dereferences guideInfo with !!. initView finds the
 * views, wires the buttons and records a show event. Cancel and confirm invoke the callback with
 * false or true before dismissing, while the close icon only dismisses.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.EstimateGuideInfo

class EstimateGuideDialog : SimplePopupBase() {

    private var guideInfo: EstimateGuideInfo? = null
    private var callback: ((Boolean) -> Unit)? = null

    /**
     * These are held as fields so that updateViews can reach the views looked up in initView.
     */
    private var titleView: TextView? = null
    private var cancelButton: Button? = null
    private var confirmButton: Button? = null
    private var lottieView: LottieAnimationView? = null

    override fun initView() {
        mRootView.findViewById<ImageView>(R.id.dialog_close).setOnClickListener {
            dismiss()
        }

        titleView = mRootView.findViewById(R.id.dialog_title)
        cancelButton = mRootView.findViewById(R.id.guide_cancel_btn)
        confirmButton = mRootView.findViewById(R.id.guide_confirm_btn)
        lottieView = mRootView.findViewById(R.id.guide_lottie_view)

        cancelButton?.setOnClickListener{
            callback?.invoke(false)
            dismiss()
            LorreTroOmegaHelper.trackEvent("kf_bubble_backhome_page_no_ck")
        }
        confirmButton?.setOnClickListener {
            callback?.invoke(true)
            dismiss()
            LorreTroOmegaHelper.trackEvent("kf_bubble_backhome_page_call_ck")
        }
        this.updateViews()
        LorreTroOmegaHelper.trackEvent("kf_bubble_backhome_page_sw")
    }

    override fun getLayout(): Int {
        return R.layout.dialog_estimate_back_guide
    }

    private fun updateViews() {
        titleView?.text = HighlightUtil.highlightWithColor(guideInfo!!.title, ResourcesHelper.getColor(context, R.color.color_FE01A2))
        // setTextOrDefault receives the cancel and confirm string resources as defaults alongside
        // the texts from guideInfo.
        cancelButton?.setTextOrDefault(
            guideInfo?.cancelText , ResourcesHelper.getString(context, R.string.estimate_guide_dialog_cancel)
        )
        confirmButton?.setTextOrDefault(
            guideInfo?.confirmText ,ResourcesHelper.getString(context, R.string.estimate_guide_dialog_confirm)
        )

        lottieView?.let {
            it.setAnimation(R.raw.estimate_guide)
            // The TextDelegate replaces the texts "{1}", "{2}" and "{3}" in the animation's text
            // layers with the normal price, the discount price and the booking text before
            // playback starts.
            val textDelegate = TextDelegate(it)
            it.setTextDelegate(textDelegate)
            textDelegate.setText("{1}", guideInfo?.normalPriceText)
            textDelegate.setText("{2}", guideInfo?.discountPrice)
            textDelegate.setText("{3}", guideInfo?.bookText)
            it.playAnimation()
        }
    }

    fun setData(guideInfo: EstimateGuideInfo, callback: (Boolean) -> Unit) {
        this.guideInfo = guideInfo
        this.callback = callback
    }
}
