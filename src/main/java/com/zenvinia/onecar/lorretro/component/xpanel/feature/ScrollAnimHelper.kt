/*
 * Animates a view's vertical scroll position from one integer offset to another over 300 ms by
 * calling scrollTo on each frame, and tells an optional listener when the run ends.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.feature

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

internal class ScrollAnimHelper(private val anchorView: View) {
    private val animator: ValueAnimator by lazy {
        ValueAnimator.ofInt()
    }

    fun cancelAnimation() {
        if (animator.isRunning) {
            animator.cancel()
        }
    }

    /**
     * The previous run is cancelled before its listeners are removed, so its end listener still
     * fires; calling cancelAnimation also fires this run's end listener.
     */
    fun startScroll(start: Int, end: Int, listener: EndListener?) {
        animator.cancel()
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
        animator.setIntValues(start, end)
        animator.duration = 300
        animator.addUpdateListener {
            // Horizontal scroll is always set to 0.
            anchorView.scrollTo(0, it.animatedValue as Int)
        }
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                listener?.onEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    interface EndListener {
        fun onEnd()
    }
}
