/*
 * Plays an entrance animation for the start marker and resets it on stop. startAnimation hides the
 * marker, then runs three ValueAnimators together in one AnimatorSet: a drop from a 72-unit upward
 * offset, a fade-in, and a squash of the scale. The set is kept in a field so stopAnimation can
 * end it before restoring the marker and calling destroyMapElement.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.PointF
import com.didi.common.map.model.AnimatorHelper
import com.didi.common.map.model.Marker
import com.didi.map.flow.scene.waitRsp.view.animationEvaluator.PointFEvaluator
import com.didi.map.flow.scene.waitRsp.view.animationEx.stopAnimation
import com.sdk.poibase.PoiBaseLog

class MarkerAnimation : WaitRspAnimation() {
    var animatorSet: AnimatorSet? = null

    override fun startAnimation() {
        super.startAnimation()
        PoiBaseLog.i(TAG, "MarkerAnimation startAnimation...")
        mStartMarker?.isVisible = false
        animatorSet = AnimatorSet()
        val animators = ArrayList<Animator>()
        val upAndDown = ValueAnimator().apply {
            // Offset moves from (0,-72) to (0,0) over 300 ms.
            setObjectValues(PointF(0f, -72f), PointF(0f, 0f))
            setEvaluator(PointFEvaluator())
            duration = 300
            startDelay = 0
            addUpdateListener {
                mStartMarker?.setOffset(it.animatedValue as PointF)
            }
        }
        animators.add(upAndDown)
        val luminance = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 360
            startDelay = 0
            addUpdateListener {
                mStartMarker?.alpha = it.animatedValue as Float
            }
        }
        animators.add(luminance)
        val magnified = ValueAnimator().apply {
            AnimatorHelper.prepareAnimator(this)
            // Keyframes move x through 1, 0.98, 1.18, 1 while y moves through 1, 1.02, 0.82, 1.
            // With its 140 ms delay it ends at 500 ms, the latest of the three.
            setObjectValues(
                PointF(1f, 1f),
                PointF(0.98f, 1.02f),
                PointF(1.18f, 0.82f),
                PointF(1f, 1f)
            )
            setEvaluator(PointFEvaluator())
            duration = 360
            startDelay = 140
            addUpdateListener {
                mStartMarker?.setScale(it.animatedValue as PointF)
            }
        }
        animators.add(magnified)
        // All three start together, but each still waits for its own startDelay.
        animatorSet?.playTogether(animators)
        animatorSet?.start()
    }

    override fun stopAnimation() {
        super.stopAnimation()
        PoiBaseLog.i(TAG, "MarkerAnimation stopAnimation...")
        animatorSet?.stopAnimation()
        // Clearing the field means a second stop does not touch the old set.
        animatorSet = null
        //启动普通点
        mStartMarker?.isVisible = true
        mStartMarker?.alpha = 1f
        mStartMarker?.setScale(PointF(1f, 1f))
        // The offset is written as (0.01,0) and then as (0,0), so the last value applied is zero.
        mStartMarker?.setOffset(PointF(0.01f, 0f))
        mStartMarker?.setOffset(PointF(0f, 0f))
        destroyMapElement()
    }

    companion object {
        private const val TAG = "MarkerAnimation"
    }
}
