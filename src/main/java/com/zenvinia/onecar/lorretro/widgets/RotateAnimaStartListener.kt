/*
 * Animator listener whose start callback just calls the base adapter and adds nothing.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class RotateAnimaStartListener: AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)

    }
}
