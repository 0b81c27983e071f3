/*
 * A shake-to-jump view: the JumpParams constructor inflates the shake layout and starts the Lottie
 * shake animation, and shake detection begins the first time a visibility change reports VISIBLE.
 * ShakeHelper.start returns a Runnable that cancels detection; it is kept in shakeCanceller and
 * run on detach. A detected shake stops the animation and fires the params callback, which
 * JumpParams lets through only once.
 */
package com.didichuxing.publicservice.resourcecontrol.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.publicservice.R
import com.didichuxing.publicservice.utils.ShakeHelper

/**
 * <pre>
 * project: publicservice
 * description:摇一摇布局
 * </pre>
 *
 */
class JumpShakeLayout : RelativeLayout {

    private var shakeIcon: LottieAnimationView? = null
    private var params: JumpParams? = null
    /**
     * Non-null once detection has started; its presence stops later VISIBLE changes from starting
     * a second detector.
     */
    private var shakeCanceller: Runnable? = null

    constructor(context: Context?) : super(context)

    constructor(params: JumpParams) : this(params.context) {
        SystemUtils.getSystemService(context, "layout_inflater")
                .let { it as LayoutInflater }
                .inflate(R.layout.adsdk_layout_splash_jump_shake, this)
        shakeIcon = findViewById<LottieAnimationView?>(R.id.lottie_v)
                .also {
                    it?.setAnimation("lottie/hxz_ad_shake.json")
                    it?.playAnimation()
                }
        this.params = params
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops detection when the view leaves the window; if detection never started, nothing
        // runs.
        shakeCanceller?.run()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // changedView can be an ancestor rather than this view, so the null check is what keeps
        // detection to a single start.
        if (visibility == View.VISIBLE && shakeCanceller == null) {
            startShakeDetection()
        }
    }

    private fun startShakeDetection() {
        shakeCanceller = ShakeHelper.start(
                context = context,
                aLimit = getShakeAcceleration(),
                angleLimit = getShakeAngle()
        ) {
            // Shakes while the app is not active are ignored and do not consume the single
            // jump; detection is started again so later shakes are still heard.
            if (!ActivityLifecycleManager.getInstance().isAppActive) {
                // The restart overwrites shakeCanceller, so detaching cancels the newest detector.
                startShakeDetection()
                return@start
            }
            // The animation is cancelled only while it runs; the callback fires either way.
            if (shakeIcon?.isAnimating == true) {
                shakeIcon?.cancelAnimation()
            }
            params?.invokeCallback()
        }
    }


}
