/*
 * Animator listener that makes a GONE guide view visible when an animation starts, and restarts
 * its shrink animation at the end unless the view is stopped.
 */
package com.zenvinia.onecar.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DynamicGuideViewListener extends AnimatorListenerAdapter {
    DynamicGuideView view;

    @Override
    public void onAnimationStart(Animator animation) {
        // Only GONE is changed; an INVISIBLE view stays invisible.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!view.stopped) {
            view.startShrinkAnimation();
        }
    }
}
