/*
 * Animation listener that closes the given popup dialog with dismissAllowingStateLoss when its
 * animation ends. Start and repeat events do nothing.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.view.animation.Animation

internal class PopupAnimationEndListener(
    private val dialog: KFRefactorEstimatePopupDialog
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        dialog.dismissAllowingStateLoss()
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
