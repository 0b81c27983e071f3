/*
 * Shows a short, non-cancelable popup card for an EstimatePopup. onCreate sets the no-title style.
 * onCreateView fills title, subtitle, amount and background from data, starts the card's enter
 * animation and schedules a dismissal 2000 ms later. onStart makes the window full screen with a
 * 0.4 dim and attaches the market tip. data must be set before the view is created, because it is
 * read only in onCreateView and onStart.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.sdk.view.BaseDialogFragment
import com.didichuxing.publicservice.kingflower.utils.MarketDialogTipUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.travel.psnger.model.response.EstimatePopup

/**
 * 预估页弹窗
 */
class KFRefactorEstimatePopupDialog : BaseDialogFragment() {

    /**
     * A null data, or a null field, leaves the layout's default text and background in place.
     */
    var data: EstimatePopup? = null

    var targetView: View? = null

    private var popupCard: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.estimate_popup_dialog_style)
        // The back key and outside taps do not close it; the delayed dismiss in onCreateView does.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view =
            inflater.inflate(
                R.layout.kf_refactor_dialog_estimate_popup,
                container
            )

        popupCard = view.findViewById(R.id.refactor_popup_card)
        val tvTitle = view.findViewById<TextView>(R.id.refactor_coupon_title)
        val tvSubTitle = view.findViewById<TextView>(R.id.refactor_coupon_subtitle)
        val tvNum = view.findViewById<TextView>(R.id.refactor_coupon_number)
        val ivBg = view.findViewById<ImageView>(R.id.refactor_popup_bg)

        data?.run {
            title?.let { tvTitle.text = it }
            subtitle?.let { tvSubTitle.text = it }
            amountMsg?.let {
                // The amount text is styled in a fixed pink, #FE01A2, through
                // HighlightUtil.applyStyle.
                tvNum.text = HighlightUtil.applyStyle(it, 40, Color.parseColor("#FE01A2"))
            }

            // TextUtils.isEmpty is true for both null and "", so no Glide request is made in
            // either case.
            if (!TextUtils.isEmpty(bgUrl)) {
                // Glide is bound to this fragment, so the request follows the dialog's lifecycle.
                Glide.with(this@KFRefactorEstimatePopupDialog)
                    .load(bgUrl)
                    .into(ivBg)
            }
        }

        // 动画
        popupCard!!.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.estimate_popup_anim_in)
        )
        // dismissAllowingStateLoss avoids the exception that a plain dismiss would throw if the
        // host state was already saved within the 2000 ms.
        view.postDelayed({ dismissAllowingStateLoss() }, 2000)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val para = this.attributes
            // FLAG_DIM_BEHIND must be set for dimAmount to take effect; the attributes are
            // reassigned so the window applies them.
            para.dimAmount = 0.4f
            para.flags = para.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            this.attributes = para
            com.kwad.components.ad.splashscreen.monitor.d.n(this, 0)
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            setLayout(-1, -1)
        }
        MarketDialogTipUtil.setMarketTip(dialog?.window, data?.tip)
    }
}
