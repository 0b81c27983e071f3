/*
 * Animator helpers: one runs a callback at every start and repeat, and two stopAnimation overloads
 * strip listeners and then cancel. For an AnimatorSet receiver the more specific overload is
 * chosen, which also clears each child's listeners.
 */
@file:JvmName("AnimatorExKt")

package com.didi.map.flow.scene.waitRsp.view.animationEx

import android.animation.Animator
import android.animation.AnimatorSet

inline fun <T : Animator> T.addRepeatAnimationListener(crossinline block: () -> Unit) {
    this.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {
            block.invoke()
        }

        override fun onAnimationStart(animation: Animator) {
            block.invoke()
        }

    })
}

fun <T : AnimatorSet> T.stopAnimation() {
    this.childAnimations?.forEach {
        it.removeAllListeners()
    }
    this.removeAllListeners()
    this.cancel()
}

fun <T : Animator> T.stopAnimation() {
    this.removeAllListeners()
    this.cancel()
}
