/*
 * Animator listener whose end callback just calls the base adapter and adds nothing.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class PriceMoveAnimaEndListener: AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
    }
}
