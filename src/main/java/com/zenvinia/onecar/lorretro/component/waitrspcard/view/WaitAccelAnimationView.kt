/*
 * Hosts one Lottie view that plays a single run of an animation loaded from a .json URL, and can
 * detach a given view from its parent once that run ends. updateLottieData starts playback, and
 * removeCurrentView only hooks the end of runs that follow it.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.model.LottieCompositionCache
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.waitrspcard.presenter.AppStateListener

class WaitAccelAnimationView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defaultFlag: Int = 0
) : FrameLayout(context, attributeSet, defaultFlag) {

    private val rootView = LayoutInflater.from(context)
        .inflate(R.layout.wait_accel_animation_layout, this, true)

    private val animationView = rootView.findViewById<LottieAnimationView>(R.id.wait_accel_animation_lottie)

    /**
     * The parameter shadows the Lottie field, hence this.animationView. Each call adds another
     * listener, and a cancelled run never removes the view.
     */
    fun removeCurrentView(animationView: WaitAccelAnimationView, showLayout: ViewGroup?) {
        this.animationView?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                showLayout?.let {
                    if (it.indexOfChild(animationView) != -1) {
                        showLayout.removeView(animationView)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    @SuppressLint("RestrictedApi")
    fun updateLottieData(lottieBg: String?) {
        // Null, empty or non-.json URLs are ignored and leave the view untouched.
        if (!TextUtils.isEmpty(lottieBg) && lottieBg?.endsWith(".json") == true) {
            // Clears Lottie's process-wide composition cache so the URL is loaded anew instead of
            // served from the cache.
            LottieCompositionCache.getInstance().clear()
            // Zero repeats means a single run, so the end callback does fire.
            animationView.setRepeatCount(0)
            animationView.setAnimationFromUrl(lottieBg)
            animationView.playAnimation()
            animationView.visibility = View.VISIBLE
            animationView.setFailureListener(AppStateListener(1))
        }
    }
}
