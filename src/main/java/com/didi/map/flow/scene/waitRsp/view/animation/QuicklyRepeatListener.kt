/*
 * Restarts the owner's quicklyAnimatorSet from the beginning when the driver animator starts and
 * on each repeat, cancelling the set first if it is still running. It reads the field every time,
 * so a set nulled by stopAnimation is skipped. Ending or cancelling the driver does nothing.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import android.animation.Animator

class QuicklyRepeatListener(owner: CircleAnimation) : Animator.AnimatorListener {
    private val reference: CircleAnimation = owner

    override fun onAnimationRepeat(animation: Animator) {
        if (reference.quicklyAnimatorSet != null) {
            if (reference.quicklyAnimatorSet!!.isRunning) {
                reference.quicklyAnimatorSet!!.cancel()
            }
        }
        if (reference.quicklyAnimatorSet != null) {
            reference.quicklyAnimatorSet!!.start()
        }
    }

    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {
        if (reference.quicklyAnimatorSet != null) {
            if (reference.quicklyAnimatorSet!!.isRunning) {
                reference.quicklyAnimatorSet!!.cancel()
            }
        }
        if (reference.quicklyAnimatorSet != null) {
            reference.quicklyAnimatorSet!!.start()
        }
    }
}
