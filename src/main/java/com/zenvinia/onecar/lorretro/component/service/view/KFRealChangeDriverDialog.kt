/*
 * Shows a full-screen dialog that confirms a driver change, using push data from the order detail.
 * onCreateView fills the title, subtitle, button and two images, with fallbacks for the button
 * text and background. It then plays a one-second pop-in scale on the container and logs an
 * exposure event. The button only dismisses the dialog. onStart runs after the view exists and
 * sets the window's dim and full-screen size.
 */
package com.zenvinia.onecar.lorretro.component.service.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.didi.payment.sign.utils.loadImage
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.asString
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class KFRealChangeDriverDialog(
    val model: DTSDKOrderDetail.CallDriverPushData?,
    val apiScene: String?,
) : BaseDialogFragment() {

    /**
     * Stops a second pop-in from starting while one is running. It is set before the animation
     * starts and cleared by the end listener, so a view recreated mid-animation appears without
     * it.
     */
    private var animationPlayed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title style combined with the popup theme. requestWindowFeature in onCreateView
        // also removes the title bar from the dialog window.
        setStyle(STYLE_NO_TITLE, R.style.estimate_popup_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.kf_dialog_change_driver_success_dialog, container)

        val rootView = view.findViewById<ConstraintLayout>(R.id.success_dialog_container)
        val imageView = view.findViewById<ImageView>(R.id.success_dialog_bg)
        val animationBgImageView = view.findViewById<ImageView>(R.id.success_dialog_bg_anima)
        val titleTv = view.findViewById<TextView>(R.id.success_dialog_title)
        val contentTv = view.findViewById<TextView>(R.id.success_dialog_content)
        val btnTv = view.findViewById<TextView>(R.id.success_dialog_btn)

        // `this` is the nullable model, so every access goes through ?. and a null model gives the
        // title and subtitle null. In that case the button falls back to the i_know string.
        model.apply {
            titleTv?.highLight(this?.title)
            contentTv?.highLight(this?.subTitle, Color.parseColor("#FF00AA"), style = 25, boldMinDine = true)
            if (this?.btnText.isNotNullOrEmpty()) {
                btnTv?.text = this?.btnText
            } else {
                btnTv?.text = context?.getString(R.string.i_know)
            }
        }

        // Uses the push-supplied icon URL when it is present. Otherwise it loads the image address
        // stored in a string resource.
        imageView?.let {
            if (model?.changeCarIconUrl.isNotNullOrEmpty()) {
                context.loadImage(model?.changeCarIconUrl, it)
            } else {
                context.loadImage(asString(R.string.img_kf_bg_change_driver_dialog), it)
            }
        }

        animationBgImageView?.let {
            // The animation image URL is passed as is, with no empty check and no fallback.
            context.loadImage(model?.animationUrl, it)
        }

        // dismissAllowingStateLoss avoids the exception that dismiss throws once the fragment's
        // state has been saved.
        btnTv?.setOnClickListener { dismissAllowingStateLoss() }
        if (!animationPlayed) {
            animationPlayed = true
            rootView?.apply {
                val scaleXAnimation1 = createScaleDownAnimator(this, "scaleX")
                val scaleYAnimation1 = createScaleDownAnimator(this, "scaleY")
                val scaleXAnimation2 = createScaleUpAnimator(this, "scaleX")
                val scaleYAnimation2 = createScaleUpAnimator(this, "scaleY")
                // The outer set plays the grow phase (0 to 1.085 over 458 ms) and then the settle
                // phase (1.085 to 1.0 over 542 ms). This gives a 1000 ms overshoot pop, and both
                // axes change together about the view's centre.
                val animatorSet = AnimatorSet().apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            animationPlayed = false
                        }
                    })
                }
                val animatorSet1 = AnimatorSet().apply {
                    playTogether(scaleXAnimation1, scaleYAnimation1)
                }
                val animatorSet2 = AnimatorSet().apply {
                    playTogether(scaleXAnimation2, scaleYAnimation2)
                }
                animatorSet.playSequentially(animatorSet1, animatorSet2)
                animatorSet.start()
            }
        }

        // Logged on every onCreateView, including recreations. api_scene may be null.
        KotlinKit.asTrackEvent(
            "kf_wait_change_succ_popup_sw", mapOf("api_scene" to apiScene)
        )
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val wlp = window?.attributes
        // The 0.4 dim only takes effect with FLAG_DIM_BEHIND. The edited attributes must be
        // assigned back to the window to apply.
        wlp?.dimAmount = 0.4f
        wlp?.flags = wlp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window?.attributes = wlp
        window?.let { com.kwad.components.ad.splashscreen.monitor.d.n(it, 0) }
        // MATCH_PARENT in both directions makes the dialog window cover the whole screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        const val TAG = "KFRealChangeDriverDialog"

        /**
         * The settle phase: from 1.085 back to 1.0 over 542 ms, easing out.
         */
        private fun createScaleUpAnimator(rootView: ConstraintLayout, viewScaleType: String): ObjectAnimator {
            return ObjectAnimator.ofFloat(rootView, viewScaleType, *floatArrayOf(1.085f, 1.0f)).apply {
                duration = 542L
                interpolator = PathInterpolator(0.11F, 0.0F, 0.35F, 1.0F)
            }
        }

        /**
         * Despite its name, it grows the view from 0 to 1.085 over 458 ms. It is the first phase
         * of the pop-in.
         */
        private fun createScaleDownAnimator(rootView: ConstraintLayout, viewScaleType: String): ObjectAnimator {
            return ObjectAnimator.ofFloat(rootView, viewScaleType, *floatArrayOf(0.0f, 1.085f)).apply {
                duration = 458L
                interpolator = PathInterpolator(0.29F, 0.0F, 0.57F, 1.0F)
            }
        }
    }


}
