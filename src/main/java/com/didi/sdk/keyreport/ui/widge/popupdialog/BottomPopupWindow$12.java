/*
 * Listens to an Animation and acts only when the animation ends; its start and repeat callbacks do
 * nothing.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.view.animation.Animation;

class BottomPopupWindow$12 implements Animation.AnimationListener {
    BottomPopupWindow$12() {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        throw null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
