/*
 * Animator listener whose end callback is empty, so ending an animation triggers nothing here.
 */
package com.lorretro.sfcar.common.tripfloat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * 第二段动画结束回调
 */
class DropAnimationEndListenerTwo : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {

    }
}
