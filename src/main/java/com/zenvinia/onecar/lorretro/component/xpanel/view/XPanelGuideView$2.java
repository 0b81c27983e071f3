/*
 * At the end of the guide animation, this calls the superclass and then the guide view's listener
 * when one is set; with no listener the end passes without notice.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class XPanelGuideView$2 extends AnimatorListenerAdapter {
    XPanelGuideView guideView;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (guideView.animatorListener != null) {
            guideView.animatorListener.onGuideAnimationEnd();
        }
    }
}
