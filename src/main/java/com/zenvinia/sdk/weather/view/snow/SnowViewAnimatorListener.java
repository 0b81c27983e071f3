/*
 * Stops the assigned SnowView when an animator ends; view must be set first, since onAnimationEnd
 * calls it directly.
 */
package com.zenvinia.sdk.weather.view.snow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * {@link SnowView} 动画监听
 */

class SnowViewAnimatorListener extends AnimatorListenerAdapter {
    
    SnowView view;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.stop();
    }
}
