/*
 * Shows a full-screen dialog for a guarantee card, filling image, title, subtitle, description and
 * button from guaranteeCard, and fading itself out when the button is tapped. The caller must
 * assign guaranteeCard before the fragment is created: onCreate reads it to send an exposure event
 * and onCreateView binds it, and with no card the views stay empty and the button gets no
 * listener. onStart styles the window each time the dialog starts. The click handler saves the
 * card's compensation id in CarPreferences, starts a fade and dismisses only when the fade ends.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.TextUtil
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.ReplyGuaranteeCard

class CarInsuranceDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {

    }

    private var bgImage: ImageView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var btnView: TextView? = null
    private var descView: TextView? = null

    /**
     * Set by the caller before showing; read in onCreate, bindViews and onClick and never written
     * here.
     */
    var guaranteeCard: ReplyGuaranteeCard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.estimate_popup_dialog_style)

        guaranteeCard?.run {
            // Only cards whose source is INSURANCE_SOURCE send the exposure event; its txt is
            // title and subtitle joined with no separator.
            if ("INSURANCE_SOURCE" == source) {
                LorreTroOmegaHelper.trackOrderEventWithParams("kf_call_compensate_popup_sw", mapOf("type" to type, "txt" to (title + subTitle)))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The two-argument inflate attaches to container when one is given and then returns the
        // container rather than the layout root.
        val view = inflater.inflate(R.layout.kf_dialog_car_insurance, container)
        bindViews(view)
        return view
    }

    private fun bindViews(rootView: View) {
        // Without a context nothing is looked up, so all view fields stay null and the later safe
        // calls through them do nothing.
        context ?: return

        bgImage = rootView.findViewById(R.id.car_insurance_dialog_bg)
        titleView = rootView.findViewById(R.id.car_insurance_title)
        subTitleView = rootView.findViewById(R.id.car_insurance_subTitle)
        btnView = rootView.findViewById(R.id.car_insurance_btn)
        descView = rootView.findViewById(R.id.car_insurance_desc)
        guaranteeCard?.let {
            // Glide shows the bundled background while loading and when the load fails.
            bgImage?.let { image ->
                context?.let { ctx ->
                    Glide.with(ctx)
                        .load(it.imgUrl)
                        .placeholder(R.drawable.car_insurance_bg)
                        .error(R.drawable.car_insurance_bg)
                        .into(image)
                }
            }

            titleView?.text = HighlightUtil.boldBraced(it.title)
            descView?.text = it.contentText
            subTitleView?.text = HighlightUtil.applyStyle(it.subTitle, 60, Typeface.NORMAL)

            applyGradient(titleView)
            applyGradient(subTitleView)

            // An empty buttonText falls back to the default string, the same rule the click event
            // applies for bt_txt.
            btnView?.text = if (TextUtil.isEmpty(it.buttonText)) {
                getString(R.string.car_insurance_btn)
            } else {
                it.buttonText
            }
            btnView?.setOnClickListener(this)
        }

    }

    private fun applyGradient(textView: TextView?) {
        // The gradient spans text size times character count: 16px text with 10 characters gives a
        // shader 160px wide, and CLAMP holds the end colour past that.
        val textWidth = textView?.paint?.textSize ?: 0f
        val length = textView?.text?.length ?: 0
        val textShader = LinearGradient(
            0f,
            0f,
            textWidth * length,
            0f,
            intArrayOf(
                ResourcesHelper.getColor(context, R.color.color_FFDFCB),
                ResourcesHelper.getColor(context, R.color.color_FDCD9A)
            ),
            null,
            Shader.TileMode.CLAMP
        )
        textView?.paint?.shader = textShader
    }

    override fun onStart() {
        super.onStart()
        val win = dialog?.window

        var params =win?.attributes
        params?.dimAmount = 0.4f
        params?.let { it.flags = it.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND }

        win?.attributes = params

        // ColorDrawable(0) is fully transparent, so only the layout's own background and the 0.4
        // dim show behind the content.
        win?.setBackgroundDrawable(ColorDrawable(0))
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onClick(v: View?) {
        when (v?.id ?: return) {
            R.id.car_insurance_btn -> {
                guaranteeCard?.run {
                    CarPreferences.getInstance().setInsuranceCompensationId(compensationId)
                    // The compensation id is already saved before this fade of the fragment's root
                    // view over 300 ms; dismiss runs in onAnimationEnd, so the dialog stays until
                    // the fade finishes.
                    val animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
                    animator.duration = 300
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            this@CarInsuranceDialog.dismiss()
                        }
                    })
                    animator.start()
                    // Sources other than these two send no click event, though the dialog still
                    // fades and dismisses.
                    when (source) {
                        "INSURANCE_SOURCE" -> {
                            LorreTroOmegaHelper.trackOrderEventWithParams("kf_call_compensate_popup_ck", mapOf(
                                "type" to type,
                                "txt" to title + subTitle,
                                "bt_txt" to if (TextUtil.isEmpty(buttonText)) getString(R.string.car_insurance_btn) else buttonText))
                        }
                        "COMPENSATION_SOURCE" -> {
                            LorreTroOmegaHelper.trackOrderEvent("kf_call_bad_experience_popup_bt_ck")
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
