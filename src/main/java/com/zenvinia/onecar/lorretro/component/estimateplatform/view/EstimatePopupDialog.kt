/*
 * Shows a full-screen, non-cancelable popup card built from the EstimatePopup in `data`, which the
 * caller must set before the view is created. onCreateView fills in the title, subtitle,
 * highlighted amount and optional background image, then plays the entrance animation. A delayed
 * runnable on the root view hides the card and dismisses the dialog 2000 ms later. onStart then
 * dims the window behind the popup, stretches the window to full screen and passes `data?.tip` to
 * MarketDialogTipUtil.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.sdk.view.BaseDialogFragment
import com.didichuxing.publicservice.kingflower.utils.MarketDialogTipUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.travel.psnger.model.response.EstimatePopup

class EstimatePopupDialog : BaseDialogFragment() {
    /**
     * Read in onCreateView and onStart. If it is null, every text keeps the layout's own value, no
     * image is loaded and a null tip is passed on.
     */
    var data: EstimatePopup? = null
    private var popupCard: View? = null
    var targetView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses STYLE_NO_TITLE with the estimate_popup_dialog_style theme. It is applied in
        // onCreate so it is in place before the window settings made later.
        setStyle(
            STYLE_NO_TITLE,
            R.style.estimate_popup_dialog_style
        )
        // Back presses and outside touches do not close the popup, so the delayed runnable below
        // is what dismisses it.
        isCancelable = false
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Skipped when the dialog is null.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Inflated with `container` as root. With a null container the layout's own root is
        // returned.
        val rootView = inflater.inflate(R.layout.kf_dialog_estimate_popup, container)

        popupCard = rootView.findViewById(R.id.popup_card)
        val popupTitle: TextView = rootView.findViewById(R.id.coupon_title)
        val popupSubTitle: TextView = rootView.findViewById(R.id.coupon_subtitle)
        val popupAmountText: TextView = rootView.findViewById(R.id.coupon_number)
        val ivPopupBg: ImageView = rootView.findViewById(R.id.popup_bg)

        // Each text is set only when its field is non-null. Otherwise the text defined in the
        // layout stays.
        data?.title?.let {
            popupTitle.setText(it)
        }

        data?.subtitle?.let {
            popupSubTitle.setText(it)
        }

        data?.amountMsg?.let {
            // The amount text goes through HighlightUtil with the argument 40 and a fixed color
            // before it is shown.
            popupAmountText.setText(HighlightUtil.applyStyle(it, 40, Color.parseColor("#FE01A2")))
        }

        data?.let {
            // Loads the background only for a non-empty URL. Passing the fragment to Glide ties
            // the request to the fragment's lifecycle.
            if (!TextUtils.isEmpty(data!!.bgUrl)) {
                Glide.with(this@EstimatePopupDialog)
                    .load(data!!.bgUrl)
                    .into(ivPopupBg)
            }
        }

        // Requires the layout to contain popup_card. The entrance animation starts as soon as the
        // view is built.
        popupCard!!.startAnimation(AnimationUtils.loadAnimation(context, R.anim.estimate_popup_anim_in))

        // Close the popup automatically after two seconds
        rootView.postDelayed({
            // Hiding the card first makes it vanish at once. dismissAllowingStateLoss lets the
            // dismiss go through even after the state has been saved.
            popupCard?.visibility = View.INVISIBLE
            this.dismissAllowingStateLoss()
        }, 2000L)

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Runs after the dialog exists, so its window can be configured here.
        val window = dialog?.window
        val params = window?.attributes
        // dimAmount 0.4 only takes effect with FLAG_DIM_BEHIND, which is OR'd in so the existing
        // flags are kept.
        params?.dimAmount = 0.4f
        if (params != null) {
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        // Assigning the edited attributes back applies them to the window.
        window?.attributes = params
        window?.let {
            com.kwad.components.ad.splashscreen.monitor.d.n(it, Color.TRANSPARENT)
        }
        // The window fills the screen, so the card's position comes from the layout rather than
        // from the window size.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        MarketDialogTipUtil.setMarketTip(window, data?.tip)
    }

    /**
     * Animation listener that dismisses the given dialog, allowing state loss, when an animation
     * ends. Start and repeat are ignored.
     */
    class DismissListener(
        private val dialog: EstimatePopupDialog
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            dialog.dismissAllowingStateLoss()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    }
}
