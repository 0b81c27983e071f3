/*
 * Restarts the owner's showRepeatSet when the driver starts and on each repeat. A running set is
 * cancelled first, so a pulse whose 4550 ms run overlaps the 4100 ms period begins anew. A field
 * nulled by stopAnimation is skipped, and ending or cancelling the driver does nothing.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import android.animation.Animator

class ShowRepeatListener(owner: CircleAnimation) : Animator.AnimatorListener {
    private val reference: CircleAnimation = owner

    override fun onAnimationRepeat(animation: Animator) {
        if (reference.showRepeatSet != null) {
            if (reference.showRepeatSet!!.isRunning) {
                reference.showRepeatSet!!.cancel()
            }
        }
        if (reference.showRepeatSet != null) {
            reference.showRepeatSet!!.start()
        }
    }

    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {
        if (reference.showRepeatSet != null) {
            if (reference.showRepeatSet!!.isRunning) {
                reference.showRepeatSet!!.cancel()
            }
        }
        if (reference.showRepeatSet != null) {
            reference.showRepeatSet!!.start()
        }
    }
}
