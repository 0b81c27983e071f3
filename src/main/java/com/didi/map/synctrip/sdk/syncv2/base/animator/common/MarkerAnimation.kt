/*
 * Plays an entrance animation on the Marker held in mStartMarker. Three ValueAnimators run
 * together in one AnimatorSet, moving the marker's offset, fading its alpha from 0 to 1 and
 * squashing its scale, with PointFEvaluator interpolating the PointF values. Set mStartMarker
 * before calling startAnimation; animationComplete fires when the animation ends or is cancelled.
 * stopAnimation cancels without firing that callback, resets the marker's look and then drops the
 * reference.
 */
package com.didi.map.synctrip.sdk.syncv2.base.animator.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.PointF

import com.didi.common.map.model.Marker
import com.didi.common.map.model.MapModelAnimators
import com.sdk.poibase.PoiBaseLog

class MarkerAnimation {

    companion object

    var mStartMarker:Marker? = null

    private var animatorSet: AnimatorSet? = null

    fun startAnimation(animationComplete:()-> Unit) {
        PoiBaseLog.i("MarkerAnimation","MarkerAnimation startAnimation...")
        mStartMarker?.isVisible = true
        animatorSet = AnimatorSet()
        val animators = java.util.ArrayList<Animator>()
        // 下落过程
        val animatorDown = ValueAnimator().apply {
            // Offset y moves from -72 to 0 over 300 ms; for an evaluator fraction of 0.5 the
            // offset is (0, -36).
            setObjectValues(PointF(0f, -72f), PointF(0f, 0f))
            setEvaluator(PointFEvaluator())
            duration = 300
            startDelay = 0
            addUpdateListener {
                val point = it.animatedValue as PointF
                mStartMarker?.offset = point
            }
        }
        animators.add(animatorDown)
        // 渐显动画
        val animatorAlpha = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 360
            startDelay = 0
            addUpdateListener {
                mStartMarker?.alpha = it.animatedValue as Float
            }
        }
        animators.add(animatorAlpha)
        //  缩放动画
        val animatorScale = ValueAnimator().apply {
            MapModelAnimators.configure(this)
            // With four values the animator splits its run into three equal segments, (1,1) to
            // (0.98,1.02) to (1.18,0.82) and back to (1,1), so scale ends unchanged. The 140 ms
            // delay makes it span 140 to 500 ms, overlapping the end of the 300 ms drop.
            setObjectValues(
                PointF(1F, 1F), PointF(0.98F, 1.02F),
                PointF(1.18F, 0.82F), PointF(1F, 1F)
            )
            setEvaluator(PointFEvaluator())
            duration = 360
            startDelay = 140
            addUpdateListener {
                val point = it.animatedValue as PointF
                mStartMarker?.scale = point
            }
        }
        animators.add(animatorScale)
        animatorSet?.playTogether(animators)

        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                animationComplete()
            }

            // Cancel also reports completion, except through stopAnimation, which removes this
            // listener before cancelling.
            override fun onAnimationCancel(animation: Animator) {
                animationComplete()
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        animatorSet?.start()
    }

    fun stopAnimation() {
        PoiBaseLog.i("MarkerAnimation","MarkerAnimation stopAnimation...")
        animatorSet?.stopAnimation()
        animatorSet = null

        mStartMarker?.isVisible = true
        mStartMarker?.alpha = 1F
        mStartMarker?.scale = PointF(1.0f, 1.0f)
        mStartMarker?.offset = PointF(0.01f, 0.0f)
        mStartMarker?.offset = PointF(0.0f, 0.0f)
        // After this, startAnimation changes no marker until mStartMarker is set again.
        mStartMarker = null
    }

}
