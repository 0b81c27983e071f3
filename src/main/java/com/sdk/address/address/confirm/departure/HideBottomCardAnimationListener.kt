/*
 * Listens to an Animation, ignoring its start and repeat events, so all of its handling sits in
 * onAnimationEnd.
 */
package com.sdk.address.address.confirm.departure

import android.view.animation.Animation

class HideBottomCardAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        throw NullPointerException()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
